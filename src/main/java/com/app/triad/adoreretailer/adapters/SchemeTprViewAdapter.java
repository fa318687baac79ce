/*
 * Binds a list of string maps to a RecyclerView of three-column rows. Each row shows the values
 * under key9 and key10, then the key7 value after the rupee sign and a space. Row backgrounds
 * alternate by position parity, using colors resolved against the static MainActivity.context,
 * which therefore has to be set before any row is bound. The adapter reads the caller's list in
 * place, so changes to that list appear once the adapter is notified.
 */
package com.app.triad.adoreretailer.adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SchemeTprViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the row maps. The constructor replaces this empty default with the caller's list, so
     * passing a null list makes getItemCount throw NullPointerException.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    public SchemeTprViewAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    /**
     * Starts at -1 before any row is bound, then takes the position of each row as it is bound.
     */
    private int lastPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The
        // returned holder is the inner ViewHolder, which onBindViewHolder checks for before
        // binding.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.two_col_layout_view, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only the inner ViewHolder type is filled in; any other holder type is left untouched.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The size guard keeps an empty list from being indexed. With a non-empty list,
            // position comes from getItemCount and stays within range.
            if (list.size() > 0) {
                viewHolder.first_col.setText(list.get(position).get("key9"));
                viewHolder.second_col.setText(list.get(position).get("key10"));
                // The value is joined as a string, so a key7 of 250 shows as "₹ 250", and a
                // missing key7 shows as "₹ null".
                viewHolder.third_col.setText("" + "\u20B9" + " " + list.get(position).get("key7"));
                lastPosition = position;

                // Even positions get the glass color and odd ones get transparent, so rows 0, 2
                // and 4 are tinted. Both branches set a color, so a recycled row never keeps its
                // earlier shade.
                if (position % 2 == 0) {
                    viewHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
                } else {
                    viewHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
                }


                viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row clicks currently do nothing
                    }
                });


            }

        }

    }

    private void showDialog() {
        Dialog dialog_search = new Dialog(MainActivity.context);
        dialog_search.setContentView(R.layout.two_col_listview_dialog);
        ListView listView = (ListView) dialog_search.findViewById(R.id.listview);

        ArrayList<HashMap<String, String>> list1 = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("dsn", "fgdfgfgdfdf");
        map.put("date", "3/11/2111");
        list1.add(map);

        DSNSaleDateDialogAdapter mAdapter = new DSNSaleDateDialogAdapter(list1);
        listView.setAdapter(mAdapter);

        dialog_search.show();
    }

    @Override
    public int getItemCount() {
        // Returns the caller's list size directly, so an empty list gives zero rows.
        return list.size();
    }


    /**
     * Looks up the three column TextViews and the row container once per inflated row, so each
     * later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView first_col;
        public TextView third_col;
        public TextView second_col;

        public LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);

            this.first_col = (TextView) itemView.findViewById(R.id.first_col);
            this.second_col = (TextView) itemView.findViewById(R.id.second_col);
            this.third_col = (TextView) itemView.findViewById(R.id.third_col);
            // The container found by id view is the one whose background alternates and which gets
            // the click listener.
            this.ll = (LinearLayout) itemView.findViewById(R.id.view);

        }


    }
}
