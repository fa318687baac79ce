/*
 * A list adapter that shows one checkbox row per map, labelled with its "dsn" value, and keeps
 * ReturnProcessFragment.selected_dsn in step with the checked rows. Each row's checked state is
 * stored as the text "true" or "false" under "checked" in its map, so it is restored when a view
 * is recycled. Constructing the adapter clears selected_dsn; after that, checking a box adds its
 * dsn and unchecking removes it.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.ReturnProcessFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnProcessAdapter extends BaseAdapter {
    ArrayList<String> dsn_list = new ArrayList<>();
    private LayoutInflater inflater;
    private int resources;
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    public ReturnProcessAdapter(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;

        // The inflater is taken from the static MainActivity.context, so that context must be set
        // before the adapter is built.
        inflater = (LayoutInflater) MainActivity.context.getSystemService(MainActivity.context.LAYOUT_INFLATER_SERVICE);
        resources = R.layout.list_return_process;

        // Starts each new adapter with an empty shared selection.
        ReturnProcessFragment.selected_dsn.clear();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(resources, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
            view = convertView;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Cleared first so a row whose position is past the list end shows no leftover text.
        holder.text.setText("");

        // The old listener is removed before setChecked; otherwise restoring the state on a
        // recycled view would fire the listener of the row it showed before and change that row's
        // map and the shared selection.
        holder.check.setOnCheckedChangeListener(null);

        if (arrayList.size() > position) {

            holder.text.setText(arrayList.get(position).get("dsn"));

            // parseBoolean gives false for a missing value or anything but "true", so such rows
            // start unchecked.
            holder.check.setChecked(Boolean.parseBoolean(arrayList.get(position).get("checked")));

            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the map as well as the shared set, so the state survives scrolling
                    // and the next bind restores it.
                    if (isChecked) {
                        holder.check.setSelected(true);
                        arrayList.get(position).put("checked", "true");
                        ReturnProcessFragment.selected_dsn.add(arrayList.get(position).get("dsn"));
                    } else {
                        holder.check.setSelected(false);
                        arrayList.get(position).put("checked", "false");
                        ReturnProcessFragment.selected_dsn.remove(arrayList.get(position).get("dsn"));
                    }
                }
            });
        }
        return view;
    }

    public static class ViewHolder {
        private TextView text;
        private CheckBox check;
    }
}
