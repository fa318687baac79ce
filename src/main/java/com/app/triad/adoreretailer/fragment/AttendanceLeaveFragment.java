/*
 * Hosts a two-page ViewPager that shows an attendance page and a leave page, titled "Attendance"
 * and "Leave". onCreateView inflates the layout only once and caches rootView, so later calls
 * return the same view and pager. SectionsPagerAdapter, built on the support fragment manager of
 * the activity held in MainActivity.context, creates a new AttendanceFragment for page 0 and
 * returns the single SupportLeaveFragment kept in a field for page 1.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

public class AttendanceLeaveFragment extends Fragment {

    MainActivity mainActivity;
    ViewPager mViewPager;
    View rootView;

    /**
     * Created together with this fragment; getItem returns this same instance every time page 1 is
     * requested.
     */
    SupportLeaveFragment leaveFragment = new SupportLeaveFragment();
    private int[] tabIcons = {
            R.drawable.attendance_img,
            R.drawable.leave_img

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the title through MainActivity's static toolbar each time the activity is created.
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call; after that the cached view is returned, and the
        // adapter and pager are not set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance_leave, container, false);
            mSectionsPagerAdapter = new SectionsPagerAdapter(((MainActivity) MainActivity.context).getSupportFragmentManager());
            SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            // Pull-to-refresh is turned off for this screen.
            mSwipeRefreshLayout.setEnabled(false);

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // A limit of 2 covers both pages, so neither page is destroyed when the user swipes
            // between them.
            mViewPager.setOffscreenPageLimit(2);
        }
        return rootView;
    }


    private void setupTabIcons() {
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    SectionsPagerAdapter mSectionsPagerAdapter;
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return new AttendanceFragment();
                case 1:
                    return leaveFragment;
            }
            // Only positions 0 and 1 map to a page; getCount returns 2, so the pager never asks
            // for any other position.
            return null;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Attendance";
                case 1:
                    return "Leave";
            }
            // The titles follow the same two positions as getItem; any other position gets null.
            return null;
        }
    }
}
