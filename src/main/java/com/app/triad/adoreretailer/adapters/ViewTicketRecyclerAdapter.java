/*
 * Binds ViewTicketModel rows into a RecyclerView using the stock_in_item layout, putting ticket
 * id, date and subject into its three text views. The adapter keeps a full list and a shown list,
 * which start as the same list object. The filter from getFilter replaces only the shown list and
 * then redraws every row. getItem, onBindViewHolder and getItemCount all read the shown list.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ViewTicketModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter for ViewTicketModel rows: ticket id, date and subject, as ViewTicketAdapter
 * shows them. Its filter shows the tickets whose status equals the text.
 */
public class ViewTicketRecyclerAdapter extends RecyclerView.Adapter<ViewTicketRecyclerAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list that each StatusFilter is built from; only the shown list below is ever replaced.
     */
    private ArrayList<ViewTicketModel> allTickets;
    private ArrayList<ViewTicketModel> tickets;

    public ViewTicketRecyclerAdapter(Context context, ArrayList<ViewTicketModel> tickets) {
        this.context = context;
        this.allTickets = tickets;
        this.tickets = tickets;
    }

    /** The ticket shown at the position. */
    public ViewTicketModel getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout root's layout
        // params without adding the view, which RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.stock_in_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewTicketModel ticket = tickets.get(position);
        // There is no empty-string fallback here, but TextView.setText treats null as empty text,
        // so a recycled row is still cleared.
        holder.ticketId.setText(ticket.getTicket_id());
        holder.date.setText(ticket.getDt());
        holder.subject.setText(ticket.getSubject());
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows.
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public Filter getFilter() {
        return new StatusFilter<>(allTickets, ViewTicketModel::getStatus, shown -> {
            tickets = shown;
            notifyDataSetChanged();
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ticketId;
        TextView date;
        TextView subject;

        ViewHolder(View itemView) {
            super(itemView);
            ticketId = itemView.findViewById(R.id.stock_in_model);
            date = itemView.findViewById(R.id.stock_in_color);
            subject = itemView.findViewById(R.id.stock_in_quantity);
        }
    }
}
