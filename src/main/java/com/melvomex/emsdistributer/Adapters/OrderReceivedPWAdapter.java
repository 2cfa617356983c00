/*
 * Lists entries by title and opens OrdRecProdWiseDet when a row is tapped. It follows the same
 * flow as OrderReceivedCWAdapter: inflate the shared row layout, bind the title, and on a click
 * pass the row's identifiers as extras. Here the extras are keyed by product ID instead of brand
 * ID.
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

import com.melvomex.emsdistributer.Activities.OrdRecProdWiseDet;
import com.melvomex.emsdistributer.Pojo.OrderReceivedPWModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class OrderReceivedPWAdapter extends RecyclerView.Adapter<OrderReceivedPWAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list by reference. The list must be non-null because
     * getItemCount reads its size.
     */
    private ArrayList<OrderReceivedPWModel> listdata;

    Context mContext;

    public OrderReceivedPWAdapter(ArrayList<OrderReceivedPWModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrderReceivedPWAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        OrderReceivedPWAdapter.ViewHolder viewHolder = new OrderReceivedPWAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderReceivedPWAdapter.ViewHolder holder, final int position) {
        final OrderReceivedPWModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getTitle());

        // The listener holds the model bound now; a recycled holder gets a new listener on its
        // next bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrdRecProdWiseDet.class);
                // getID is sent as product_id. Together with request_to, ProductName and
                // request_by, these are the exact keys a reader must use.
                intent.putExtra("product_id",myListData.getID());
                intent.putExtra("request_to",myListData.getRequestTo());
                intent.putExtra("ProductName",myListData.getTitle());
                intent.putExtra("request_by",myListData.getRequestBy());
                // Needed for starting an activity from a context other than an Activity.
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
