/*
 * Binds product records from a brand to cust_ret_list_item rows; a tap stores the product's PDID
 * under pd_id in MySharedPreference and then launches the product details screen. The launch
 * Intent has no extras, so the details screen learns which product to show only from that stored
 * value, which each tap overwrites. The list is shared with the caller by reference and is only
 * read here, at the bound position.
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

import com.melvomex.emsdistributer.Activities.StockMangProductDetailsActivity;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.StockBrandProdListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

/**
 * Lists products by title; a tap stores the row's PDID as pd_id, which
 * StockMangProductDetailsActivity reads, and opens it.
 */
public class StockBrandProdAdapter extends RecyclerView.Adapter<StockBrandProdAdapter.ViewHolder> {
    private ArrayList<StockBrandProdListModel> listdata;

    Context mContext;

    public StockBrandProdAdapter(ArrayList<StockBrandProdListModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public StockBrandProdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Reuses the retailer row layout; the ret_name view carries the product title.
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        StockBrandProdAdapter.ViewHolder viewHolder = new StockBrandProdAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StockBrandProdAdapter.ViewHolder holder, final int position) {
        final StockBrandProdListModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getTITLE());
        // Replaced on every bind because a recycled holder would otherwise keep a listener for the
        // product it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StockMangProductDetailsActivity.class);
                // Saved ahead of the launch, so the details screen is started with pd_id already
                // set to this product.
                MySharedPreference.setStringValue(MySharedPreference.pd_id,myListData.getPDID(),mContext);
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
     * Looks up the title view and tappable layout once per inflated row.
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
