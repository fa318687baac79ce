/*
 * Collects a walk-in count for a chosen date and posts it to one of two server endpoints. Which
 * endpoint is used depends on whether an activity code arrived in the fragment arguments. The
 * nested dialog writes the picked day, formatted, straight into the host activity's date label,
 * and submit reads that label and the count field back, so both must be filled before a request
 * goes out. With no activity code the entry is a plain walk-in that can only be dated yesterday or
 * earlier. With a code it is tied to that activity and may be dated today. A server status of "2"
 * shows a notice, resets the stored walk-in badge count and pops the back stack to leave the form.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivityWalkinFragment extends Fragment {

    private View rootView;
    private Context mCtx;
    AppCompatTextView tv_set_date_walkin;
    EditText et_walkin;
    AppCompatButton button_submit_walkin;
    /**
     * Read from the "activity_code" argument; null selects the plain walk-in path throughout this
     * file, which sets the allowed date range, the endpoint and the JSON keys used.
     */
    String  activity_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: a fragment created without a bundle keeps activity_code null and
        // behaves as a plain walk-in form.
        if (getArguments() != null) {
            if (getArguments() != null) {
                 activity_code = getArguments().getString("activity_code");


            }
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is reached as a static field of the main activity, so the title is set from
        // here each time the fragment is attached.
        MainActivity.toolbar.setTitle("Walk-in");

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and wired only once per fragment instance; when the fragment is
        // shown again, the cached view is returned with its typed count and chosen date still in
        // place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin, container, false);
            mCtx = getActivity();
            tv_set_date_walkin = rootView.findViewById(R.id.tv_set_date_walkin);
            et_walkin=rootView.findViewById(R.id.et_walkin);
            button_submit_walkin=rootView.findViewById(R.id.button_submit_walkin);
            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is passed on so the dialog applies the same date limit as the
                    // submit path it leads to.
                    DialogFragment newFragment = new SelectDateFragment(activity_code);
                    newFragment.show(getFragmentManager(), "DatePicker");
                }
            });

            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The date label is the only place the chosen date is kept, so an empty label
                    // means no date was picked yet; the picker is reopened for the user instead of
                    // submitting.
                    if(tv_set_date_walkin.getText().toString()==null||tv_set_date_walkin.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context, "Choose Date", Toast.LENGTH_SHORT).show();
                        DialogFragment newFragment = new SelectDateFragment(activity_code);
                        newFragment.show(getFragmentManager(), "DatePicker");
                    }else if(et_walkin.getText().toString()==null||et_walkin.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context, "Enter number of walkIns", Toast.LENGTH_SHORT).show();

                    }else {
                        // A null code posts to the plain walk-in endpoint, otherwise to the
                        // activity one; the count text is sent exactly as typed.
                        if(activity_code==null){
                            walkinSubmit();
                        }else {
                            ActivitywalkinSubmit();
                        }
                    }


                }
            });

        }
        return rootView;
    }

    /**
     * Builds the plain walk-in payload and posts it. The date key here is "selecteddate", while
     * the activity variant below uses "selected_date", so the two payloads are not
     * interchangeable.
     */
    private void walkinSubmit() {

        JSONStringer jsonStringer = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("selecteddate").value(tv_set_date_walkin.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("walkin").value(et_walkin.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON build error leaves the stringer null, and then no request is sent.
        if (jsonStringer == null) {
            return;
        }
        String url = "https://retailer.example/api/retailer/walkin/walkin_form";
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                // A null or empty body is reported as a submission error; a body that is not JSON,
                // or lacks "status" or "message", ends in the catch and changes nothing on screen.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String Status = jsonObject.getString("status");
                        String Message = jsonObject.getString("message");
                        // Only status "2" is acted on, and the notice text comes from the "data"
                        // field rather than "message".
                        if (Status.equals("2")) {
                             UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // When the stored walk-in count is non-zero, the badge is
                                    // redrawn from the stored notification count and the walk-in
                                    // count is stored as "0", so later submits skip this step.
                                    if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                        ((MainActivity) MainActivity.context).updateHotCount(Integer.parseInt(PreferenceConfigration.getPreference("NotiCount")));
                                        PreferenceConfigration.
                                                setPreference("WalkinCount", "0");
                                    }
                                    // Popping the back stack leaves this form and returns to the
                                    // screen that added it.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }

                                }
                            });

                        }
                    } catch (Exception e) {
                    }

                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Error in submission");

                        }
                    });
                }
            }

        });
    }

    /**
     * Date picker dialog that writes its pick into the host activity's view with id
     * tv_set_date_walkin instead of returning it, so it only has an effect while that view is on
     * screen.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        String  activity_code;

        public SelectDateFragment() {
        }

        /**
         * The code is also put in the arguments bundle so that a dialog re-created by the
         * framework through the empty constructor can read it back in onCreateDialog.
         */
        public  SelectDateFragment(String activity_code){

            this.activity_code = activity_code;
            Bundle arguments = new Bundle();
            arguments.putString("activity_code", activity_code);
            setArguments(arguments);
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the code from the arguments rather than the field, since the field is not
            // restored when the dialog is re-created.
            activity_code = getArguments().getString("activity_code");
            final Calendar cale = Calendar.getInstance();
            // The dialog opens on today; Calendar.MONTH is zero-based, which is what
            // DatePickerDialog expects.
            int yy = cale.get(Calendar.YEAR);
            int mm = cale.get(Calendar.MONTH);
            int dd = cale.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    this, yy, mm, dd);

            if(activity_code==null){
                // 86400000 ms is 24 hours, so for plain walk-ins the latest selectable day is
                // yesterday; activity walk-ins may go up to now.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 86400000);
            }else {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Calendar.getInstance carries the current time of day and set replaces only the date,
            // so the pick is compared as the chosen day at the present clock time.
            final Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            long date1 = cal.getTimeInMillis();
            Date lastlogoutdate = new Date(date1);

            // Plain walk-ins may be dated up to yesterday, activity walk-ins up to today
            if(activity_code==null){
                // Example: picking yesterday gives a time about 24 hours before now, which is not
                // after the cutoff of now minus 86400000 ms, so it is accepted. Picking today
                // lands about a day after the cutoff and is refused.
                Date todaysdt = new Date(System.currentTimeMillis() - 86400000);
                if (lastlogoutdate.after(todaysdt)) {
                    if (lastlogoutdate.equals(todaysdt)) {
                        Toast.makeText(getActivity(), "You can not select current date.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    final Calendar cale = Calendar.getInstance();
                    cale.set(year, monthOfYear, dayOfMonth);
                    TextView tv_set_date_walkin = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);

                    if (tv_set_date_walkin != null) {
                        // The shared formatter writes year, month and day separated by hyphens,
                        // with a one-based month, so a picker month of 0 is written as "01"; this
                        // text is what submit later sends.
                        tv_set_date_walkin.setText(dateFormatter.format(cale.getTime()));
                    }
                }
            }else {
                // For activity walk-ins the cutoff is the present moment, so any pick of today is
                // accepted and only later days are refused.
                Date todaysdt = new Date(System.currentTimeMillis());
                if (lastlogoutdate.after(todaysdt)) {
                    Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();

                } else {
                    final Calendar cale = Calendar.getInstance();
                    cale.set(year, monthOfYear, dayOfMonth);
                    TextView tv_set_date_walkin = (TextView) getActivity().findViewById(R.id.tv_set_date_walkin);

                    if (tv_set_date_walkin != null) {
                        tv_set_date_walkin.setText(dateFormatter.format(cale.getTime()));
                    }
                }
            }


        }
    }
    /**
     * Shared by every dialog instance; SimpleDateFormat keeps internal state, and in this file it
     * is only used from onDateSet.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");



    /**
     * Same flow as walkinSubmit, but it adds "activity_id", names the date "selected_date", posts
     * to the activity walk-in create endpoint and shows the response's "message" on success.
     */
    private void ActivitywalkinSubmit() {
        JSONStringer jsonStringer = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(uniquecode)
                    .key("selected_date").value(tv_set_date_walkin.getText().toString())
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
        String url = "https://retailer.example/api/retailer/activity/activity_walkin/create";
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String Status = jsonObject.getString("status");
                        String Message = jsonObject.getString("message");
                        if (Status.equals("2")) {
                             UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                        ((MainActivity) MainActivity.context).updateHotCount(Integer.parseInt(PreferenceConfigration.getPreference("NotiCount")));
                                        PreferenceConfigration.
                                                setPreference("WalkinCount", "0");
                                    }
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }

                                }
                            });

                        }
                    } catch (Exception e) {
                    }

                } else {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                             UtilityMethods.ShowSnackBarNotification("Error in submission");
                        }
                    });

                }
            }

        });
    }
}
