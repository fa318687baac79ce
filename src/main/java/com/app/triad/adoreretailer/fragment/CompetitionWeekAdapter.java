/*
 * ArrayAdapter for a week spinner that shows each WeekModel.Data as its week label, followed by a
 * start–end range when a start date is present. getView and getDropDownView both inflate
 * spinner_tile, keep the TextView in a Holder stored as the view tag and fill it with the same
 * label rule. getCount and both view methods read val, the same list that was passed to the
 * constructor, so any change to that list shows up once the adapter is notified.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.AccessoriesItemListModel;
import com.app.triad.adoreretailer.models.WeekModel;

import java.util.ArrayList;

public class CompetitionWeekAdapter extends ArrayAdapter<WeekModel.Data> {
    private AccessoriesItemListModel values[];
    /**
     * This is the same list reference handed to the ArrayAdapter superclass.
     */
    private ArrayList<WeekModel.Data> val = null;

    static class Holder {
        TextView txtTitle;
    }

    private Context context;

    /**
     * context must be an Activity, because both view methods cast it to get a LayoutInflater.
     */
    public CompetitionWeekAdapter(Context context, int resource, ArrayList<WeekModel.Data> objects) {
        super(context, resource, objects);
        this.context = context;
        val = objects;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so the spinner shows no rows.
        if (val != null && val.size() > 0) {
            return val.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);

            holder = new Holder();
            holder.txtTitle = convertView.findViewById(R.id.myTxt);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // When start_date is null or the literal text "null", only the week is shown; otherwise
        // week "W1", start "a" and end "b" render as "W1, ( a-b )". end_date is not checked.
        if (val.get(position).getStart_date() == null || val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek());
        } else {
            holder.txtTitle.setText(val.get(position).getWeek() + ", ( " + val.get(position).getStart_date() + "-" + val.get(position).getEnd_date() + " )");
        }


        return convertView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // A new Holder is created on every call but is replaced by the tagged one when convertView
        // is reused.
        Holder holder = new Holder();

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_tile, parent, false);

            holder.txtTitle = convertView.findViewById(R.id.myTxt);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (val.get(position).getStart_date() == null || val.get(position).getStart_date().equals("null")) {
            holder.txtTitle.setText(val.get(position).getWeek());
        } else {
            holder.txtTitle.setText(val.get(position).getWeek() + ", ( " + val.get(position).getStart_date() + "-" + val.get(position).getEnd_date() + " )");
        }


        return convertView;
    }


}
