/*
 * Shows a screen with a container for views added at runtime and a floating button that opens the
 * DSN add screen, passing on the "reason" string this fragment got in its arguments. The inflated
 * view is kept in a field and returned again on later onCreateView calls, so the view lookups and
 * listeners are set up only once per instance. The container is also published through a static
 * field, which onDestroy clears only while it still points at this instance's own container.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

public class DSNAddListFragment extends Fragment {


    private View mView;
    /**
     * Static, so one value is shared by every instance; the newest first inflation overwrites it.
     */
    public static LinearLayout dynamic_layout;
    TextView submit;
    /**
     * Stays empty when there are no arguments; with arguments it takes whatever "reason" maps to,
     * which is null if that key is absent.
     */
    String reason="";
    public DSNAddListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_dsnadd_list, container, false);
            dynamic_layout=(LinearLayout)mView.findViewById(R.id.dynamic_layout);
            submit=(TextView) mView.findViewById(R.id.submit);

            Bundle bundle = getArguments();
            if(!(bundle == null))
            {
                reason = bundle.getString("reason");

            }

            View fab = mView.findViewById(R.id.fab);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new fragment and a fresh bundle, copying the current
                    // reason under the same key.
                    Fragment dsnaddFragment = new DSNAddFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("reason", reason);

                    dsnaddFragment.setArguments(bundle);

                    ((MainActivity) MainActivity.context).replaceFragment(dsnaddFragment, true, "Dsn Add", "Dsn Add");
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance's teardown from clearing a container that a
        // newer instance has since stored.
        if (mView != null && dynamic_layout == mView.findViewById(R.id.dynamic_layout)) {
            dynamic_layout = null;
        }
    }
}
