/*
 * Shows claim cycles as three-column RecyclerView rows and opens a detail fragment when a row is
 * tapped. Each row map supplies a cycle number (key1), a value for the third column (key2), a
 * value passed on as "date" (key3), a claim id (key4) and a key5 value that is reformatted for the
 * first column. Tapping builds a SchemeTprDSNListFragment with these values as arguments and hands
 * it to MainActivity for replacement, so MainActivity.context must hold the running MainActivity.
 */
package com.app.triad.adoreretailer.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.fragment.SchemeTprDSNListFragment;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class TPRClaimsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> list = new ArrayList<>();
   private int lastPosition = -1;


    public TPRClaimsAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses two_col_layout, inflated with the parent for layout parameters but not
        // attached; there is a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_col_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        if(holder instanceof ViewHolder){
            final ViewHolder arrayHolder = (ViewHolder)holder;

            if(list.size()>0){
                arrayHolder.second_col.setText(list.get(position).get("key3"));

                // The key5 value is passed with the patterns "MM-dd-yyyy" and "MMM, yy". The
                // result is captured for the click handler, so the first column and the cycle
                // argument use the same text.
                final String str=UtilityMethods.formateDateFromstring("MM-dd-yyyy","MMM, yy",
                        list.get(position).get("key5"));

                // Example: key1 "4" with a formatted date D gives "Cycle 4  D ", with two spaces
                // before the date and one after it.
                arrayHolder.first_col.setText("Cycle " +list.get(position).get("key1") +"  "+str +" ");
                arrayHolder.third_col.setText(list.get(position).get("key2"));



                // The listener is set again on every bind. It captures the position at bind time
                // and reads the row map from the list only when tapped.
                arrayHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeTprDSNListFragment scrn = new SchemeTprDSNListFragment();
                        // The opened fragment receives claim_id from key4, the cycle label, dsn
                        // from key2, date from key3 and the adapter position.
                        Bundle args = new Bundle();
                        args.putString("claim_id", list.get(position).get("key4"));
                        args.putString("cycle", "Cycle " +list.get(position).get("key1") +"  "+str +" ");
                        args.putString("dsn", list.get(position).get("key2"));
                        args.putString("date", list.get(position).get("key3"));
                        args.putInt("position", position);
                        scrn.setArguments(args);
                        ((MainActivity) MainActivity.context).replaceFragment(scrn, true,"SchemeTprDSNListFragment", "SchemeTprDSNListFragment");


                    }
                });

                lastPosition = position;



                // Even rows get the glass colour and odd rows transparent. Both branches set a
                // colour because a recycled holder would otherwise keep the previous row's
                // background.
                if (position % 2 == 0) {
                    arrayHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
                } else {
                    arrayHolder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's text views and the container with id view, which receives the click listener
     * and the stripe colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public MyTextView first_col,second_col,third_col,valid,invalid;
        public LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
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
