/*
 * Collects weekly competitor sales counts for five product kinds, tied to either a week label from
 * the server or a date the user picks, and posts them to the competition add endpoint. On first
 * view creation it wires up the info icons, the week spinner, the date picker and the submit
 * button, then getWeekData fills the spinner's list from the week list endpoint. The chosen week
 * or date ends up as text in selectedDate, which the submit check requires and Submit sends as the
 * "date" value. After a status "2" reply, the returned "competition" flag is saved to preferences
 * and, when it is "1", the fragment pops itself off the back stack.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.customfonts.MyEditText;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.WeekModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A static reference to the live instance lets the date picker callback reach this fragment's
 * spinner and selectedDate views.
 */
public class CompetitionAddFragment extends Fragment {

    private static SimpleDateFormat dateFormatter = new
            SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both static fields are set in onCreateView and cleared in onDestroy, but only by the
     * instance they currently point to.
     */
    static AppCompatTextView tv_set_date_walkin;
    static CompetitionAddFragment competitionAddFragment;
    private AppCompatTextView tv_set_date;
    CompetitionWeekAdapter weekListAdapter;
    private Context mCtx;
    DatePickerDialog StartTime;
    AppCompatButton button_submit_walkin;

    MyEditText et_chromecast, et_speaker, et_tablet
            , et_smps, et_smarttv;

    ImageView iv_set_date;

