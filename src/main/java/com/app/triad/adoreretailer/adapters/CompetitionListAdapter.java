/*
 * Fills a list with competition data, one row per CompetitionListModel.Data, across seven text
 * columns. getView inflates list_item_competition when no recycled view is given, caches the seven
 * MyTextViews in a ViewHolder tag and fills them from the model's getters. Each row is then shaded
 * by the parity of its position using the static MainActivity.context.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.models.CompetitionListModel;

import java.util.ArrayList;

public class CompetitionListAdapter extends BaseAdapter {
    public ArrayList<CompetitionListModel.Data> arrayList;
    private Context context;
    private int lastPosition = -1;


    public CompetitionListAdapter(Context context, ArrayList<CompetitionListModel.Data> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return (arrayList != null && arrayList.size() > 0) ? arrayList.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_competition, null);
            holder = new ViewHolder();

            holder.one = (MyTextView) convertView.findViewById(R.id.first_tv);
            holder.two = (MyTextView) convertView.findViewById(R.id.second_tv);
            holder.three = (MyTextView) convertView.findViewById(R.id.third_tv);
            holder.four = (MyTextView) convertView.findViewById(R.id.fourth_tv);
            holder.five = (MyTextView) convertView.findViewById(R.id.fifth_tv);
            holder.six = (MyTextView) convertView.findViewById(R.id.six_tv);
            holder.seven = (MyTextView) convertView.findViewById(R.id.seven_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the list leave the recycled row's old text in place.
        if (arrayList.size() > position) {

            CompetitionListModel.Data data = (CompetitionListModel.Data) getItem(position);

            // Values are shown exactly as the getters return them, with no formatting.
            holder.one.setText(data.getChromecast());
            holder.two.setText(data.getSpeaker_mini());
            holder.three.setText(data.getSmart_tv());
            holder.four.setText(data.getInternet_enabled_smps());
            holder.five.setText(data.getDate());
            holder.six.setText(data.getSpeaker_home());
            holder.seven.setText(data.getSmart_tv());
        }

        lastPosition = position;

        // Even positions get the glass colour and odd ones transparent, so rows 0, 2, 4 are
        // shaded; both branches set a colour because a recycled view keeps the one from its
        // previous row.
        if (position % 2 == 0)
        {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        return convertView;
    }

    int type;


    /**
     * Holds the seven columns so recycled rows skip the view lookups.
     */
    class ViewHolder {
        MyTextView one;
        MyTextView two;
        MyTextView three;
        MyTextView four;
        MyTextView five;
        MyTextView six;
        MyTextView seven;
    }

}
