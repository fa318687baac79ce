package com.app.triad.adoreretailer.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Attendance without a network, opened from the splash screen's offline shortcut. Each tap records
 * In or Out, in turn, with the device's date and time, and keeps the entries on the device (the
 * preference "offline_attendance", one line each), which the screen lists. Nothing sends them
 * later.
 */
public class AttendanceOffline extends AppCompatActivity {

    private static final String RECORDS = "offline_attendance";
    private Button inOut;
    private TextView records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_offline);
        setTitle("Offline Attendance");
        inOut = (Button) findViewById(R.id.offline_attendance_in_out);
        records = (TextView) findViewById(R.id.offline_attendance_records);
        inOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = inOut.getText().toString();
                String entry = status + " at " + new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(new Date());
                String saved = PreferenceConfigration.getPreference(RECORDS);
                PreferenceConfigration.setPreference(RECORDS, saved.isEmpty() ? entry : saved + "\n" + entry);
                Toast.makeText(AttendanceOffline.this, "Attendance " + status + " recorded on this phone", Toast.LENGTH_LONG).show();
                show();
            }
        });
        show();
    }

    /** Lists the entries and offers Out after an In, else In. */
    private void show() {
        String saved = PreferenceConfigration.getPreference(RECORDS);
        records.setText(saved.isEmpty() ? "No attendance recorded offline yet" : saved);
        inOut.setText(saved.substring(saved.lastIndexOf('\n') + 1).startsWith("In") ? "Out" : "In");
    }
}
