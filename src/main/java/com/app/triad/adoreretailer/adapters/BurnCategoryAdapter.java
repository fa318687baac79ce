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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of burn categories from string maps: key1 is the category (type of gift), key2 its image.
 */
public class BurnCategoryAdapter extends BaseAdapter {

    private AdapterCommand listener;
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int resources;

    public BurnCategoryAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand activity) {
        super();
        if (activity != null) {
            listener = (AdapterCommand) context;
        }
        // A layout id of 0 selects the default list_item_burn layout.
        if (resources != 0)
            this.resources = resources;
        else
            this.resources = R.layout.list_item_burn;
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return objects.size();
    }

    public Object getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
        }
        HashMap<String, String> map = objects.get(position);
        ((TextView) convertView.findViewById(R.id.product_name)).setText(map.get("key1"));
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_item);
        if (map.get("key2") != null && !map.get("key2").isEmpty()) {
            Picasso.with(MainActivity.context).load(map.get("key2")).placeholder(android.R.drawable.ic_menu_gallery).into(image);
        } else {
            Picasso.with(MainActivity.context).cancelRequest(image);
            image.setImageDrawable(null);
        }
        return convertView;
    }
}
