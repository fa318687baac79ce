/*
 * Base for BaseAdapters that show each item of an ArrayList in a demo_dsn_tile view. getView
 * inflates a tile only when no recycled view is given, then calls the subclass's bind with the
 * item at that position. text is the helper subclasses use to set one TextView in the tile by its
 * id.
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

/**
 * A list of demo_dsn_tile rows, one per item; a subclass writes an item's texts into its tile.
 */
public abstract class TileAdapter<T> extends BaseAdapter {
    private ArrayList<T> arrayList;
    private Context context;

    public TileAdapter(Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.demo_dsn_tile, viewGroup, false);
        }
        // bind runs on every call, so a subclass must set each field it uses, or a reused tile
        // keeps the old text.
        bind(view, arrayList.get(position));
        return view;
    }

    /** Writes the item's texts into its tile. */
    protected abstract void bind(View tile, T item);

    protected static void text(View tile, int id, String text) {
        ((TextView) tile.findViewById(id)).setText(text);
    }
}
