/*
 * Shows one applied leave read entirely from the fragment arguments. It formats the id, the date
 * range, the day type and the reason into four text views, and it sets the shared toolbar title
 * once the activity exists.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

/**
 * Shows one applied leave from the arguments the leave list passes: "Leave Id", "Reason",
 * "From Date", "To Date", "Day Type" and "Time Type".
 */
public class AppliedLeaveViewerFragment extends Fragment {

    public AppliedLeaveViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applied_leave_viewer, container, false);
        // Arguments must be set before the fragment is shown, because the getString calls below
        // read them directly.
        Bundle leave = getArguments();
        String dayType = leave.getString("Day Type");
        String timeType = leave.getString("Time Type");
        // The time type is appended in parentheses only when present; for example, Half Day with
        // First Half gives "Half Day (First Half)".
        if (timeType != null && !timeType.isEmpty()) {
            dayType = dayType + " (" + timeType + ")";
        }
        ((TextView) view.findViewById(R.id.applied_leave_id)).setText("Leave Id : " + leave.getString("Leave Id"));
        ((TextView) view.findViewById(R.id.applied_leave_dates)).setText("From " + leave.getString("From Date") + " to " + leave.getString("To Date"));
        ((TextView) view.findViewById(R.id.applied_leave_type)).setText("Day Type : " + dayType);
        ((TextView) view.findViewById(R.id.applied_leave_reason)).setText("Reason : " + leave.getString("Reason"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title goes through MainActivity's static toolbar rather than the host activity, so
        // MainActivity must have set that field first.
        MainActivity.toolbar.setTitle("Leave");
    }
}
