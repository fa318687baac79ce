/*
 * Collects a new lead's customer details, status, product, model and call date and time, checks
 * them, and posts them with the session keys and an optional activity_code. The date and time
 * pickers both write into one Calendar field, which ends up holding the chosen call moment. The
 * formatted text views are what is sent. On a successful reply the fragment sets a wakeup alarm
 * for that moment through AlarmManager, keyed by the returned lead id, and then pops itself off
 * the back stack.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.recievers.AlarmReceiver;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Form for a new lead: customer, status, product and when to call. With an activity_code argument
 * the lead belongs to that activity. A created lead gets a call reminder at its call time.
 */
public class CustomerCreateLeadSubmitFragment extends Fragment {

    /**
     * Stays null without arguments or without the key, and is sent as activity_id either way.
     */
    private String activity_code;
    private EditText et_name, et_mobile, et_email, et_model;
    private Spinner status_spinner, product_spinner;
    private AppCompatTextView tv_date_of_call, tv_time_of_call;
    /**
     * Starts at the fragment's creation time, so the pickers open on today and the current time.
     * Picking a time zeroes the seconds but leaves the milliseconds from creation.
     */
    private Calendar callTime = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activity_code = getArguments().getString("activity_code");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Create Lead");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_create_lead, container, false);
        et_name = rootView.findViewById(R.id.et_customer_name);
        et_mobile = rootView.findViewById(R.id.et_customer_mobile);
        et_email = rootView.findViewById(R.id.et_customer_email);
        et_model = rootView.findViewById(R.id.et_model);
        status_spinner = rootView.findViewById(R.id.lead_status_spinner);
        product_spinner = rootView.findViewById(R.id.product_spinner);
        // Entries come from the static MainActivity.ProductListForAdapter. createLead sends an
        // empty category for position 0, so the first entry acts as a placeholder.
        product_spinner.setAdapter(new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter));
        tv_date_of_call = rootView.findViewById(R.id.tv_date_of_call);
        tv_time_of_call = rootView.findViewById(R.id.tv_time_of_call);

        tv_date_of_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker reports zero-based months, as Calendar expects, so the month
                        // passes straight through. The hour and minute already in callTime are
                        // kept.
                        callTime.set(year, month, day);
                        // Locale.ENGLISH keeps ASCII digits whatever the device locale, since this
                        // text is sent as date_of_call.
                        tv_date_of_call.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(callTime.getTime()));
                    }
                }, callTime.get(Calendar.YEAR), callTime.get(Calendar.MONTH), callTime.get(Calendar.DAY_OF_MONTH));
                // A call is planned from today on.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();
            }
        });
        tv_time_of_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final true gives a 24-hour picker, which matches the HH:mm text below.
                new TimePickerDialog(MainActivity.context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        callTime.set(Calendar.HOUR_OF_DAY, hour);
                        callTime.set(Calendar.MINUTE, minute);
                        callTime.set(Calendar.SECOND, 0);
                        tv_time_of_call.setText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(callTime.getTime()));
                    }
                }, callTime.get(Calendar.HOUR_OF_DAY), callTime.get(Calendar.MINUTE), true).show();
            }
        });

        AppCompatButton submit = rootView.findViewById(R.id.button_submit_lead);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. Email and model are optional.
                if (et_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_SHORT).show();
                } else if (et_mobile.getText().toString().trim().length() != 10) {
                    Toast.makeText(MainActivity.context, "Enter a 10 digit mobile number", Toast.LENGTH_SHORT).show();
                } else if (status_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Status", Toast.LENGTH_SHORT).show();
                } else if (tv_date_of_call.getText().toString().isEmpty() || tv_time_of_call.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Choose date and time of call", Toast.LENGTH_SHORT).show();
                } else {
                    createLead();
                }
            }
        });
        return rootView;
    }

    /**
     * Posts the lead. Status "2" shows the message, sets the call reminder and returns to the lead
     * list, which loads again; "0" shows the message.
     */
    private void createLead() {
        JSONStringer jsonStringer = null;
        try {
            // Text fields are sent trimmed, as they were checked. Date and time go as the shown
            // yyyy-MM-dd and HH:mm text.
            jsonStringer = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .key("customer_name").value(et_name.getText().toString().trim())
                    .key("customer_mobile").value(et_mobile.getText().toString().trim())
                    .key("customer_email").value(et_email.getText().toString().trim())
                    .key("status").value(status_spinner.getSelectedItem().toString())
                    .key("product_category").value(product_spinner.getSelectedItemPosition() > 0 ? product_spinner.getSelectedItem().toString() : "")
                    .key("model").value(et_model.getText().toString().trim())
                    .key("date_of_call").value(tv_date_of_call.getText().toString())
                    .key("time_of_call").value(tv_time_of_call.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null only if building the JSON threw; nothing is sent then.
        if (jsonStringer == null) {
            return;
        }
        // Captured now, so the reminder uses the submitted values even if the fields change before
        // the reply.
        final String name = et_name.getText().toString().trim();
        final String mobile = et_mobile.getText().toString().trim();
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer-portal.example/api/retailer/lead/create", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    // Status "2" means the lead was created. lead_id is parsed to an int to key
                    // the alarm. A non-numeric id throws into the catch below, and then neither
                    // the reminder nor the navigation happens.
                    if (status.equals("2")) {
                        final int leadId = Integer.parseInt(jsonObject.getString("lead_id"));
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                                scheduleCallReminder(leadId, name, mobile);
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        });
                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Has AlarmReceiver remind the user to call the lead at its call time, one alarm per lead.
     */
    private void scheduleCallReminder(int leadId, String name, String mobile) {
        // The application context is used, so the PendingIntent and the alarm do not depend on the
        // activity that scheduled them.
        Context context = MainActivity.context.getApplicationContext();
        Intent alarm = new Intent(context, AlarmReceiver.class);
        alarm.putExtra("phoneno", mobile);
        alarm.putExtra("name", name);
        // The lead id is the request code, so each lead gets its own PendingIntent. Scheduling
        // again for the same id updates the extras, and AlarmManager replaces the earlier alarm
        // that has an equal PendingIntent.
        PendingIntent reminder = PendingIntent.getBroadcast(context, leadId, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. A time already past fires at once,
        // and set lets the system deliver a little after callTime.
        alarmManager.set(AlarmManager.RTC_WAKEUP, callTime.getTimeInMillis(), reminder);
    }
}
