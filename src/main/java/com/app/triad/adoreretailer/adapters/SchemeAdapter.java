/*
 * A list adapter that shows scheme maps in a row layout: an image from "scheme_image", the name,
 * the title and the end date. Both constructors pick the layout and get an inflater from the
 * context, and the second one also stores tag. When a non-null AdapterCommand is passed, the
 * context itself is cast and kept as the listener, not the passed object. Rows reuse their views
 * through a ViewHolder kept in the view tag.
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
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AdapterCommand;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SchemeAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private int resources;
    private AdapterCommand listener;
    private LayoutInflater inflater;
    /**
     * Set only by the five-argument constructor; otherwise it stays the empty string.
     */
    private String tag = "";
    public SchemeAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand l) {

        // The argument only switches this on; the listener is the context cast to AdapterCommand,
        // so the context must implement it whenever l is non-null.
        if (l != null) {
            listener = (AdapterCommand) context;
        }
        // A resource id of 0 means no layout was given, so list_item_burn is used.
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SchemeAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand l, String tag) {

        if (l != null) {
            listener = (AdapterCommand) context;
        }
        this.tag = tag;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.list_item_burn;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return objects.size();
    }

    @Override
    public Object getItem(int position) {

        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Caches the four views found once per inflated row.
     */
    public static class ViewHolder {

        public TextView product_name;
        public TextView product_type;
        public TextView product_cost;
        public ImageView iv_item;
        }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final View view;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(resources, parent, false);
            holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.product_cost = (TextView) convertView.findViewById(R.id.product_cost);
            holder.product_type = (TextView) convertView.findViewById(R.id.product_type);
            convertView.setTag(holder);
            view = convertView;
        } else {

            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        listeners(position);

        // Guards against a position past the end of the list; such a row is returned without
        // binding.
        if (objects.size() > position) {

            HashMap<String, String> item = (HashMap<String, String>) getItem(position);
            try {
            // A gallery placeholder shows while loading. On an exception the placeholder is set
            // directly, so the text fields below still get bound.
            Picasso.with(MainActivity.context).load(item.get("scheme_image")).placeholder(android.R.drawable.ic_menu_gallery).into(holder.iv_item);
            }catch (Exception e){
                Picasso.with(MainActivity.context).cancelRequest(holder.iv_item);
                holder.iv_item.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            holder.product_name.setText(item.get("scheme_name"));
            // The end date is read as yyyy-MM-dd and shown as day, short month name and four-digit
            // year, after the "End Date : " label.
            holder.product_cost.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", item.get("end_date")));
            holder.product_type.setText(item.get("scheme_title"));
        }

        return view;
    }

    private void listeners(final int position) {}
}
