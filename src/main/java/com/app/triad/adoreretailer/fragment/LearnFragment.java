/*
 * Shows a fixed deck of seven slide drawables in a ViewPager, with previous and next buttons and a
 * strip of tappable thumbnails beneath it. onCreateView inflates the layout once and calls
 * bindView. bindView fills the images list from resourceIDs, hands that list to an ImageAdapter
 * for the pager, then builds one thumbnail per entry. The buttons and thumbnails only change the
 * pager's current item, so the pager and its adapter are the state they share. The host must
 * implement AddFragmentCallBack or attaching fails.
 */
package com.app.triad.adoreretailer.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ImageAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;

import java.util.ArrayList;

public class LearnFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View rootView;
    private Context mCtx;
    private ViewPager viewPager;
    private View btnNext, btnPrev;
    private LinearLayout thumbnailsContainer;
    private ArrayList<Integer> images;
    private BitmapFactory.Options options;
    private FragmentStatePagerAdapter adapter;
    /**
     * Array order is slide order: entry i becomes pager page i and thumbnail i.
     */
    private static final int resourceIDs[] = {

            R.drawable.slide_one,
            R.drawable.slide_two,
            R.drawable.slide_three,
            R.drawable.slide_four,
            R.drawable.slide_five,
            R.drawable.slide_six,
            R.drawable.slide_seven};


    private AddFragmentCallBack mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title goes on the static toolbar held by MainActivity, the same toolbar
        // NewLearnFragment also titles "Learn".
        MainActivity.toolbar.setTitle("Learn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and bound only on the first call; later calls return the cached
        // rootView, so listeners and thumbnails are not added twice.
        if (rootView == null) {

            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_learn, container, false);
            bindView();
        }
        return rootView;
    }

    /**
     * The steps depend on their order: images is created empty before setImagesData fills it, and
     * the adapter and inflateThumbnails both need the filled list. Any exception is printed and
     * swallowed, which can leave the screen partly bound.
     */
    public void bindView() {
        try {

            images = new ArrayList<Integer>();
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            thumbnailsContainer = (LinearLayout) rootView.findViewById(R.id.container);
            btnNext = rootView.findViewById(R.id.next);
            btnPrev = rootView.findViewById(R.id.prev);
            btnPrev.setOnClickListener(onClickListener(0));
            btnNext.setOnClickListener(onClickListener(1));
            setImagesData();
            // The adapter is built on the activity's fragment manager, not on this fragment's
            // child manager.
            ImageAdapter adapter = new ImageAdapter(getActivity().getSupportFragmentManager(), images);
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            inflateThumbnails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A type above zero yields a "next" listener; zero or below yields a "previous" one.
     */
    private View.OnClickListener onClickListener(final int type) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (type > 0) {
                        // The bounds checks keep the index in range: with seven pages, next does
                        // nothing on page 6 and previous does nothing on page 0.
                        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        if (viewPager.getCurrentItem() > 0)
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


    }

    private void setImagesData() {

        // Copies every id in array order, so images ends up with seven entries.
        for (int i = 0; i < resourceIDs.length; i++)
            images.add(resourceIDs[i]);
    }


    private void inflateThumbnails()
    {

        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Inflated with a null parent, so the item's root layout params are not resolved
                // against a parent; the view is attached afterwards by addView.
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.item_image, null);
                ImageView imgThumb = (ImageView) view1.findViewById(R.id.img_thumb);
                // Each thumbnail captures its own index; for example, the third thumbnail jumps
                // straight to page 2.
                imgThumb.setOnClickListener(onChagePageClickListener(i));
                // An inSampleSize of 1 decodes at full size, so each thumbnail bitmap is as large
                // as its source slide.
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inDither = false;
                imgThumb.setImageBitmap(BitmapFactory.decodeResource(getResources(), images.get(i), options));
                thumbnailsContainer.addView(view1);

            }
        }
    }


    private View.OnClickListener onChagePageClickListener(final int position) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host activity does not implement
        // AddFragmentCallBack.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old activity.
        mListener = null;
    }

}
