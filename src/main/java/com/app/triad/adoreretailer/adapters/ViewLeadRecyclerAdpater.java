/*
 * Binds ViewLeadModel leads to list_item_lead rows in a RecyclerView, one row per lead in list
 * order. The ViewHolder looks up its five TextViews once, and onBindViewHolder fills them from the
 * lead at that position. The call date and time are joined with a space.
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
import com.app.triad.adoreretailer.models.ViewLeadModel;

import java.util.ArrayList;

/**
 * Lead rows in list order: customer, mobile, status, model and when to call.
 */
public class ViewLeadRecyclerAdpater extends RecyclerView.Adapter<ViewLeadRecyclerAdpater.ViewHolder> {

    private ArrayList<ViewLeadModel> arrayList;
    private Context context;

    public ViewLeadRecyclerAdpater(Context context, ArrayList<ViewLeadModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lead, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewLeadModel lead = arrayList.get(position);
        holder.name.setText(lead.getCustomer_name());
        holder.mobile.setText(lead.getCustomer_mobile());
        holder.status.setText(lead.getStatus());
        holder.model.setText(lead.getModel());
        // E.g. a date D and a time T show as "D T"; a null getter value appears as the word null
        // through string concatenation.
        holder.call.setText(lead.getDate_of_call() + " " + lead.getTime_of_call());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called on it.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated row and reused on every rebind.
         */
        TextView name, mobile, status, model, call;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.lead_name);
            mobile = (TextView) itemView.findViewById(R.id.lead_mobile);
            status = (TextView) itemView.findViewById(R.id.lead_status);
            model = (TextView) itemView.findViewById(R.id.lead_model);
            call = (TextView) itemView.findViewById(R.id.lead_call);
        }
    }
}
