/*
 * Collects a date and a walk-in count and posts them to the server. It picks one of two endpoints
 * by whether an "activity_code" argument was supplied. The nested SelectDateFragment dialog writes
 * the picked date straight into the activity's tv_set_date_walkin view, and the submit button
 * reads that text back as "selecteddate". Both submit paths build nearly the same JSON from
 * preferences and the two inputs. On a status "2" reply they reset the WalkinCount preference,
 * refresh the badge through MainActivity and pop the back stack to leave the form.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Consist the code/UI for walk-in collection.
 */
public class CustomerWalkinFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Context mCtx;

    private View rootView;
    private String mParam1;
    private String mParam2;
    /**
     * These three views are looked up once in onCreateView and stay bound to the cached rootView
     * for the fragment's life.
     */
    AppCompatTextView tv_set_date_walkin;
    EditText et_walkin;
    AppCompatButton button_submit_walkin;
    /**
     * Non-null only when the arguments hold an "activity_code" key. It makes the submit button
     * call ActivitywalkinSubmit instead of walkinSubmit, and it is sent as "activity_id".
     */
    private String activity_code;

    /**
     * Stores both strings under ARG_PARAM1 and ARG_PARAM2 but adds no "activity_code", so an
     * instance built here keeps activity_code null and submits through walkinSubmit.
     */
    public static CustomerWalkinFragment newInstance(String param1, String param2) {
        CustomerWalkinFragment fragment = new CustomerWalkinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CustomerWalkinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor and no
        // setArguments call; all three fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Sets the title on MainActivity's static toolbar. It runs again each time the
        // activity-created callback fires for a reused view, so the title is restored on return.
        MainActivity.toolbar.setTitle("Add Walkin");



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in rootView, so when the fragment's view is recreated, for
        // example on coming back from the back stack, the same view is returned with its typed
        // count and chosen date, and the listeners below are not attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin, container, false);
            mCtx = getActivity();

            tv_set_date_walkin = (AppCompatTextView) rootView.findViewById(R.id.tv_set_date_walkin);
            et_walkin = (EditText) rootView.findViewById(R.id.et_walkin);
            button_submit_walkin = (AppCompatButton) rootView.findViewById(R.id.button_submit_walkin);

            // Tapping the date text opens the picker. Any exception while showing it is swallowed
            // and the field keeps its old text.
            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DialogFragment newFragment = new SelectDateFragment();
                        newFragment.show(getFragmentManager(), "DatePicker");
                    } catch (Exception e) {
                    }
                }
            });
            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation checks the date first, then the count. An empty date both warns
                    // and opens the picker, while an empty count only warns. The count text is
                    // sent as typed, with no numeric check in this code.
                    if (tv_set_date_walkin.getText().toString() != null && !tv_set_date_walkin.getText().toString().isEmpty()) {
                        if (et_walkin.getText().toString() != null && !et_walkin.getText().toString().isEmpty()) {
                            // A null activity_code means a plain walk-in entry; otherwise the
                            // activity-specific endpoint is used.
                            if(activity_code ==null) {
                            walkinSubmit();
                            }else {
                                ActivitywalkinSubmit();
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Enter number of walkIns", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Choose Date", Toast.LENGTH_SHORT).show();
                        DialogFragment newFragment = new SelectDateFragment();
                        // Opened through MainActivity's support fragment manager with the same
                        // "DatePicker" tag used by the date-text tap.
                        newFragment.show(((MainActivity) (MainActivity.context)).getSupportFragmentManager(), "DatePicker");
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Send walk-in data to server.
     */
    private void walkinSubmit() {
        // Stays null if building the JSON throws; the null check below then returns without
        // sending anything.
        JSONStringer jsonStringer = null;
        try {

            // Payload holds the stored uniquecode, the date text in the yyyy-MM-dd form written by
            // SelectDateFragment, a token from UtilityMethods, the raw count text and the stored
            // device value.
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }
        // In the callback, status "2" is success and "0" shows the server message; any other
        // status is ignored. A null or empty body, or one that is not valid JSON, shows "Error in
        // submission" when the fragment is still attached.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/walkin/walkin_form",
                jsonStringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String Result) {
                        if (Result != null && !Result.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(Result);
                                String status = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");

                                if (status.equals("2")) {
                                    String data = jsonObject.getString("data");
                                    // On success the snackbar shows the reply's "data" field, not
                                    // its "message".
                                    UtilityMethods.ShowSnackBarNotification(data);

                                    if (MainActivity.context != null) {
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    // A nonzero WalkinCount redraws the badge with
                                                    // NotiCount and resets WalkinCount to "0", so the
                                                    // reset happens once per pending count. A
                                                    // non-numeric WalkinCount throws here, and the catch
                                                    // below then skips the back-stack pop as well.
                                                    if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                                        ((MainActivity) MainActivity.context).updateHotCount(Integer.parseInt(PreferenceConfigration.getPreference("NotiCount")));
                                                        PreferenceConfigration.setPreference("WalkinCount", "0");
                                                    }

                                                    // Popping leaves this form. When it was pushed from
                                                    // CustomerWalkinListFragment, that fragment's
                                                    // onResume reloads its list if it has no activity
                                                    // code.
                                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                } else if (status.equals("0")) {
                                    // The server message for status "0" is shown from the attached
                                    // activity's UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(msg);

                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (getActivity() != null) {
                                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                                }
                            }

                        } else {
                            if (getActivity() != null) {
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException exception) {

                    }
                });
    }
    /**
     * Send walk-in data to server.
     */
    private void ActivitywalkinSubmit() {
        // Same payload as walkinSubmit plus "activity_id" taken from the argument, sent to the
        // activity walk-in endpoint.
        JSONStringer jsonStringer = null;
        try {

            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(uniquecode)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }
        // Besides "2" and "0", this reply handler treats status "-1" by opening a dialog that
        // shows the server message. An exception while parsing or handling the reply is caught
        // with no message shown.
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/activity/activity_walkin/create",
                jsonStringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String Result) {
                        if (Result != null && !Result.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(Result);
                                String status = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");
                                if (status.equals("-1")) {
                                    final String restartAppMsg = jsonObject.getString("message");
                                    getActivity().runOnUiThread(new Runnable()
                                    {

                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(restartAppMsg);

                                        }
                                    });
                                }else if (status.equals("2")) {
                                    String data = jsonObject.getString("data");
                                    UtilityMethods.ShowSnackBarNotification(data);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                // Same badge reset and back-stack pop as the success
                                                // branch of walkinSubmit.
                                                if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                                    ((MainActivity) MainActivity.context).updateHotCount(Integer.parseInt(PreferenceConfigration.getPreference("NotiCount")));
                                                    PreferenceConfigration.setPreference("WalkinCount", "0");
                                                }

                                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                                }

                                        }
                                    });
                                } else if (status.equals("0")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(msg);

                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A null or empty body shows the generic error on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException exception) {

                    }
                });
    }
    /**
     * Shared by every SelectDateFragment and uses the default locale. It yields a four-digit year,
     * two-digit month and two-digit day joined by hyphens, which becomes the selecteddate value.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The picker returns nothing to its caller. It finds tv_set_date_walkin in the hosting
     * activity and sets its text directly, so it only has an effect while the walk-in form's view
     * is attached.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date. Calendar.MONTH is zero-based, which is also what
            // DatePickerDialog takes and hands back.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePic = new DatePickerDialog(getActivity(), this, year, month, day);
            String strtype = PreferenceConfigration.getPreference("KRE_TYPE");

            // Days after today cannot be picked.
            datePic.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePic;

        }

        /**
         * Decides whether the picked day may be used by comparing it with the "Time" preference.
         * That preference is parsed as yyyy-MM-ddHH:mm:ss, with no separator between day and hour.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            final Calendar calc = Calendar.getInstance();
            // calc holds the picked day at the current time of day; only its yyyy-MM-dd part is
            // compared below.
            calc.set(year, month, day);
            long date = calc.getTimeInMillis();
            Date d1 = new Date(date);
            String strtype = PreferenceConfigration.getPreference("KRE_TYPE");


                try {

                    Calendar now = Calendar.getInstance();
                    DateFormat tf = new DateFormat();
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                    // A missing or unparsable "Time" value throws here, and the catch leaves the
                    // date field unchanged.
                    Date last_time = ft.parse(PreferenceConfigration.getPreference("Time"));

                    cal.setTime(new Date(System.currentTimeMillis()));
                    // The cutoff is today at 18:00:00.
                    cal.set(Calendar.HOUR_OF_DAY, 18);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    // Today's date is only accepted once the last recorded time is past 18:00
                    if (last_time.after(cal.getTime()) && tf.format("yyyy-MM-dd", calc.getTime()).toString().
                            equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                        // Example: Time is 19:30 on the day being picked, and today is that same
                        // day. 19:30 is after today's 18:00 cutoff and the days match, so the date
                        // is written.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, day);
                        // Looked up in the activity's whole view tree. A null result, when the
                        // form is not on screen, skips the update.
                        TextView textView = (TextView) getActivity()
                                .findViewById(R.id.tv_set_date_walkin);
                        if (textView != null)
                            textView.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        // Reached when Time is at or before today's 18:00, or falls on a different
                        // day from the pick. Example: with Time at 17:30 on the picked day the
                        // toast appears. A pick on any day other than Time's day is written
                        // through.
                        if (tf.format("yyyy-MM-dd", calc.getTime()).toString().
                                equals(UtilityMethods.formateDateFromstring("yyyy-MM-ddHH:mm:ss", "yyyy-MM-dd", PreferenceConfigration.getPreference("Time")))) {
                            Toast.makeText(getActivity(),"Kindly update your current date walkins data at the end of the day.", Toast.LENGTH_LONG).show();
                        } else {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, month, day);
                            TextView textView = (TextView) getActivity()
                                    .findViewById(R.id.tv_set_date_walkin);
                            if (textView != null)
                                textView.setText(dateFormatter.format(newDate.getTime()));
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
    }
}
