/*
 * RecyclerView version of the target list, with the same four fields and fallbacks as the ListView
 * adapter plus striped row backgrounds. onCreateViewHolder inflates target_item, and the
 * ViewHolder constructor looks up the text views once per holder. Colours are resolved through the
 * static MainActivity.context, not the constructor's context, so that static must be set before
 * rows are bound.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetRecycleradapter extends RecyclerView.Adapter<TargetRecycleradapter.ViewHolder> {

    int lastPosition = -1;

    public ArrayList<HashMap<String,String>> arrayList;
    private Context context;

    public TargetRecycleradapter(Context context, ArrayList<HashMap<String,String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TargetRecycleradapter.ViewHolder holder, int position) {
        // When position is past the end of the list, the holder is left as it was instead of
        // throwing.
        if (arrayList.size() > position) {

            holder.internal_name.setText(arrayList.get(position).get("product"));
            holder.family.setText(arrayList.get(position).get("target"));

            if (arrayList.get(position).containsKey("achieved")) {
                holder.qty.setText(arrayList.get(position).get("achieved"));
            } else {
                holder.qty.setText("0");
            }

            if (arrayList.get(position).containsKey("percent")) {

                // Values over five characters are truncated and suffixed, so "12.34567" becomes
                // "12.34 %". A percent key mapped to null throws here.
                if(arrayList.get(position).get("percent").toCharArray().length>5)
                {
                    holder.mrp.setText(arrayList.get(position).get("percent").substring(0,5)+" %");
                }
                else
                {
                    holder.mrp.setText(arrayList.get(position).get("percent"));
                }
            } else {
                holder.mrp.setText("0%");
            }

            // Both branches set a colour so a recycled holder does not keep the stripe of the row
            // it showed before.
            if(position%2==0)
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.glass));
            }
            else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }


        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is not called and its
        // arrayList access is not reached.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Looks up the four text views once, when the holder is created, so binding does no view
     * searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView internal_name,family,qty,mrp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            internal_name = (TextView) itemView.findViewById(R.id.sth_internal_name);
            family = (TextView) itemView.findViewById(R.id.sth_family);
            qty = (TextView) itemView.findViewById(R.id.sth_qty);
            mrp = (TextView) itemView.findViewById(R.id.sth_mrp);
        }
    }
}
