/*
 * Turns a list of models into RecyclerView rows showing title, description and send date, and
 * opens NotiRetWiseDetDesc for a tapped row. onCreateViewHolder inflates a row, and its ViewHolder
 * finds the views once. onBindViewHolder fills those views from the model at that position. It
 * also attaches a click listener that sends the same fields plus the user name as intent extras.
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

import com.melvomex.emsdistributer.Activities.NotiRetWiseDetDesc;
import com.melvomex.emsdistributer.Pojo.NotiListModel;
import com.melvomex.emsdistributer.R;

import java.util.ArrayList;

public class NotiListRetAdapter extends RecyclerView.Adapter<NotiListRetAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list by reference, so the caller's later changes show only
     * after the adapter is notified. The list must not be null, since getItemCount reads its size.
     */
    private ArrayList<NotiListModel> listdata;

    Context mContext;

    public NotiListRetAdapter(ArrayList<NotiListModel> listdata, Context mContext) {
        this.listdata = listdata;
        this.mContext = mContext;
    }
    @Override
    public NotiListRetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View listItem= layoutInflater.inflate(R.layout.custom_noti_list_item, parent, false);
        NotiListRetAdapter.ViewHolder viewHolder = new NotiListRetAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(NotiListRetAdapter.ViewHolder holder, final int position) {
        final NotiListModel myListData = listdata.get(position);
        holder.task_title.setText(myListData.getTitle());
        holder.task_desc.setText(myListData.getDesc());
        holder.task_time.setText(myListData.getSendDate());
        // Each bind sets a new listener that holds this row's model, so a recycled holder opens
        // the entry it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NotiRetWiseDetDesc.class);
                intent.putExtra("title",myListData.getTitle());
                intent.putExtra("desc",myListData.getDesc());
                intent.putExtra("time",myListData.getSendDate());
                intent.putExtra("ret_name",myListData.getUserName());
                // Lets startActivity work even when mContext is an application or other
                // non-Activity context.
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
        public TextView task_title,task_desc,task_time;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            // The casts assume the row layout defines these ids with these widget types.
            this.task_title = (TextView) itemView.findViewById(R.id.task_title);
            this.task_desc = (TextView) itemView.findViewById(R.id.task_desc);
            this.task_time = (TextView) itemView.findViewById(R.id.task_time);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
