/*
 * Shows product target rows in a ListView with product, target, achieved quantity and percentage.
 * Missing achieved or percent keys fall back to "0" and "0%". The list field is public, so callers
 * can swap it and then notify the adapter; getCount treats a null or empty list as zero rows.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetAdapter extends BaseAdapter {

    public ArrayList<HashMap<String,String>> arrayList;
    private Context context;

    public TargetAdapter(Context context, ArrayList<HashMap<String,String>> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }




    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns null rather than the row map, so callers of getItem receive nothing. getView reads
     * arrayList directly instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.target_item, null);
            viewHolder = new ViewHolder();
            viewHolder.internal_name = (TextView) view.findViewById(R.id.sth_internal_name);
            viewHolder.family = (TextView) view.findViewById(R.id.sth_family);
            viewHolder.qty = (TextView) view.findViewById(R.id.sth_qty);
            viewHolder.mrp = (TextView) view.findViewById(R.id.sth_mrp);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (arrayList.size() > position) {

            viewHolder.internal_name.setText(arrayList.get(position).get("product"));
            viewHolder.family.setText(arrayList.get(position).get("target"));

            if (arrayList.get(position).containsKey("achieved")) {
                viewHolder.qty.setText(arrayList.get(position).get("achieved"));
            } else {
                viewHolder.qty.setText("0");
            }

            // A percent longer than five characters is cut to five and given " %", so "66.666667"
            // shows "66.66 %". Shorter values such as "50.0" show unchanged, with no sign added.
            // When the key is present its value must be non-null, since toCharArray is called on
            // it.
            if (arrayList.get(position).containsKey("percent")) {

                if(arrayList.get(position).get("percent").toCharArray().length>5)
                {
                    viewHolder.mrp.setText(arrayList.get(position).get("percent").substring(0,5)+" %");
                }
                else
                {
                    viewHolder.mrp.setText(arrayList.get(position).get("percent"));
                }
            } else {
                viewHolder.mrp.setText("0%");
            }


        }
        return view;
    }

    /**
     * Caches the four text views of one target_item row.
     */
    class ViewHolder {
        TextView internal_name,family,qty,mrp;
    }
}
