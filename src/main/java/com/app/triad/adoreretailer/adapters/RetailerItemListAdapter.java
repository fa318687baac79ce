/*
 * An ArrayAdapter for a spinner that shows each IndentFormRetailerListModel as its code and name
 * in the spinner_tile layout. The same text is used both for the closed spinner (getView) and for
 * its dropdown (getDropDownView). Rows reuse their views by keeping a Holder in the view tag.
 */
package com.app.triad.adoreretailer.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.IndentFormRetailerListModel;

import java.util.ArrayList;

public class RetailerItemListAdapter extends ArrayAdapter<IndentFormRetailerListModel> {
    /**
     * getCount and both view methods read this list directly, not the copy held by the superclass.
     */
    private ArrayList<IndentFormRetailerListModel> val = null;

    @Override
    public int getCount() {
        return val.size();
    }

    private Context context;
    private IndentFormRetailerListModel[] values;

    public RetailerItemListAdapter(Context context, int resourceId, ArrayList<IndentFormRetailerListModel> objects) {
        super(context, resourceId, objects);
        this.context = context;
        val = objects;

    }

    static class Holder {
        TextView txtTitle;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;

        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            LayoutInflater mInflater = (LayoutInflater) ((Activity) context).getLayoutInflater();

            convertView = mInflater.inflate(R.layout.spinner_tile, parent, false);

            mHolder = new Holder();
            mHolder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(mHolder);

        } else {
            // A reused view already carries its Holder in the tag, so no lookup by id is needed.
            mHolder = (Holder) convertView.getTag();
        }
        // A name equal to the text "null" counts as missing, and only the code plus a trailing
        // space is shown; otherwise the row reads code, " - ", name.
        if (!"null".equals(val.get(position).getRd_name())) {
            mHolder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());
        } else {
            mHolder.txtTitle.setText(val.get(position).getRd_code() + " ");
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) ((Activity) context).getLayoutInflater();

            convertView = mInflater.inflate(R.layout.spinner_tile, parent, false);

            mHolder = new Holder();
            mHolder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);

            convertView.setTag(mHolder);

        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Same label rule as the dropdown row.
        if (!"null".equals(val.get(position).getRd_name())) {
            mHolder.txtTitle.setText(val.get(position).getRd_code() + " - " + val.get(position).getRd_name());
        } else {
            mHolder.txtTitle.setText(val.get(position).getRd_code() + " ");
        }
        return convertView;
    }

    @Override
    public long getItemId(int pos) {
        // The row id is simply the position.
        return pos;
    }

}
