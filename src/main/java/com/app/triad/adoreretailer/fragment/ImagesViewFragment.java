/*
 * Shows one zoomable image in a TouchImageView, loaded with Picasso from the "image_url" argument,
 * and sets the toolbar title. The host must implement AddFragmentCallBack, or attaching throws.
 */
package com.app.triad.adoreretailer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.utility.TouchImageView;
import com.squareup.picasso.Picasso;

public class ImagesViewFragment extends Fragment {

    View rootView;
    TouchImageView im_image;
    private AddFragmentCallBack mListener;

    public ImagesViewFragment() {

    }

    /**
     * Stays null when the fragment is created without arguments.
     */
    String image_url;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_images_view, container, false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            image_url = bundle.getString("image_url");
        }


        im_image=(TouchImageView)rootView.findViewById(R.id.iv_image);

        try {
            // Picasso shows the placeholder while loading and fills the view asynchronously. Any
            // exception thrown while setting up the load is dropped, leaving the view without an
            // image.
            Picasso.with(MainActivity.context).load(image_url).placeholder(R.drawable.progress_animation).into(im_image);
        }catch (Exception ex)
        {}


        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context throws a RuntimeException during attach.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


}
