/*
 * Feeds a grid with the seven slide drawables in mThumbIds, one item_image cell per id, reusing a
 * recycled cell when one is given. getItem returns the drawable id itself, and getItemId returns
 * the position.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.triad.adoreretailer.R;

/** The learn images, as a grid of thumbnails; mThumbIds gives their drawables in order. */
public class NewLearnAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount and getView read this array on each call, so the grid's size and order are the
     * array's length and order.
     */
    public int[] mThumbIds = {
            R.drawable.slide_one,
            R.drawable.slide_two,
            R.drawable.slide_three,
            R.drawable.slide_four,
            R.drawable.slide_five,
            R.drawable.slide_six,
            R.drawable.slide_seven};

    public NewLearnAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_thumb)).setImageResource(mThumbIds[position]);
        return convertView;
    }
}
