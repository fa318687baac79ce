/*
 * Supplies ListView rows for ticket entries and narrows them with a filter keyed on status. Two
 * list fields start as the same caller list. allTickets stays the source for every filter run.
 * arrayList is what getCount, getItem and getView read, and each filter result replaces it. Each
 * bind writes or clears the ticket id, date and subject, so a recycled row shows only the current
 * ticket.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ViewTicketModel;

import java.util.ArrayList;

/**
 * ListView adapter for ViewTicketModel rows. It puts ticket id, date and subject into the views
 * with ids model, color and quantity. Its filter shows the tickets whose status equals the text.
 */
public class ViewTicketAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently displayed; the filter callback swaps it for each filtered result.
     */
    private ArrayList<ViewTicketModel> arrayList;
    /**
     * The unfiltered source. It is never reassigned, so every filter run starts from the full set
     * rather than from the previous result.
     */
    private ArrayList<ViewTicketModel> allTickets;
    private Context context;

    public ViewTicketAdapter(Context context, ArrayList<ViewTicketModel> arrayList){
        this.arrayList = arrayList;
        // Both fields point at the same list object until the first filter result arrives, so
        // until then changes to the caller's list appear in both.
        this.allTickets = arrayList;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new StatusFilter over allTickets that reads status through getStatus.
        // Its callback installs the result as the displayed list and tells the ListView to redraw.
        return new StatusFilter<>(allTickets, ViewTicketModel::getStatus, shown -> {
            arrayList = shown;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount() {
        // A null or empty displayed list gives zero rows.
        if(arrayList == null || arrayList.size() <= 0){
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the displayed list, so positions refer to the filtered rows, not to allTickets.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates a new row only when no recycled row is offered; the holder is then kept in
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_item, null);
            holder = new ViewHolder();
            holder.model = (TextView)convertView.findViewById(R.id.stock_in_model);
            holder.color = (TextView)convertView.findViewById(R.id.stock_in_color);
            holder.quantity = (TextView)convertView.findViewById(R.id.stock_in_quantity);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end of the displayed list leaves the recycled row unchanged.
        if(arrayList.size() > position){
            ViewTicketModel viewTicketModel = (ViewTicketModel)getItem(position);
            // A null or empty id clears the view; the date and subject below follow the same rule.
            if(viewTicketModel.getTicket_id() != null && !viewTicketModel.getTicket_id().isEmpty()){
                holder.model.setText(viewTicketModel.getTicket_id());
            }else {
                holder.model.setText("");
            }
            if(viewTicketModel.getDt() != null && !viewTicketModel.getDt().isEmpty()){
                holder.color.setText(viewTicketModel.getDt());
            }else {
                holder.color.setText("");
            }
            if(viewTicketModel.getSubject() != null && !viewTicketModel.getSubject().isEmpty()){
                holder.quantity.setText(viewTicketModel.getSubject());
            }else {
                holder.quantity.setText("");
            }
        }
        return convertView;
    }


    class ViewHolder {
        TextView model;
        TextView color;
        TextView quantity;
    }


}
