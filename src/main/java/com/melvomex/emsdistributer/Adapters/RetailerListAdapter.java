/*
 * Binds retailer records to cust_ret_list_item rows that show the name and, on tap, start an
 * Activity whose class and extra key the caller picks. The two-argument constructor delegates to
 * the four-argument one, so every instance has both a target and a key. PaymentRetailerFragment
 * uses the longer form to send taps to PayRetailerDetailsActivity under the same key. The row's ID
 * travels only in the Intent extra, so the opened screen must read that exact key.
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

import com.melvomex.emsdistributer.Activities.RetailerDetailsActivity;
import com.melvomex.emsdistributer.Pojo.RetailerListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

/**
 * Lists retailers by name; a tap opens the target screen with the row's ID under the extra key
 * (RetailerDetailsActivity and "retailer_id" unless another screen is given).
 */
public class RetailerListAdapter extends RecyclerView.Adapter<RetailerListAdapter.ViewHolder> {
    private ArrayList<RetailerListModel> listdata;
    /**
     * Must be an Activity class; it becomes the component of each launch Intent.
     */
    private Class<?> target;
    /**
     * Name of the extra that carries the row's ID; the target screen has to read the same name.
     */
    private String extraKey;

    Context mContext;

    public RetailerListAdapter(ArrayList<RetailerListModel> listdata, Context mContext) {
        // Keeps the default target and key for callers that pass only the list and context.
        this(listdata, mContext, RetailerDetailsActivity.class, "retailer_id");
    }

    public RetailerListAdapter(ArrayList<RetailerListModel> listdata, Context mContext, Class<?> target, String extraKey) {
        this.listdata = listdata;
        this.mContext = mContext;
        this.target = target;
        this.extraKey = extraKey;
    }
    @Override
    public RetailerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.cust_ret_list_item, parent, false);
        RetailerListAdapter.ViewHolder viewHolder = new RetailerListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RetailerListAdapter.ViewHolder holder, final int position) {
        final RetailerListModel myListData = listdata.get(position);
        holder.ret_name.setText(myListData.getNAME());
        // Set again on every bind because holders are recycled; the listener captures this
        // position's record, so a reused row opens the retailer it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, target);
                intent.putExtra(extraKey,myListData.getID());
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
     * Caches the name view and the tappable layout once per inflated row.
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
