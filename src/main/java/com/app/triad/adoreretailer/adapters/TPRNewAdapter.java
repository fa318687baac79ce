/*
 * Binds promotion maps to ListView rows with a title and start and end dates. The row layout comes
 * from the constructor, falling back to item_tpr_list when 0 is passed. Each row caches its three
 * text views in a ViewHolder stored in its tag. The stored start and end values are passed to
 * UtilityMethods with the patterns "yyyy-MM-dd" and "dd MMM yy" before display.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class TPRNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String tag = "";

    private int resources;
    private ArrayList<HashMap<String, String>> objects;


    /**
     * The context is used only to obtain the LayoutInflater. The list is kept by reference, not
     * copied, and the tag is stored as given.
     */
    public TPRNewAdapter(Context context, ArrayList<HashMap<String, String>> objects1, int resources, String tag) {

        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.item_tpr_list;
        }
        this.objects = objects1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.objects.size();
    }

    public Object getItem(int position) {
        return this.objects.get(position);
    }

    public long getItemId(int item) {
        return item;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder = null;
        if (row == null) {
            row = inflater.inflate(this.resources, parent,
                    false);

            holder = new ViewHolder();
            holder.tv_promo_title = (MyTextView) row.findViewById(R.id.promo_title);
            holder.tv_start_date = (MyTextView) row.findViewById(R.id.start_date);
            holder.tv_end_date = (MyTextView) row.findViewById(R.id.end_date);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        listeners(position);

        if (this.objects.size() > position) {
            HashMap<String, String> mList = (HashMap<String, String>) this.getItem(position);

            // Title and transaction are joined as "title (txn)". A missing key shows as the word
            // null, for example "Offer (null)".
            holder.tv_promo_title.setText(mList.get("promo_title")+" ("+mList.get("master_txn")+")");
            holder.tv_start_date.setText("Start Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", mList.get("start_date")));
            holder.tv_end_date.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM yy", mList.get("end_date")));

        }
        return row;
    }

    private void listeners(int position) {


    }

    public static class ViewHolder {
        public MyTextView tv_start_date, tv_end_date, tv_promo_title;

    }
}
