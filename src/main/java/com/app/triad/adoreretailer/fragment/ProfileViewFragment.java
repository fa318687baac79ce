/*
 * Shows a fixed profile layout with no logic of its own.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;

public class ProfileViewFragment extends Fragment {


    public ProfileViewFragment() {
        // Required empty public constructor
    }


    /**
     * Inflated without attaching to the container, which the fragment manager adds it to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_view, container, false);
    }

}
