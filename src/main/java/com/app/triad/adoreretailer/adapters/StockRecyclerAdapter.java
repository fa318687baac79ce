/*
 * Feeds a RecyclerView with StockInModel rows showing each description with its rate and the
 * quantity. The layout is the one the caller passes, or the stock-in-hand item layout when zero is
 * passed. Row backgrounds alternate between two colors resolved from the static
 * MainActivity.context. The caller's list is held in a public field and read in place on every
 * bind and count.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AdapterCommand;
import com.app.triad.adoreretailer.models.StockInModel;

import java.util.ArrayList;

public class StockRecyclerAdapter extends RecyclerView.Adapter<StockRecyclerAdapter.ViewHolder> {

    public ArrayList<StockInModel> arrayList;
    private Context context;
    private AdapterCommand listener;
    private LayoutInflater inflater;
    private int resources;

    public StockRecyclerAdapter(Context context, ArrayList<StockInModel> arrayList, int resources, AdapterCommand listener){
        // When a listener is passed, the constructor casts the context to AdapterCommand and
        // stores that, so the context must implement AdapterCommand.
        if(listener != null){
            this.listener = (AdapterCommand)context;
        }
        this.context = context;
        // Zero counts as no layout given and falls back to the stock-in-hand item layout;
        // onCreateViewHolder inflates whichever id is stored here.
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
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(resources, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end of the list leaves the holder's texts as they were, but the
        // background below is still set.
        if(arrayList.size() > position){
            StockInModel stockInModel = arrayList.get(position);

            // Builds the text as description, comma, newline, then " (Rate: MRP)", so Pen and 10
            // give "Pen," above " (Rate: 10)". A null part is printed as null.
            holder.internal_name.setText(stockInModel.getItem_description()+",\n (Rate: "+stockInModel.getMrp()+")");
            holder.qty.setText(stockInModel.getQty());
        }

        // Parity picks the shade: position 0 is glass, 1 is transparent, 2 is glass. Setting both
        // cases keeps a recycled holder from carrying the wrong color.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (arrayList != null) {
            if (arrayList.size() <= 0) {
                return 0;
            }
            return arrayList.size();
        }
        return 0;
    }

    /**
     * Finds the row's views once per inflated layout. The layout chosen in the constructor must
     * contain the sth_internal_name and sth_qty ids, or binding hits a null view. family, mrp and
     * check are looked up but not bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;
        CheckBox check;

        public ViewHolder(View v) {
            super(v);
            internal_name = (TextView)v.findViewById(R.id.sth_internal_name);
            family = (TextView)v.findViewById(R.id.sth_family);
            qty = (TextView)v.findViewById(R.id.sth_qty);
            mrp = (TextView)v.findViewById(R.id.sth_mrp);
            check = (CheckBox)v.findViewById(R.id.check);
        }
    }


}
