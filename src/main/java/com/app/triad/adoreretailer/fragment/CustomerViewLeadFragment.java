/*
 * Shows a lead's details, which arrive as string arguments, and below them the phone's call-log
 * entries for the lead's mobile number. onCreateView fills the text fields and binds the adapter
 * to the callLogs list. It then either reads the call log at once or asks for READ_CALL_LOG. If
 * the permission is granted later, onRequestPermissionsResult runs the same read. getCallLogs
 * refills callLogs in place, so the adapter built on that list only needs a change notification.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.CallLogsAdapter;
import com.app.triad.adoreretailer.models.CallLogsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One lead, as the lead list hands it over, with the phone's calls to and from its mobile number.
 */
public class CustomerViewLeadFragment extends Fragment {

    /**
     * Request code that ties the permission result back to this fragment's own request.
     */
    private static final int CALL_LOG_PERMISSION = 301;

    /**
     * Handed to the adapter once and then refilled in place, never replaced, so the adapter always
     * sees the current entries.
     */
    private ArrayList<CallLogsModel> callLogs = new ArrayList<>();
    private CallLogsAdapter adapter;
    private String customer_mobile;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Lead");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_view_lead, container, false);
        Bundle args = getArguments();
        // Kept in a field because getCallLogs filters by it, and that read may run later, after a
        // permission grant.
        customer_mobile = args.getString("customer_mobile");
        ((TextView) rootView.findViewById(R.id.lead_id)).setText(args.getString("lead_id"));
        ((TextView) rootView.findViewById(R.id.lead_name)).setText(args.getString("customer_name"));
        ((TextView) rootView.findViewById(R.id.lead_mobile)).setText(customer_mobile);
        ((TextView) rootView.findViewById(R.id.lead_email)).setText(args.getString("customer_email"));
        ((TextView) rootView.findViewById(R.id.lead_status)).setText(args.getString("status"));
        ((TextView) rootView.findViewById(R.id.lead_date)).setText(args.getString("date"));
        ((TextView) rootView.findViewById(R.id.lead_call)).setText(args.getString("date_of_call") + " " + args.getString("time_of_call"));
        ((TextView) rootView.findViewById(R.id.lead_model)).setText(args.getString("model"));
        ((TextView) rootView.findViewById(R.id.lead_sales_loss)).setText(args.getString("sales_loss"));
        ((TextView) rootView.findViewById(R.id.lead_sales_loss_reason)).setText(args.getString("sales_loss_reason"));

        adapter = new CallLogsAdapter(callLogs);
        ((ListView) rootView.findViewById(R.id.call_logs_listview)).setAdapter(adapter);
        // Without the permission the list starts empty and stays empty unless the user grants it.
        if (ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            getCallLogs();
        } else {
            // The fragment's own requestPermissions, so the answer comes back to this fragment's
            // onRequestPermissionsResult with CALL_LOG_PERMISSION.
            requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, CALL_LOG_PERMISSION);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial or a cancelled request (empty grantResults) does nothing, which leaves the call
        // list empty.
        if (requestCode == CALL_LOG_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCallLogs();
        }
    }

    /**
     * Reads the calls whose number ends with the lead's mobile, newest first.
     */
    private void getCallLogs() {
        // Cleared first so that a second read, for example after a grant, does not append
        // duplicates.
        callLogs.clear();
        // The leading wildcard makes this a suffix match, so a logged number with a country code
        // in front of the lead's digits still matches.
        Cursor cursor = MainActivity.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                CallLog.Calls.NUMBER + " LIKE ?", new String[]{"%" + customer_mobile}, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Date date = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                CallLogsModel call = new CallLogsModel();
                call.Mobile_No = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // The same timestamp is formatted twice: day, short English month and year for the
                // date, and a 12-hour clock with AM/PM for the time.
                call.Call_Date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
                call.Time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
                // Taken as text straight from the call log, which stores the duration in seconds.
                call.Duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                // Only outgoing and incoming calls get their own label; every other type, such as
                // rejected or voicemail, is shown as "Missed".
                call.Call_type = type == CallLog.Calls.OUTGOING_TYPE ? "Outgoing" : type == CallLog.Calls.INCOMING_TYPE ? "Incoming" : "Missed";
                callLogs.add(call);
            }
            cursor.close();
        }
        // Runs even when the query returns null, so the adapter still refreshes to the cleared
        // list.
        adapter.notifyDataSetChanged();
    }
}
