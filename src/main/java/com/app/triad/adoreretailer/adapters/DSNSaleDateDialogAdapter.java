/*
 * Shows a two-column list where each row map supplies a "dsn" value and a "date". getView caches
 * the columns and the row container in a ViewHolder tag, shades the container by position parity
 * and turns the year-month-day date into day, short month and two-digit year through
 * UtilityMethods. Inflation uses the static MainActivity.context, so that must be set first.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class DSNSaleDateDialogAdapter extends BaseAdapter
{

    ArrayList<HashMap<String, String>> list;

    public DSNSaleDateDialogAdapter(ArrayList<HashMap<String, String>> list)
    {
        super();
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null or empty list gives zero rows.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every item reports id 0, so ids cannot tell rows apart; callers must rely on the
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(MainActivity.context).inflate(R.layout.two_equal_col, null);
            holder = new ViewHolder();
            holder.first_col = convertView.findViewById(R.id.first_col);
            holder.second_col = convertView.findViewById(R.id.second_col);
            holder.ll = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding happens only for positions inside the list.
        if (list.size() > position)
        {
            // Shading goes on the inner R.id.view layout, not the row root; even positions are
            // glass and odd ones transparent.
            if (position % 2 == 0)
            {
                holder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
            } else
            {
                holder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
            }

            holder.first_col.setText(list.get(position).get("dsn"));
            // The stored date must be in yyyy-MM-dd form to be converted to the dd MMM, yy
            // display.
            String sb = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("date"));
            holder.second_col.setText(sb);
        }


        return convertView;
    }

    /**
     * Caches both columns and the row container.
     */
    class ViewHolder
    {
        TextView first_col;
        TextView second_col;
        LinearLayout ll;
    }
}
