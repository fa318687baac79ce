/*
 * Lists DSN entries in a RecyclerView, one tpr_dsn_tile per row map. The key1 and key5 values are
 * passed to UtilityMethods with the patterns "yyyy-MM-dd" and "dd MMM, yy"; the other values are
 * shown as stored. Rows are striped by position, with colours taken from the static
 * MainActivity.context.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class TprDsnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private int lastPosition = -1;


    public TprDsnListAdapter(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent for layout parameters but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tpr_dsn_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        if(holder instanceof ViewHolder){
            final ViewHolder arrayHolder = (ViewHolder)holder;

            if(list.size()>0){

                // Views and keys do not all line up. key2 and key4 go to their namesakes, but the
                // formatted key1 value goes to the key3 view and the raw key3 value to the key1
                // view.
                arrayHolder.key2.setText(list.get(position).get("key2"));
                arrayHolder.key4.setText(list.get(position).get("key4"));

                final String str=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yy",
                        list.get(position).get("key1"));

                arrayHolder.key3.setText(str);

                arrayHolder.key1.setText(list.get(position).get("key3"));

                // key5 is formatted with the same patterns as key1 and shown in the key5 view.
                final String str1=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yy",
                        list.get(position).get("key5"));

                arrayHolder.key5.setText(str1);



                lastPosition = position;

                // Even positions are tinted glass and odd ones transparent. Setting a colour in
                // both branches stops recycled holders from carrying an old colour.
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
     * Caches the five text views and the container with id view, which receives the stripe colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView key1,key2,key3,key4,key5;
        public LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            key1 = (TextView) itemView.findViewById(R.id.key1);
            key2 = (TextView) itemView.findViewById(R.id.key2);
            key3 = (TextView) itemView.findViewById(R.id.key3);
            key4 = (TextView) itemView.findViewById(R.id.key4);
            key5 = (TextView) itemView.findViewById(R.id.key5);
            ll = (LinearLayout) itemView.findViewById(R.id.view);
        }
    }


}
