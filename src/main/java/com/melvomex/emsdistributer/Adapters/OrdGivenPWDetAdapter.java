/*
 * Binds a list of request records to custom_order_det_item rows, one row per element, with four
 * text views filled on every bind. The caller owns the list and passes it by reference, so rows
 * change only after the caller edits that same list and notifies the adapter. Each inflated row
 * looks up its views once in ViewHolder, and recycled rows are only refilled with text.
 */
package com.melvomex.emsdistributer.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvomex.emsdistributer.Pojo.OrderGivenPWDetModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

/**
 * Shows each stock request of a brand: product title, description, quantity and request time;
 * the brand itself is the screen's title. Rows have no tap.
 */
public class OrdGivenPWDetAdapter extends RecyclerView.Adapter<OrdGivenPWDetAdapter.ViewHolder> {
    private ArrayList<OrderGivenPWDetModel> listdata;

    Context mContext;

    public OrdGivenPWDetAdapter(ArrayList<OrderGivenPWDetModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrdGivenPWDetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with false takes its layout params without attaching the row;
        // RecyclerView attaches it, and attaching here would make it throw.
        View listItem= layoutInflater.inflate(R.layout.custom_order_det_item, parent, false);
        OrdGivenPWDetAdapter.ViewHolder viewHolder = new OrdGivenPWDetAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrdGivenPWDetAdapter.ViewHolder holder, final int position) {
        // The position indexes straight into listdata, so the list must still match the size last
        // reported through getItemCount.
        final OrderGivenPWDetModel myListData = listdata.get(position);
        holder.prod_title.setText(myListData.getTitle());
        // The view with id brand_title holds the record's description here.
        holder.brand_title.setText(myListData.getDiscription());
        holder.quantity.setText(myListData.getQuantity());
        holder.req_time.setText(myListData.getRequest_time());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Holds the four views so binding does not search the row's tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView prod_title,brand_title,quantity,req_time;
        public ViewHolder(View itemView) {
            super(itemView);
            this.prod_title = (TextView) itemView.findViewById(R.id.prod_title);
            this.brand_title = (TextView) itemView.findViewById(R.id.brand_title);
            this.quantity = (TextView) itemView.findViewById(R.id.quantity);
            this.req_time = (TextView) itemView.findViewById(R.id.req_time);
        }
    }
}
