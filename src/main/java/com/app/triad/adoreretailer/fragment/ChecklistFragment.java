/*
 * Shows a checklist menu with two cards, and each card opens a new EODchecklistFragment through
 * MainActivity.replaceFragment under its own title. The inflated view is kept in rootView, so a
 * later onCreateView returns the same view and its listeners instead of inflating again.
 */
package com.app.triad.adoreretailer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;

public class ChecklistFragment extends Fragment {
    MainActivity mainActivity;
    private AddFragmentCallBack mListener;
    private Context context;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and listener setup run only on the first onCreateView; later calls skip this
        // block and return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_checklist, container,
                    false);
            LinearLayout wallpaperLL = rootView.findViewById(R.id.support_view_ticket_cardview);
            LinearLayout counterLL = rootView.findViewById(R.id.support_fsn_cardview);
            wallpaperLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Replacement goes through the activity stored in the static
                        // MainActivity.context; any exception, such as a failed cast, is only
                        // printed and the click has no further effect.
                        EODchecklistFragment soAddFragment = new EODchecklistFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(soAddFragment, true, "EOD Checklist", "EOD Checklist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            counterLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The second card opens the same EODchecklistFragment class, differing
                        // only in the "SOD Checklist" strings passed to replaceFragment.
                        EODchecklistFragment soAddFragment = new EODchecklistFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(soAddFragment, true, "SOD Checklist", "SOD Checklist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Sets the shared static toolbar's title each time the host activity is created, so
        // returning to this screen restores "Checklist".
        MainActivity.toolbar.setTitle("Checklist");


    }


}
