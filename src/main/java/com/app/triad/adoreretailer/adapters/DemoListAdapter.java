/*
 * Binds demo tiles into a RecyclerView from maps with keys "key1", "key2" and "key3". "key2" and
 * "key3" go straight to the first two text views, while "key1" is a year-month-day date
 * reformatted into the key5 view, or cleared when empty. Each tile's container is shaded by
 * position parity using the static MainActivity.context.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private int lastPosition = -1;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    public DemoListAdapter(ArrayList<HashMap<String, String>> list)
    {
        // The constructor replaces the empty list created by the field initializer.
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        RecyclerView.ViewHolder vh = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.demo_dsn_tile, parent, false);
        vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        {
            // Holders of any other type are left unbound.
            if (!(holder instanceof DemoListAdapter.ViewHolder))
            {
                return;
            }
            final DemoListAdapter.ViewHolder holder1 = (DemoListAdapter.ViewHolder) holder;


            // Only emptiness is checked; the position is trusted to be below getItemCount.
            if (list.size() > 0)
            {
                holder1.key1.setText(list.get(position).get("key2"));
                holder1.key2.setText(list.get(position).get("key3"));
                // "key1" must be present, since a missing key yields null and the equals call
                // throws; an empty value skips formatting.
                if (!list.get(position).get("key1").equals(""))
                {
                    String sb = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("key1"));
                    holder1.key5.setText(sb);
                } else
                {
                    // Clearing is needed because a recycled tile would otherwise keep the previous
                    // row's date.
                    holder1.key5.setText("");
                }


                lastPosition = position;

                // Even positions get the glass shade and odd ones transparent, so alternate tiles
                // differ.
                if (position % 2 == 0)
                {
                    holder1.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
                } else
                {
                    holder1.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
                }

            }
        }

    }


    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView key1;
        public TextView key2;
        public TextView key3;
        public TextView key4;
        public TextView key5;
        public LinearLayout ll;


        /**
         * Finds the five text views and the R.id.view container once per created holder.
         */
        public ViewHolder(View view)
        {
            super(view);
            key1 = view.findViewById(R.id.key1);
            key2 = view.findViewById(R.id.key2);
            key3 = view.findViewById(R.id.key3);
            key4 = view.findViewById(R.id.key4);
            key5 = view.findViewById(R.id.key5);
            ll = view.findViewById(R.id.view);

        }
    }
}
