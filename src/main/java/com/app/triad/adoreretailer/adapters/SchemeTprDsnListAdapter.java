/*
 * A RecyclerView adapter with one two-column row per map: the "dsn" value and the "date" value
 * reformatted from yyyy-MM-dd to dd MMM, yy. Every position uses the same layout and holder, and
 * the rows alternate background colours by position.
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

public class SchemeTprDsnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Holds the position bound most recently; starts at -1 before any bind.
     */
    private int lastPosition = -1;

    public SchemeTprDsnListAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_dsn_col, parent, false);
         RecyclerView.ViewHolder vhItem = new ViewHolder(layoutView);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Binding is skipped while the list is empty.
            if (list.size() > 0) {
                viewHolder.first_col.setText(list.get(position).get("dsn"));
                String dateInString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("date"));
                viewHolder.second_col.setText(dateInString);
                lastPosition = position;
                // Even positions get glass and odd ones transparent, so 0, 1, 2 give glass,
                // transparent, glass; both branches set a colour because recycled views keep their
                // old background.
                if(position%2==0) {
                    viewHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.glass));
                }else {
                    viewHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context,R.color.transparent));
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the two text columns and the row container with id view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView first_col;
        public TextView second_col;
         public LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            first_col = (TextView) itemView.findViewById(R.id.first_col);
            second_col = (TextView) itemView.findViewById(R.id.second_col);
             ll = (LinearLayout) itemView.findViewById(R.id.view);
        }
    }


}
