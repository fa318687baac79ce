/*
 * A RecyclerView adapter listing scheme TPR maps: promo title, status and a date range with both
 * dates reformatted from yyyy-MM-dd to dd MMM, yy. Tapping a row shows or hides two actions. The
 * valid action opens SchemeTprViewFragment with the row's fields in a Bundle, and the invalid
 * action opens SchemeTprInvalidDSNListFragment with the row's master_txn. Both open their screen
 * by casting MainActivity.context to MainActivity and calling replaceFragment, so that context
 * must be a MainActivity when they are tapped.
 */
package com.app.triad.adoreretailer.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.fragment.SchemeTprInvalidDSNListFragment;
import com.app.triad.adoreretailer.fragment.SchemeTprViewFragment;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class SchemeTprListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Holds the position bound most recently; starts at -1 before any bind.
     */
    private int lastPosition = -1;

    public SchemeTprListAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_col_layout, parent, false);
         RecyclerView.ViewHolder vhItem = new ViewHolder(layoutView);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Binding is skipped while the list is empty.
            if (list.size() > 0) {
                viewHolder.first_col.setText(list.get(position).get("promo_title"));
                viewHolder.second_col.setText(list.get(position).get("status"));

                String startDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("start_date"));
                String endDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("end_date"));

                // Both dates are joined by "  to  " with a trailing space, each shown as day,
                // short month name and two-digit year.
                viewHolder.third_col.setText(startDate+"  to  "+endDate+" ");
                viewHolder.valid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Bundle copies the row's values under the same key names, including
                        // the raw yyyy-MM-dd dates and the proceed_btn and confirm_btn values, so
                        // the next screen gets unformatted data.
                        SchemeTprViewFragment nextFrag= new SchemeTprViewFragment();
                                Bundle bundle=new Bundle();
                                // The row is looked up at tap time by the position captured when
                                // it was bound.
                                bundle.putString("master_txn",list.get(position).get("master_txn"));
                                bundle.putString("promo_title",list.get(position).get("promo_title"));
                                bundle.putString("status",list.get(position).get("status"));
                                bundle.putString("start_date",list.get(position).get("start_date"));
                                bundle.putString("end_date",list.get(position).get("end_date"));
                                bundle.putString("proceed_btn",list.get(position).get("proceed_btn"));
                                bundle.putString("confirm_btn",list.get(position).get("confirm_btn"));
                                nextFrag.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(nextFrag, true, "Scheme Tpr View", "Scheme Tpr View");

                    }
                });

                viewHolder.invalid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeTprInvalidDSNListFragment nextFrag= new SchemeTprInvalidDSNListFragment();
                        Bundle bundle=new Bundle();
                        // The invalid screen receives master_txn under the different key "tpr_id".
                        bundle.putString("tpr_id",list.get(position).get("master_txn"));

                        nextFrag.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(nextFrag, true, "SchemeTprInvalidDSNListFragment", "SchemeTprInvalidDSNListFragment");

                    }
                });

                // Both actions follow the current visibility of invalid, so they always open and
                // close together. This state lives only in the views, not in the list, so each
                // bind starts collapsed.
                viewHolder.invalid.setVisibility(View.GONE);
                viewHolder.valid.setVisibility(View.GONE);
                viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(viewHolder.invalid.getVisibility()==View.GONE) {
                            viewHolder.invalid.setVisibility(View.VISIBLE);
                            viewHolder.valid.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.invalid.setVisibility(View.GONE);
                            viewHolder.valid.setVisibility(View.GONE);
                        }
                    }
                });

                lastPosition = position;
                // Even positions get glass and odd ones transparent; both are set so recycled rows
                // never keep the wrong stripe.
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
     * All five text views are cast to MyTextView, so two_col_layout must use that class for these
     * ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyTextView first_col;
        public MyTextView second_col;
        public MyTextView third_col;
        public MyTextView valid;
        public MyTextView invalid;
         public LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            first_col = (MyTextView) itemView.findViewById(R.id.first_col);
            second_col = (MyTextView) itemView.findViewById(R.id.second_col);
            third_col = (MyTextView) itemView.findViewById(R.id.third_col);
            valid = (MyTextView) itemView.findViewById(R.id.valid);
            invalid = (MyTextView) itemView.findViewById(R.id.invalid);
             ll = (LinearLayout) itemView.findViewById(R.id.view);
        }
    }


}
