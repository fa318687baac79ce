package com.app.triad.adoreretailer.interfaces;

import androidx.fragment.app.Fragment;

/** Implemented by the activity that hosts the fragments: shows a fragment in its container. */
public interface AddFragmentCallBack {

    void replaceFragment(Fragment fragment, boolean addToBackStack, String tag, String backStackName);
}
