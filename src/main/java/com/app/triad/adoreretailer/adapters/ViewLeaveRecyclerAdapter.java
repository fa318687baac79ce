/*
 * Binds ViewLeaveModel leaves to list_item_leave rows, one per leave in list order. The ViewHolder
 * finds its four TextViews once. onBindViewHolder writes a single date when the leave starts and
 * ends on the same day and a range otherwise. It shows "Cancelled" in place of the status when
 * cancel_leave is "yes" in any letter case.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ViewLeaveModel;

import java.util.ArrayList;

/**
 * Leave rows in list order: the dates, the day type, the reason and the status ("Cancelled" for a
 * cancelled leave).
 */
public class ViewLeaveRecyclerAdapter extends RecyclerView.Adapter<ViewLeaveRecyclerAdapter.ViewHolder> {

    private ArrayList<ViewLeaveModel> arrayList;
    private Context context;

    public ViewLeaveRecyclerAdapter(Context context, ArrayList<ViewLeaveModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewLeaveModel leave = arrayList.get(position);
        // The two dates are compared as strings; e.g. from "A" to "A" shows "A", while from "A" to
        // "B" shows "A to B".
        holder.dates.setText(leave.getLeave_from().equals(leave.getLeave_to()) ? leave.getLeave_from() : leave.getLeave_from() + " to " + leave.getLeave_to());
        holder.type.setText(leave.getLeave_days());
        holder.reason.setText(leave.getLeave_reason());
        // equalsIgnoreCase accepts "Yes", "YES" or "yes"; any other value shows the leave's own
        // status unchanged.
        holder.status.setText(leave.getCancel_leave().equalsIgnoreCase("Yes") ? "Cancelled" : leave.getStatus());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dates, type, reason, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dates = (TextView) itemView.findViewById(R.id.leave_row_dates);
            type = (TextView) itemView.findViewById(R.id.leave_row_type);
            reason = (TextView) itemView.findViewById(R.id.leave_row_reason);
            status = (TextView) itemView.findViewById(R.id.leave_row_status);
        }
    }
}