    private TextView selectedDate;
    private Spinner week_spinner;
    private View rootView;
    /**
     * Backing list for the spinner adapter; index 0 is always the "Select date" placeholder that
     * getWeekData adds before any server weeks.
     */
    ArrayList<WeekModel.Data> weekListData = new ArrayList<>();
    /**
     * Holds the raw array from the last status "1" week list reply; its entries are copied into
     * weekListData after the placeholder.
     */
    WeekModel.Data[] weeks;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity.toolbar.setTitle("Add Competition");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against clearing the statics when a newer instance has already replaced them.
        if (competitionAddFragment == this) {
            competitionAddFragment = null;
            tv_set_date_walkin = null;
        }
    }


    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {



        // Views, listeners and the week request are set up once per instance; a second
        // onCreateView reuses rootView and skips the network call, so weekListData is not filled
        // twice.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_add_competition, container,
                    false);
            competitionAddFragment = this;
            mCtx = getActivity();


            ImageView q1 = (ImageView) rootView.findViewById(R.id.q1);
            ImageView q2 = (ImageView) rootView.findViewById(R.id.q2);
            ImageView q3 = (ImageView) rootView.findViewById(R.id.q3);
            ImageView q4 = (ImageView) rootView.findViewById(R.id.q4);
            ImageView q5 = (ImageView) rootView.findViewById(R.id.q5);




            // Each info icon opens the full-screen dialog from inf0Dialog4 with a hint for its
            // field; the first three currently pass the same text.
            q1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inf0Dialog4("example");
                }
            });
            q2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inf0Dialog4("example");
                }
            });
            q3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inf0Dialog4("example");
                }
            });
            q4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inf0Dialog4("Capture sales of other SMP’s, internet enabled set top boxes etc.");
                }
            });
            q5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inf0Dialog4("Capture only the internet-connected specialized TV for entertainment. Please don’t capture regular TV sales that are made smart through connected devices.");
                }
            });



            // The tv_week view is stored in the static field, not in an instance field.
            tv_set_date_walkin = (AppCompatTextView) rootView.findViewById(R.id.tv_week);

            et_chromecast = (MyEditText) rootView.findViewById(R.id.et_chromecast);
            et_speaker = (MyEditText) rootView.findViewById(R.id.et_speaker);
            week_spinner  = (Spinner) rootView.findViewById(R.id.week_spinner);

            et_tablet = (MyEditText) rootView.findViewById(R.id.et_tablet);
            et_smps = (MyEditText) rootView.findViewById(R.id.et_smps);
            et_smarttv = (MyEditText) rootView.findViewById(R.id.et_smarttv);

            selectedDate = (TextView) rootView.findViewById(R.id.selectedDate);
            tv_set_date = (AppCompatTextView) rootView.findViewById(R.id.tv_set_date);
            iv_set_date = (ImageView) rootView.findViewById(R.id.iv_set_date);

            button_submit_walkin = (AppCompatButton) rootView.findViewById(R.id.button_submit_walkin);



            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Submission needs text in selectedDate, set either by a week pick or a date
                    // pick; otherwise only the "Select date" toast is shown.
                    if (!selectedDate.getText().equals("")) {

                        // The fields are checked in a fixed order and only the first empty one is
                        // reported; et_tablet is the "Speaker Mini" count, matching the
                        // speaker_mini key in Submit.
                        if (et_tablet.getText().toString() == null || (et_tablet.getText().toString().isEmpty() && !et_tablet.getText().toString().equals(" "))) {
                            Toast.makeText(MainActivity.context, "Enter number of Speaker Mini", Toast.LENGTH_SHORT).show();
                        } else if (et_speaker.getText().toString() == null || (et_speaker.getText().toString().isEmpty() && !et_speaker.getText().toString().equals(" "))) {
                            Toast.makeText(MainActivity.context, "Enter number of Speaker Home", Toast.LENGTH_SHORT).show();
                        } else if (et_chromecast.getText().toString() == null || (et_chromecast.getText().toString().isEmpty() && !et_chromecast.getText().toString().equals(" "))) {
                            Toast.makeText(MainActivity.context, "Enter number of Chromecast", Toast.LENGTH_SHORT).show();
                        } else if (et_smps.getText().toString() == null || (et_smps.getText().toString().isEmpty() && !et_smps.getText().toString().equals(" "))) {
                            Toast.makeText(MainActivity.context, "Enter number of SMPs", Toast.LENGTH_SHORT).show();
                        } else if (et_smarttv.getText().toString() == null || (et_smarttv.getText().toString().isEmpty() && !et_smarttv.getText().toString().equals(" "))) {
                            Toast.makeText(MainActivity.context, "Enter number of Smart TV", Toast.LENGTH_SHORT).show();
                        } else {

                            Submit();
                        }


                    }
                    else {
                        Toast.makeText(MainActivity.context, "Select date  !", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // The adapter holds weekListData itself, so items that getWeekData appends show up
            // once notifyDataSetChanged is called.
            weekListAdapter = new CompetitionWeekAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, weekListData);
            week_spinner.setAdapter(weekListAdapter);

            week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // Position 0 is the placeholder, so picking it changes nothing; this also
                    // keeps the date callback's setSelection(0) from erasing the date it just
                    // wrote.
                    if(position!=0)
                    {
                        // A week pick replaces any chosen date: selectedDate gets the week label
                        // and the date text goes back to "Select date".
                        selectedDate.setText(""+weekListData.get(position).getWeek());

                        tv_set_date.setText("Select date");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            // Sent once, while the view is first built; the spinner holds no entries until the
            // reply arrives.
            getWeekData();

            tv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // StartTime is assigned further down in this method before it returns, so it
                    // exists by the time either date control is tapped.
                    StartTime.show();
                }
            });
            iv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StartTime.show();
                }
            });
        }




        /**
         * Initiate date pickers
         */
        final Calendar newCalendar = Calendar.getInstance();
        // Today's date is the picker's starting selection.
        int mYear =newCalendar.get(Calendar.YEAR);
        int mMonth =newCalendar.get(Calendar.MONTH);
        int mDay =newCalendar.get(Calendar.DAY_OF_MONTH);









        // A new picker is created on every onCreateView, including when the cached view is reused,
        // so it always starts at the current day.
        StartTime = new DatePickerDialog(MainActivity.context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar calendar=Calendar.getInstance();
                        // Months from DatePicker are zero-based, just like Calendar.set; for
                        // example 2024, 0, 15 is 15 January, formatted below as "15-01-2024".
                        calendar.set(year,monthOfYear,dayOfMonth);
                        long selected_time=calendar.getTimeInMillis();
                        Date date = new Date(selected_time);
                        // The KRE_TYPE value is read here but not used in the rest of the
                        // callback.
                        String kre = PreferenceConfigration.getPreference("KRE_TYPE");

                      // Resetting the spinner to the placeholder ensures that only one source, the
                      // week or the date, fills selectedDate.
                      competitionAddFragment.week_spinner.setSelection(0);
                        tv_set_date.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(date));
                        competitionAddFragment.selectedDate.setText("" + new SimpleDateFormat("dd-MM-yyyy").format(date));
                    }

                }, mYear, mMonth, mDay);
        // Caps the picker at the current time, so no future day can be chosen.
        StartTime.getDatePicker().setMaxDate(System.currentTimeMillis());

        return rootView;
    }


    /**
     * Posts the uniquecode, token and device values through the loader variant of the HTTP helper
     * and fills the spinner list from the reply's status.
     */
    public void getWeekData() {

        JSONStringer jSONStringer = null;
        try {

            // Any JSONException leaves jSONStringer null, and then the guard below skips the
            // request.
            jSONStringer = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jSONStringer == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/week_list", jSONStringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {
                String message = null;
                String status = null;
                try {

                    Gson gson = new Gson();
                    WeekModel post = gson
                            .fromJson(response,
                                    new TypeToken<WeekModel>() {
                                    }
                                            .getType());

                    status = post.getStatus();
                    message = post.getMessage();
                    // With status "0" the server message appears as a snackbar and the list gets
                    // only the placeholder, so the spinner offers no weeks.
                    if (status.equals("0")) {

                        UtilityMethods.ShowSnackBarNotification(message);
                        WeekModel weekModel = new WeekModel();

                        WeekModel.Data data = weekModel.new Data();
                        data.setWeek("Select date");

                        // The list is appended in the callback but the adapter is told on the UI
                        // thread; the week_spinner check skips the refresh if the view was never
                        // bound.
                        weekListData.add(data);

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (week_spinner != null) {
                                    weekListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (status.equals("1")) {

                        // With status "1" and non-null data, the placeholder goes first, followed
                        // by every returned week in server order.
                        if (post.getData() != null && post.getData().toString() != "[]") {

                            weeks = post.getData();

                            WeekModel weekModel = new WeekModel();

                            WeekModel.Data data = weekModel.new Data();
                            data.setWeek("Select date");

                            weekListData.add(data);

                            // The server weeks fill positions 1 onward, matching the positions
                            // read in onItemSelected.
                            for (WeekModel.Data lamblist : weeks) {

                                weekListData.add(lamblist);
                            }

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (week_spinner != null) {
                                        weekListAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }

                    }
                } catch (Exception e) {


                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }


    /**
     * Builds the competition JSON from the five counts and selectedDate, posts it and handles the
     * status in the reply.
     */
    private void Submit() {
        JSONStringer jSONStringer = null;
        try {

            String uniqueCode = PreferenceConfigration.getPreference("uniquecode");

            // The counts are sent as the raw field strings, selectedDate goes under "date" in
            // whatever form it holds, dd-MM-yyyy or a week label, and "week" is always sent empty.
            jSONStringer = new JSONStringer()
                    .object().key("uniquecode").value(uniqueCode)
                    .key("date").value(selectedDate.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("speaker_home").value(et_speaker.getText().toString())
                    .key("internet_enbale_smps").value(et_smps.getText().toString())
                    .key("smart_tv").value(et_smarttv.getText().toString())
                    .key("week").value("")
                    .key("speaker_mini").value(et_tablet.getText().toString())
                    .key("chromecast").value(et_chromecast.getText().toString())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON throws, nothing is sent and the user sees no message.
        if (jSONStringer == null) {
            return;
        }


        // Uses the WithCases variant of the helper; other status values may be handled there,
        // since this callback acts only on "2".
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer-api.example/api/retailer/competition/add", jSONStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String result) {

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    Log.e("ee", result);

                    String status = jsonObj.getString("status");
                    final String msg = jsonObj.getString("message");
                    // Only status "2" counts as success here; any other status that parses without
                    // error changes nothing in this callback.
                    if (status.equals("2")) {


                        UtilityMethods.ShowSnackBarNotification(jsonObj.getString("message"));
                        // The competition flag is saved before the UI-thread task reads it back
                        // from preferences, so that task sees this reply's value.
                        PreferenceConfigration
                                .setPreference("COMPETITION",
                                        jsonObj.getString("competition"));

                        (((MainActivity) MainActivity.context)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    String competitionType = (PreferenceConfigration.getPreference("COMPETITION"));

                                    // A flag of "1" pops the top back-stack entry and returns the
                                    // user to the previous screen; any other value keeps the form
                                    // open.
                                    if (competitionType.equals("1") &&
                                            (((MainActivity) MainActivity.context)).getSupportFragmentManager() != null) {

                                        (((MainActivity) MainActivity.context)).getSupportFragmentManager().popBackStack();

                                    }

                                } catch (Exception e) {

                                }
                            }
                        });


                    }
                } catch (Exception e) {

                    // An unparsable reply or a missing "status", "message" or "competition" key
                    // lands here, and a generic error snackbar is shown on the UI thread when the
                    // activity context exists.
                    if ((MainActivity.context) != null) {
                        (((MainActivity) MainActivity.context)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.ShowSnackBarNotification("Error in submission");

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });

    }


    /**
     * Builds a new dialog each call with the given text in msg_in_dialog; its confirm button only
     * closes it.
     */
    public void inf0Dialog4(String msg) {

        final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setContentView(R.layout.dialog_info);
        // Setting the size after setContentView makes the dialog window fill the screen in both
        // directions.
        mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button mNo = (Button) mDailog
                .findViewById(R.id.bt_dialog_confirm);
        TextView mMsg = (TextView) mDailog
                .findViewById(R.id.msg_in_dialog);
        mMsg.setText(msg);

        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();

            }
        });
        mDailog.show();

    }

}
