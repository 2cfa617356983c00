/*
 * Binds a caller-owned list of order records to custom_order_det_item rows, the same layout
 * OrdGivenPWDetAdapter uses, filling its product, brand, quantity and time views. The list is kept
 * by reference, so updates appear only once the caller changes it and notifies the adapter.
 * Binding is plain text assignment with no listeners, so recycled rows need nothing reset.
 */
package com.melvomex.emsdistributer.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvomex.emsdistributer.Pojo.OrderRecCWDetModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

/**
 * Shows each order row (product, brand, quantity and time); rows have no tap.
 */
public class OrderRecCompWiseDetAdapter extends RecyclerView.Adapter<OrderRecCompWiseDetAdapter.ViewHolder> {
    private ArrayList<OrderRecCWDetModel> listdata;

    Context mContext;

    public OrderRecCompWiseDetAdapter(ArrayList<OrderRecCWDetModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrderRecCompWiseDetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false lets the row use parent's layout params while RecyclerView does the
        // attaching itself.
        View listItem= layoutInflater.inflate(R.layout.custom_order_det_item, parent, false);
        OrderRecCompWiseDetAdapter.ViewHolder viewHolder = new OrderRecCompWiseDetAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderRecCompWiseDetAdapter.ViewHolder holder, final int position) {
        // Reads the record at this position from the shared list, which must not shrink without a
        // notify.
        final OrderRecCWDetModel myListData = listdata.get(position);
        holder.prod_title.setText(myListData.getProdTitle());
        holder.brand_title.setText(myListData.getBrandTitle());
        holder.quantity.setText(myListData.getQuant());
        holder.req_time.setText(myListData.getReqTime());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so later binds reuse them.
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
