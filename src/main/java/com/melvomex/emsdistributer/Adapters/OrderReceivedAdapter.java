/*
 * Shows received-order entries by user name and opens OrderReceviedActivity on a tap. Unlike the
 * other adapters here, this one does not put the tapped row's requested-by and requested-to values
 * in the intent. It writes them through MySharedPreference under the OR_request_by and
 * OR_request_to keys just before the activity starts.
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

import com.melvomex.emsdistributer.Activities.OrderReceviedActivity;
import com.melvomex.emsdistributer.MySharedPreference;
import com.melvomex.emsdistributer.Pojo.OrderReceivedModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class OrderReceivedAdapter extends RecyclerView.Adapter<OrderReceivedAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list by reference, and the list must be non-null because
     * getItemCount returns its size.
     */
    private ArrayList<OrderReceivedModel> listdata;

    Context mContext;

    public OrderReceivedAdapter(ArrayList<OrderReceivedModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrderReceivedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        OrderReceivedAdapter.ViewHolder viewHolder = new OrderReceivedAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderReceivedAdapter.ViewHolder holder, final int position) {
        final OrderReceivedModel myListData = listdata.get(position);
        // The row displays the user name, while the click passes the requester fields, which come
        // from other getters on the same model.
        holder.ret_name.setText(myListData.getUserName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,OrderReceviedActivity.class);
                // Both values are written before startActivity and come from the row that was
                // tapped. Anything that reads them must use these same keys.
                MySharedPreference.setStringValue(MySharedPreference.OR_request_by,myListData.getRequestedBy(),mContext);
                MySharedPreference.setStringValue(MySharedPreference.OR_request_to,myListData.getRequestedTo(),mContext);
                // Allows starting the activity from a non-Activity context.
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
            // The row's views are found once per holder. The casts require ret_name to be a
            // TextView and layout to be a LinearLayout in the row layout.
            this.ret_name = (TextView) itemView.findViewById(R.id.ret_name);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
