/*
 * Takes a 16-character DSN and a from date, checks both, and posts them as JSON together with the
 * store's stored identifiers and token. The view is inflated once and kept in mView, so coming
 * back to this screen shows the same fields and listeners. The date field is filled by a date
 * picker, and only a valid form reaches submitDataToServer.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import org.json.JSONException;
import org.json.JSONStringer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;


/**
 * Registers a DSN of the store's stock as a display unit from a given date. The server adds its
 * model; on success the screen returns to the display-unit list, which loads again.
 */
public class DisplayUnitFragment extends Fragment {

    private View mView;
    private EditText dsnEt, fromDateEt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Add Display Unit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only the first time; later calls reuse the view along with whatever was typed.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_display_unit, container, false);
            dsnEt = mView.findViewById(R.id.et_dsn);
            fromDateEt = mView.findViewById(R.id.et_from_date);
            fromDateEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            mView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The length is checked after trimming, and the same trimmed text is sent, so
                    // surrounding spaces do not count toward the 16.
                    if (dsnEt.getText().toString().trim().length() != 16) {
                        Toast.makeText(MainActivity.context, "Please enter 16 character DSN", Toast.LENGTH_SHORT).show();
                    } else if (fromDateEt.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Please select from date", Toast.LENGTH_SHORT).show();
                    } else {
                        submitDataToServer();
                    }
                }
            });
        }
        return mView;
    }

    private void showDatePicker() {
        // Only provides today's date as the picker's starting point.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes through
                // unchanged. The time of day keeps the current clock, but the format below drops
                // it.
                picked.set(year, month, day);
                // Stored as year-month-day with US digits; this exact text is later sent as
                // fro_date.
                fromDateEt.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submitDataToServer() {
        JSONStringer jsonStringer = null;
        try {
            // Along with the form values, the body carries the stored uniquecode and device
            // preferences and the current token, and the DSN is sent upper-cased.
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .key("dsn").value(dsnEt.getText().toString().trim().toUpperCase())
                    .key("fro_date").value(fromDateEt.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, nothing is sent and the form stays as it is.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/display_unit/create", jsonStringer.toString(), UtilityMethods.backOnSubmitted());
    }
}
