/*
 * Binds dashboard product tiles into a RecyclerView; each map supplies "img", "title", "message"
 * and "date_time". onBindViewHolder numbers rows from one, loads the icon with Picasso and sets a
 * click listener that hands the position, title, image and first product's sub_category from the
 * static MainActivity.ProductData to the fragment's CallBack. getItemViewType marks position 0 as
 * a header, but onCreateViewHolder builds the same ViewHolder for every type, so position 0 is
 * bound like any other item.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.DashboardMainFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardProductListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String, String>> mDataset;
    /**
     * Receives the tap callbacks; it must be non-null whenever ProductData is set and a row is
     * tapped.
     */
    DashboardMainFragment productSelectionFragment;
    private int lastPosition;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    public DashboardProductListAdpater(ArrayList<HashMap<String, String>> myDataset, DashboardMainFragment productSelectionFragment) {
        mDataset = myDataset;

        this.productSelectionFragment = productSelectionFragment;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // every view type uses the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
        return new ViewHolder(v);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        ViewHolder holder;


        // Binding only runs for ViewHolder instances; any other holder type is left untouched.
        if (holder1 instanceof ViewHolder) {
            holder = (ViewHolder) holder1;
            holder.txtHeader.setVisibility(View.VISIBLE);
            HashMap<String, String> hash = mDataset.get(position);

            try {
                // The empty callback and the swallowed exception mean a failed image load simply
                // leaves the icon as it was.
                Picasso.with(MainActivity.context).load(hash.get("img")).into(holder.icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
            }
            // Shows the one-based row number, so position 0 reads "1" and position 4 reads "5".
            holder.counter.setText((position + 1) + "");
            holder.txtHeader.setText(hash.get("title"));

            // A new listener is attached on every bind and captures that bind's position and map,
            // so recycled views always report the row they currently show.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MainActivity.ProductData != null)
                    {
                        // ProductData must hold an entry at this position with at least one
                        // product, otherwise the array access throws; while it is null a tap does
                        // nothing.
                        productSelectionFragment.CallBack(0, position, hash.get("title"), hash.get("img"), MainActivity.ProductData[position].getProduct()[0].getSub_category());

                    }
                }
            });

            holder.txtFooter.setText(hash.get("message"));
            holder.tv_set_date.setText(hash.get("date_time"));


        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter, tv_set_date;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            icon = (ImageView) mView.findViewById(R.id.icon);
            counter = (TextView) mView.findViewById(R.id.number);
            txtHeader = (TextView) mView.findViewById(R.id.firstLine);
            txtFooter = (TextView) mView.findViewById(R.id.secondLine);
            tv_set_date = (TextView) mView.findViewById(R.id.tv_set_date);

        }
    }

    /**
     * Only the header text is looked up; txtFooter is left null.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView txtHeader;
        public TextView txtFooter;


        public HeaderViewHolder(View view) {
            super(view);
            mView = view;

            txtHeader = (TextView) mView.findViewById(R.id.firstLine);


        }
    }

    /**
     * The first position is treated as the header slot.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
}
