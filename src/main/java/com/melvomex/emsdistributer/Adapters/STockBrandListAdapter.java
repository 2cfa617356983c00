/*
 * Binds brand records to cust_ret_list_item rows and, on tap, hands the brand to the next screen
 * through MySharedPreference rather than the Intent, which carries no extras. The value is stored
 * under b_id before the Activity is started, and each tap overwrites the previous one, so the
 * opened screen reads the brand tapped last. The list belongs to the caller and is read by
 * reference in each bind.
 */
package com.melvomex.emsdistributer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvomex.emsdistributer.Activities.StockMangProductListActivity;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.StockBrandListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

/**
 * Lists brands by title; a tap stores the row's BID as b_id, which
 * StockMangProductListActivity reads, and opens it.
 */
public class STockBrandListAdapter extends RecyclerView.Adapter<STockBrandListAdapter.ViewHolder> {
    private ArrayList<StockBrandListModel> listdata;

    Context mContext;

    public STockBrandListAdapter(ArrayList<StockBrandListModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public STockBrandListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The retailer row layout is reused; its ret_name view shows the brand title.
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        STockBrandListAdapter.ViewHolder viewHolder = new STockBrandListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(STockBrandListAdapter.ViewHolder holder, final int position) {
        final StockBrandListModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getTITLE());
        // Reassigned on each bind because holders are recycled; the captured record is the one
        // this row now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StockMangProductListActivity.class);
                // Written before the launch call, so the product list screen is started only after
                // the new brand is stored.
                MySharedPreference.setStringValue(MySharedPreference.b_id,myListData.getBID(),mContext);
                // Needed when mContext is not an Activity, or startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Finds the title view and the tappable layout once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView ret_name;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.ret_name = (TextView) itemView.findViewById(R.id.ret_name);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
