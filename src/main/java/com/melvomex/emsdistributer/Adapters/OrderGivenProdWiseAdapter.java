/*
 * Lists entries by title, one per row, and opens OrdGivenProdWiseDet for a tapped row. The row
 * layout cust_ret_list_item is the same one the other list adapters here use. Each bind writes the
 * model's title into ret_name. It also sets a click listener that passes the row's brand ID,
 * request target and title as intent extras.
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

import com.melvomex.emsdistributer.Activities.OrdGivenProdWiseDet;
import com.melvomex.emsdistributer.Pojo.OrderGivePWListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class OrderGivenProdWiseAdapter extends RecyclerView.Adapter<OrderGivenProdWiseAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list, not a copy, so rows follow changes only after a notify
     * call. The list must be non-null because getItemCount reads its size.
     */
    private ArrayList<OrderGivePWListModel> listdata;

    Context mContext;

    public OrderGivenProdWiseAdapter(ArrayList<OrderGivePWListModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public OrderGivenProdWiseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        OrderGivenProdWiseAdapter.ViewHolder viewHolder = new OrderGivenProdWiseAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderGivenProdWiseAdapter.ViewHolder holder, final int position) {
        final OrderGivePWListModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getTitle());
        // The listener keeps the model bound at this moment, so rebinding a recycled holder
        // replaces it with the new row's data.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrdGivenProdWiseDet.class);
                intent.putExtra("brand_id",myListData.getBrandID());
                intent.putExtra("request_to",myListData.getRequestTo());
                // The title travels under the key comp_name. A reader must use brand_id,
                // request_to and comp_name exactly.
                intent.putExtra("comp_name",myListData.getTitle());
                // Needed to start an activity from a context that may not be an Activity.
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
