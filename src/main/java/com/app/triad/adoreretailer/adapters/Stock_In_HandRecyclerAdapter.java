/*
 * Feeds a RecyclerView with dashboard stock-in-hand entries, showing each entry's description and
 * quantity. The layout is the one the caller passes, or the stock-in-hand item layout when zero is
 * passed. Each bind writes or clears both texts, so a recycled holder shows only the current
 * entry's values. It then shades the row by position parity, using colors from the static
 * MainActivity.context. The list is the caller's, kept in a public field and read in place.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AdapterCommand;
import com.app.triad.adoreretailer.models.DashboardModel;

import java.util.ArrayList;

public class Stock_In_HandRecyclerAdapter extends RecyclerView.Adapter<Stock_In_HandRecyclerAdapter.ViewHolder> {

    public ArrayList<DashboardModel.Stock_in_hand_data> arrayList;
    private Context context;
    private AdapterCommand listener;
    private LayoutInflater inflater;
    private int resources;
    private String tag = "";

    public Stock_In_HandRecyclerAdapter(Context context,  ArrayList<DashboardModel.Stock_in_hand_data> arrayList, int resources, AdapterCommand listener){
        // With a non-null listener, the context itself is cast to AdapterCommand and kept, so that
        // context must implement AdapterCommand.
        if(listener != null){
            this.listener = (AdapterCommand)context;
        }
        this.context = context;
        // Zero means no layout was given and selects the default item layout, whose ids the
        // ViewHolder looks up.
        if(resources != 0){
            this.resources = resources;
        }else {
            this.resources = R.layout.stock_in_hand_item;
        }
        this.arrayList = arrayList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resources, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end of the list skips text binding, but the background step below
        // still runs.
        if(arrayList.size() > position){
            DashboardModel.Stock_in_hand_data stockInHandModel = arrayList.get(position);
            // The description is written only when both description and MRP are non-empty, even
            // though only the description is shown. Otherwise the text is cleared so a recycled
            // holder does not keep its earlier text.
            if(stockInHandModel != null && stockInHandModel.getDescription() != null && !stockInHandModel.getDescription().isEmpty() && stockInHandModel.getMrp() != null && !stockInHandModel.getMrp().isEmpty()){
                holder.internal_name.setText(stockInHandModel.getDescription());
            }else {
                holder.internal_name.setText("");
            }
            // A null or empty quantity clears the view, so a recycled holder does not keep its
            // earlier quantity.
            if(stockInHandModel != null && stockInHandModel.getQty() != null && !stockInHandModel.getQty().isEmpty()){
                holder.qty.setText(stockInHandModel.getQty());
            }else {
                holder.qty.setText("");
            }
        }

        // Even positions get the glass color and odd positions get transparent, so rows 0 and 2
        // are tinted and rows 1 and 3 are clear.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero; otherwise the count is the list size.
        if(arrayList != null){
            if(arrayList.size() > 0){
                return arrayList.size();
            }else{
                return 0;
            }
        }else {
            return 0;
        }
    }

    /**
     * Creating ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The views are looked up once per holder. family and mrp are found, but onBindViewHolder
         * writes only internal_name and qty.
         */
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

        public ViewHolder(View v) {
            super(v);
            internal_name = (TextView)v.findViewById(R.id.sth_internal_name);
            family = (TextView)v.findViewById(R.id.sth_family);
            qty = (TextView)v.findViewById(R.id.sth_qty);
            mrp = (TextView)v.findViewById(R.id.sth_mrp);
        }
    }


}
