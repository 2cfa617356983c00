/*
 * Lists companies by name and opens PayCompaniesDetailsActivity for a tapped company. Rows use the
 * shared single-text layout. Binding shows getCompanyname and sets a listener that passes the
 * parent ID and the company name as extras.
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

import com.melvomex.emsdistributer.Activities.PayCompaniesDetailsActivity;
import com.melvomex.emsdistributer.Pojo.PayCompListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class PayCompListAdapter extends RecyclerView.Adapter<PayCompListAdapter.ViewHolder> {
    /**
     * The adapter holds the caller's list by reference and never copies it. The list must not be
     * null, since getItemCount reads its size.
     */
    private ArrayList<PayCompListModel> listdata;

    Context mContext;

    public PayCompListAdapter(ArrayList<PayCompListModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public PayCompListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching, because RecyclerView adds the row to itself.
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        PayCompListAdapter.ViewHolder viewHolder = new PayCompListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PayCompListAdapter.ViewHolder holder, final int position) {
        final PayCompListModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getCompanyname());

        // Each bind swaps in a listener holding this position's model, so a recycled row opens the
        // company it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PayCompaniesDetailsActivity.class);
                // A reader must use the keys parent_id and comp_name exactly.
                intent.putExtra("parent_id",myListData.getParant_id());
                intent.putExtra("comp_name",myListData.getCompanyname());
                // Lets the start succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

    }
    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView ret_name;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            // The casts assume ret_name is a TextView and layout is a LinearLayout in
            // cust_ret_list_item.
            this.ret_name = (TextView) itemView.findViewById(R.id.ret_name);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
