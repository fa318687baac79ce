/*
 * Lets a user request leave by choosing either a single full day or a from/to date range, entering
 * a reason and posting the request as JSON to the server. onCreateView inflates the layout and
 * calls bindView, which finds the widgets and routes the date icons and the submit button to
 * onClick; two clickable rows switch mDaySelection between "Full Day" and "Multiple Days" and show
 * or hide the to-date field. The date picker dialogs write yyyy-MM-dd strings into the edit texts,
 * and submitLeaveRequest reads, validates and passes those strings to applyLeave. applyLeave
 * builds the request body and reacts to the server's status code; on status "2" it shows the
 * message and pops the back stack.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ApplyLeaveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ApplyLeaveFragment extends Fragment implements View.OnClickListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Spinner mLeaveDaysSpinner;
    private LinearLayout mLeaveDateLinearLayout;
    private LinearLayout mLeaveTimeLinearLayout;
    private LinearLayout mLeaveDateRangeLinearLayout;
    private Spinner mLeaveTimeSpinner;
    private EditText mLeaveTimeEditText;
    private EditText mLeaveFromDateEditText;
    private EditText mLeaveToDateEditText;
    private EditText mLeaveDescriptionEditText;
    private ImageView mLeaveTimeImageView;
    private ImageView mLeaveFromDateImageView;
    private ImageView mLeaveToDateImageView;
    private TextView mDescriptiveLabel;
    private Button mSubmitButton;
    LinearLayout fullday_ll,multipleday_ll;
    /**
     * Current leave mode, which starts as "Full Day" to match the row that is fully opaque at
     * first. submitLeaveRequest picks its branch by exact string comparison, so any value stored
     * here must match one of the literals it checks.
     */
    private String mDaySelection = "Full Day";
    /**
     * Filled by submitLeaveRequest right before applyLeave is called. mTimeType is also written by
     * the time spinner listener, but each branch of submitLeaveRequest assigns it again before
     * sending.
     */
    private String mParam1,mFromDate, mToDate,mReason,mTimeType;
    private String mParam2;
    int ex = 0;

    /**
     * Items shown by mLeaveDaysSpinner; bindView binds them with a plain ArrayAdapter.
     */
    private String[] mLeaveDays = {"Multiple Days", "Full Day"};
    private String[] mLeaveTime = {"First Half", "Second Half"};
    private AddFragmentCallBack mListener;
    /**
     * Created in bindView with the pattern yyyy-MM-dd and Locale.US, so the digits stay ASCII on
     * any device locale. The same instance formats the picked dates and parses the from date back
     * in showToDatePicker, so the written and parsed text always agree.
     */
    private SimpleDateFormat mDateFormatter;
    /**
     * One dialog per date field; each is rebuilt every time its icon is tapped.
     */
    private DatePickerDialog mDatePickerDialog,mFromDatePickerDialog,mToDatePickerDialog;
    private View mView;
    private Context mCtx;

    public ApplyLeaveFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApplyLeaveFragment.
     */
    public static ApplyLeaveFragment newInstance(String param1, String param2) {
        // The parameters go into the arguments bundle rather than fields, so they survive when the
        // system recreates the fragment; onCreate reads them back.
        ApplyLeaveFragment fragment = new ApplyLeaveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is built with the bare constructor, and mParam1
        // and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
        // Must run after the inflate above, because bindView looks up every widget through mView.
        bindView();
        fullday_ll = (LinearLayout)mView.findViewById(R.id.fullday_ll);
        multipleday_ll = (LinearLayout)mView.findViewById(R.id.multiple_days_ll);


        // Selecting full day hides the to-date field and icon, and dims the other row to 0.5 alpha
        // as the selection marker. A to-date that was already typed stays in the field, but the
        // Full Day branch of submitLeaveRequest ignores it.
        fullday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeaveToDateEditText.setVisibility(View.GONE);
                mLeaveToDateImageView.setVisibility(View.GONE);
                fullday_ll.setAlpha(1);
                multipleday_ll.setAlpha(0.5f);
                mDaySelection = "Full Day";

            }
        });

        // Selecting multiple days shows the to-date field again and flips which row is dimmed, so
        // showToDatePicker can be reached from its icon.
        multipleday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeaveToDateEditText.setVisibility(View.VISIBLE);
                mLeaveToDateImageView.setVisibility(View.VISIBLE);
                multipleday_ll.setAlpha(1);
                fullday_ll.setAlpha(0.5f);
                mDaySelection = "Multiple Days";

            }
        });

        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();

        // Sets the title through MainActivity's static toolbar, so that toolbar must already be
        // initialised when this fragment's activity is created.
        MainActivity.toolbar.setTitle("Leave");
    }

    private void bindView(){
        // The activity is kept as mCtx and used for the adapter, the dialogs and the validation
        // toasts in later calls.
        mCtx = getActivity();
        mLeaveDaysSpinner = (Spinner)mView.findViewById(R.id.leave_apply_type_spinner);
        mLeaveDateLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_date_ll);
        mLeaveTimeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_time_ll);
        mLeaveDateRangeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_multiple_date_ll);
        mLeaveTimeSpinner = (Spinner) mView.findViewById(R.id.leave_apply_time_type_spinner);
        mLeaveTimeEditText = (EditText) mView.findViewById(R.id.leave_apply_date_et);
        mLeaveFromDateEditText = (EditText) mView.findViewById(R.id.leave_apply_fromdate_et);
        mLeaveToDateEditText = (EditText) mView.findViewById(R.id.leave_apply_todate_et);
        mLeaveDescriptionEditText = (EditText) mView.findViewById(R.id.leave_apply_description_et);
        mLeaveTimeImageView = (ImageView) mView.findViewById(R.id.leave_apply_date_img);
        mLeaveFromDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_fromdate_img);
        mLeaveToDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_todate_img);
        mSubmitButton = (Button) mView.findViewById(R.id.leave_apply_submit_button);
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Binds the mode labels to the days spinner; the visible mode switch in this code is done
        // by the two rows in onCreateView.
        mLeaveDaysSpinner.setAdapter(new ArrayAdapter(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveDays));
        Log.e("selected string is ", "" + mLeaveDaysSpinner.getSelectedItem());
        // Records the chosen half label in mTimeType whenever the time spinner selection changes.
        mLeaveTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                mTimeType = arg0.getItemAtPosition(position)
                        .toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // All four clickable views share this fragment's onClick, which dispatches on the view id.
        mLeaveTimeImageView.setOnClickListener(this);
        mLeaveFromDateImageView.setOnClickListener(this);
        mLeaveToDateImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * Fills mLeaveTimeEditText, the single-date field that the Half Day branch of
     * submitLeaveRequest reads.
     */
    private void showDatePicker(){
        Calendar.getInstance();
        // The dialog's initial year, month and day are read from a Date built from
        // MainActivity.currentDate.
        Date currentDate = new Date(MainActivity.currentDate);


        mDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);

                long milliTime = c.getTimeInMillis();

                Date d = new Date(milliTime);
                Date tday = new Date();
                // The picked day carries the current time of day, and tday is created afterwards.
                // Picking today at 10:00:00.000 against a tday of 10:00:00.005 therefore counts as
                // before, so today is rejected with the toast.
                if(d.before(tday)){
                    Toast.makeText(getActivity(),"You can not select past date.", Toast.LENGTH_LONG).show();
                }
                else {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    // Only a date that passes the check is written, formatted as yyyy-MM-dd.
                    mLeaveTimeEditText.setText(mDateFormatter.format(newDate.getTime()));
                }
            }
        },currentDate.getYear(),currentDate.getMonth(),currentDate.getDay());

        // The minimum is now plus 86,400,000 ms (1000*60*60*24, which fits in an int), so tomorrow
        // is the earliest day the picker offers.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()+(1000*60*60*24));
        mDatePickerDialog.show();
    }

    private void showFromDatePicker(){
        // Clearing the to-date whenever the from picker opens forces the to-date to be picked
        // again, so it is always checked against the current from date.
        mLeaveToDateEditText.setText("");

        final Date currentDate = new Date(MainActivity.currentDate);
        // The dialog opens on today's year, month and day taken from this calendar.
        final Calendar newCalendar = Calendar.getInstance();
        mFromDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);

                long milliTime = c.getTimeInMillis();

                Date d = new Date(milliTime);
                Date tday = new Date();

                // Same past-date rule as showDatePicker: a day earlier than the moment of picking
                // is refused and the field is left unchanged.
                if(d.before(tday)){
                    Toast.makeText(getActivity(),"You can not select past date.", Toast.LENGTH_LONG).show();
                }
                else {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mLeaveFromDateEditText.setText(mDateFormatter.format(newDate.getTime()));
                }
            }
        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));


        newCalendar.add(Calendar.DATE,1);

        // As in showDatePicker, tomorrow is the earliest selectable day.
        mFromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()+(1000*60*60*24));
        mFromDatePickerDialog.show();
    }

    private void showToDatePicker(){
        // The from date is required first because both the to-picker's minimum and the later check
        // are derived from it.
        if(mLeaveFromDateEditText.getText().toString().equals("")){
            Toast.makeText(mCtx,"Please select the date from when you want to take the leave",Toast.LENGTH_LONG).show();
        }else {
            String string1 = mLeaveFromDateEditText.getText().toString();
            Date d = null;

            try {
                // Parses the from text back into a Date at midnight of that day in the default
                // time zone; on a ParseException, d stays null.
                d = mDateFormatter.parse(string1);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            Date currentDate = new Date(MainActivity.currentDate);
            Calendar newCalendar = Calendar.getInstance();
            mToDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);

                    long milliTime = c.getTimeInMillis();

                    Date d = new Date(milliTime);

                    try {
                        // Parses the from date again inside the callback, so the check uses the
                        // field's text at the moment of picking. A to-date earlier than the from
                        // date shows the toast and returns without touching the field.
                        Date tday = new SimpleDateFormat("yyyy-MM-dd").parse(mLeaveFromDateEditText.getText().toString());
                        if(d.before(tday)){
                            Toast.makeText(getActivity(),"Invalid date selected",Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mLeaveToDateEditText.setText(mDateFormatter.format(newDate.getTime()));

                }
            },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is the from date at midnight plus one day, so if the from date is day D
            // the earliest to-date offered is D+1.
            mToDatePickerDialog.getDatePicker().setMinDate(d.getTime()+86400000);
            mToDatePickerDialog.show();
        }
    }

    /**
     * Three separate checks on mDaySelection; the branch that matches reads its fields and
     * validates them in order. It toasts the first empty one, and only when all are filled does it
     * call applyLeave with the user's "uniquecode" preference.
     */
    private void submitLeaveRequest(){
        // A date range: both dates come from the from and to fields, and the time type is sent as
        // an empty string.
        if(mDaySelection.equals("Multiple Days")){
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveToDateEditText.getText().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();
            mTimeType = "";
            if(mFromDate == null || mFromDate.isEmpty()){
                Toast.makeText(mCtx,"Please select from date",Toast.LENGTH_SHORT).show();
            }
            else if(mToDate == null || mToDate.isEmpty()){
                Toast.makeText(mCtx,"Please select to date",Toast.LENGTH_SHORT).show();
            }
            else if(mReason == null || mReason.isEmpty()){
                Toast.makeText(mCtx,"Please provide reason for leave",Toast.LENGTH_SHORT).show();
            }
            else {
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }
        }
        // Runs only when mDaySelection is "Half Day": the single date field fills both ends of the
        // range, and the half comes from the time spinner.
        if(mDaySelection.equals("Half Day")){
            mFromDate = mLeaveTimeEditText.getText().toString();
            mToDate = mLeaveTimeEditText.getText().toString();
            mTimeType = mLeaveTimeSpinner.getSelectedItem().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();
            if(mFromDate == null || mFromDate.isEmpty()){
                Toast.makeText(mCtx,"Please select date",Toast.LENGTH_SHORT).show();
            }
            else if(mReason == null || mReason.isEmpty()){
                Toast.makeText(mCtx,"Please provide reason for leave",Toast.LENGTH_SHORT).show();
            }
            else {
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }
        }
        // A single day: the from date fills both leave_from and leave_to, so the server receives a
        // one-day range.
        if(mDaySelection.equals("Full Day")){
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveFromDateEditText.getText().toString();
            mTimeType = "";
            mReason = mLeaveDescriptionEditText.getText().toString();
            if(mFromDate == null || mFromDate.isEmpty()){
                Toast.makeText(mCtx,"Please select date",Toast.LENGTH_SHORT).show();
            }
            else if(mReason == null || mReason.isEmpty()){
                Toast.makeText(mCtx,"Please provide reason for leave",Toast.LENGTH_SHORT).show();
            }
            else {
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; otherwise attaching fails right
        // away with a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding the old host.
        mListener = null;
    }

    /**
     * Builds a flat JSON object from the arguments plus the token from UtilityMethods.tokenValue()
     * and the stored "device" preference. If building it throws a JSONException, the stringer
     * stays null and the method returns before any request is sent.
     */
    private void applyLeave(String userId, String leaveType, String leaveFrom, String leaveTo, String reason, String leavetime) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(userId)
                    .key("leave_type").value(leaveType)
                    .key("leave_from").value(leaveFrom)
                    .key("leave_to").value(leaveTo)
                    .key("leave_reason").value(reason)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("leave_time").value(leavetime)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }

        // Sends the body as a POST through OKhttpConnect with a loader; the result arrives in one
        // of the two callbacks below.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/leave/request", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                Log.e("View Leave list", "" + response);
                // An empty or null response ends the callback with no feedback to the user.
                if (response == null || response.isEmpty()) {
                    return;
                }
                try {

                    JSONObject obj = new JSONObject(response);
                    String message = "";
                    String status = "";
                    // getString throws JSONException when "status" or "message" is missing; the
                    // catch below only logs it, so the user sees nothing.
                    status = obj.getString("status");
                    message = obj.getString("message");
                    // Status "0" shows the server's message as a snackbar and keeps the form open.
                    if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification ( message);
                    }

                    else if(status.equals("-1"))
                    {
                        final String restartAppMsg = obj.getString("message");

                        // getActivity is null once the fragment is detached, and the dialog is
                        // then skipped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // Status "-1" shows the server's message in a dialog, posted to the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                    UtilityMethods.requestDialog(restartAppMsg);
                            }
                        });
                    }

                    else if(status.equals("2"))
                    {
                        final String messages = obj.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.ShowSnackBarNotification(messages);

                                FragmentManager fm = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                if(fm != null) {
                                    fm.popBackStack();
                                }
                            }
                        });

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The same detach guard as above: with no activity there is nowhere to show the
                // toast.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The toast is posted through runOnUiThread, so it shows on the main thread
                // whatever thread delivers the failure.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Unable to submit leave request. Please try again.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler for all four clickable views: each date icon opens its own picker, and the
        // button runs validation and submission.
        switch (view.getId()){
            case R.id.leave_apply_date_img:
                showDatePicker();
                ex = 1;
                break;
            case R.id.leave_apply_fromdate_img:
                showFromDatePicker();
                break;
            case R.id.leave_apply_todate_img:
                showToDatePicker();
                break;
            case R.id.leave_apply_submit_button:
                submitLeaveRequest();
                break;
        }
    }

}
