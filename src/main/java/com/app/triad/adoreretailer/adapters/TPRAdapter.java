/*
 * Binds a list of string maps to ListView rows that show model, ASIN, discount and price. Each row
 * is inflated once from the given layout, or from list_item_tpr when the layout id is 0. Its four
 * text views are looked up into a ViewHolder kept in the row's tag, and later getView calls reuse
 * that holder. The list passed in is stored as is rather than copied, so changes to it show once
 * the list is redrawn.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.interfaces.AdapterCommand;

import java.util.ArrayList;
import java.util.HashMap;

public class TPRAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AdapterCommand listener;
    private String tag = "";

    private int resources;
    private ArrayList<HashMap<String, String>> objects;


    /**
     * When listener is non-null, the stored command target is the context cast to AdapterCommand.
     * The context must therefore implement it, or construction throws ClassCastException. A null
     * listener leaves the field null.
     */
    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects1, int resources, AdapterCommand listener) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_tpr;
        }
        this.objects = objects1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does the same setup as the four-argument constructor and also keeps the given tag string in
     * the tag field.
     */
    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects1, int resources, AdapterCommand listener, String tag) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_tpr;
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
            holder.model = (TextView) row.findViewById(R.id.model);
            holder.discount = (TextView) row.findViewById(R.id.discount);
            holder.asin = (TextView) row.findViewById(R.id.asin);
            holder.price = (TextView) row.findViewById(R.id.price);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        listeners(position);

        if (this.objects.size() > position) {
            HashMap<String, String> mList = (HashMap<String, String>) this.getItem(position);

            holder.model.setText(mList.get("model"));
            holder.asin.setText(mList.get("asin"));
            // Integer text has leading zeros dropped: "007" shows as "₹ 7". Other text, such as
            // "12.5", shows as it stands, and a missing value shows as "₹ ".
            holder.discount.setText("₹ "+formatDiscount(mList.get("discount")));
            // A missing trp value prints as "₹ null", because string concatenation renders null
            // that way. Discount instead goes through formatDiscount, which maps null to an empty
            // string.
            holder.price.setText("₹ "+mList.get("trp"));

        }
        return row;
    }

    /**
     * Integer.parseInt normalises signs and leading zeros, so "+05" gives "5" and "-07" gives
     * "-7". Text outside the int range, such as "3000000000", fails to parse and is returned
     * unchanged.
     */
    private static String formatDiscount(String value) {
        if (value == null) {
            return "";
        }
        try {
            return String.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private void listeners(int position) {


    }

    /**
     * One holder per inflated row caches its text views. getView looks up and fills only model,
     * discount, asin and price.
     */
    public static class ViewHolder {
        public TextView product_name;
        public TextView product_cost;
        public TextView product_type;
        public ImageView iv_item;
        public TextView model;
        public TextView discount;
        public TextView asin;
        public TextView price;

    }
}
