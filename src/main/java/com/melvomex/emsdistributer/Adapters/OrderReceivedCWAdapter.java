/*
 * Lists entries by title, one per row, and opens OrdRecCompWiseDet for a tapped row. Binding
 * writes the model's title into the shared single-text row layout. It also attaches a listener
 * that forwards four values of the same model as extras: request target, brand ID, title and
 * requester.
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

import com.melvomex.emsdistributer.Activities.OrdRecCompWiseDet;
import com.melvomex.emsdistributer.Pojo.OrderReceivedCWModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class OrderReceivedCWAdapter extends RecyclerView.Adapter<OrderReceivedCWAdapter.ViewHolder> {
    /**
     * The adapter keeps the list by reference, so it shows the list's current state only after
     * notifications. The list must not be null.
     */
    private ArrayList<OrderReceivedCWModel> listdata;

    Context mContext;

    public OrderReceivedCWAdapter(ArrayList<OrderReceivedCWModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrderReceivedCWAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        OrderReceivedCWAdapter.ViewHolder viewHolder = new OrderReceivedCWAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderReceivedCWAdapter.ViewHolder holder, final int position) {
        final OrderReceivedCWModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getTitle());
        // A new listener is set on every bind and captures myListData, so a reused holder never
        // opens the entry it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrdRecCompWiseDet.class);
                intent.putExtra("request_to",myListData.getRequestTo());
                intent.putExtra("brand_id",myListData.getBrandID());
                // Key casing differs from the other adapters here: this one uses CompName where
                // OrderGivenProdWiseAdapter uses comp_name. The reader must match this key
                // exactly.
                intent.putExtra("CompName",myListData.getTitle());
                intent.putExtra("request_by",myListData.getRequestBy());
                // Required when mContext is not an Activity.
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
            this.ret_name = (TextView) itemView.findViewById(R.id.ret_name);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
