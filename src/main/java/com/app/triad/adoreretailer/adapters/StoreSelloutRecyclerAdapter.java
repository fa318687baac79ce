/*
 * Feeds a RecyclerView with dashboard store sell-out entries. The description goes into the model
 * view and the three period values into the ftd, mtd and qtd views. Each in-range bind writes
 * every view and shades the row by position parity, using colors from the static
 * MainActivity.context, so a recycled holder shows only the current entry. The list is the
 * caller's and is read in place.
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
import com.app.triad.adoreretailer.models.DashboardModel;

import java.util.ArrayList;

public class StoreSelloutRecyclerAdapter extends RecyclerView.Adapter<StoreSelloutRecyclerAdapter.ViewHolder> {

    private ArrayList<DashboardModel.Store_data> arrayList;
    private Context context;
    /**
     * Reassigned on every bind, so it holds only the latest bound entry.
     */
    private DashboardModel.Store_data storeSellOutModel;

    public StoreSelloutRecyclerAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList){
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row while the parent still supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_sell_out_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end of the list skips all binding, including the background.
        if(arrayList.size() > position) {
            storeSellOutModel = arrayList.get(position);
            // The description is written on every bind as it is, with no rate suffix and no null
            // fallback.
            holder.model.setText(storeSellOutModel.getDescription());
            // A null or empty value clears the view, so a reused holder does not keep an earlier
            // figure. The MTD and QTD checks below follow the same rule.
            if (storeSellOutModel.getS_FTD() != null && !storeSellOutModel.getS_FTD().isEmpty()) {
                holder.ftd.setText(storeSellOutModel.getS_FTD());
            }else {
                holder.ftd.setText("");
            }
            if (storeSellOutModel.getS_MTD() != null && !storeSellOutModel.getS_MTD().isEmpty()) {
                holder.mtd.setText(storeSellOutModel.getS_MTD());
            }else {
                holder.mtd.setText("");
            }
            if (storeSellOutModel.getS_QTD() != null && !storeSellOutModel.getS_QTD().isEmpty()) {
                holder.qtd.setText(storeSellOutModel.getS_QTD());
            }else {
                holder.qtd.setText("");
            }

            // Position 0 is glass, 1 is transparent, 2 is glass, and so on.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if(arrayList == null || arrayList.size() <= 0){
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Creating ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * These views are looked up once per holder from the store sell-out item layout.
         */
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;

        public ViewHolder(View v) {
            super(v);
            model = (TextView)v.findViewById(R.id.store_model_number);
            ftd = (TextView)v.findViewById(R.id.store_ftd);
            mtd = (TextView)v.findViewById(R.id.store_mtd);
            qtd = (TextView)v.findViewById(R.id.store_qtd);

        }
    }


}
