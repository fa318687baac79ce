/*
 * Feeds a FragmentStatePagerAdapter with one ImageFragment for each drawable resource id in
 * images. getItem stores the id in a Bundle under the key "image". The fragment reads it back in
 * onCreateView to build an ImageView. Because the id travels in the fragment's arguments, the
 * FragmentManager can recreate the page on its own.
 */
package com.app.triad.adoreretailer.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** One pager page per drawable id, each showing that image. */
public class ImageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Integer> images;

    public ImageAdapter(FragmentManager fm, ArrayList<Integer> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("image", images.get(position));
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /** A page: the image given under "image". */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // FIT_CENTER scales the image to fit the page while keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(getArguments().getInt("image"));
            return imageView;
        }
    }
}
