/*
 * Records received DSNs on the device while offline. onCreate reads the mode extra, sets up the
 * field, list and buttons, and starts a scan in barcode mode. onActivityResult puts a valid scan
 * into the field, and submit hands the field's text to save. save and showRecords both go through
 * records(), which parses the stored JSON array, so the stored text is the only lasting state.
 */
package com.app.triad.adoreretailer.offline;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Stock in without a connection: DSNs typed (mode "manual") or scanned (mode "barcode") are kept
 * on the device, under the preference "offline_stock_in", and listed with the time they were
 * recorded.
 */
public class StockInOfflineActivity extends AppCompatActivity {
    private static final String KEY = "offline_stock_in";
    EditText barcode;
    ArrayList<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * mode is read once from the launch intent and stored with every record. Any value other than
     * "barcode", or none, behaves as manual.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_in_offline);
        mode = getIntent().getStringExtra("mode");
        setTitle("Offline Stock In");
        barcode = findViewById(R.id.code);
        // Typing is capped at 16 characters and forced to upper case, so a typed DSN never exceeds
        // the length save demands.
        barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter.AllCaps()});
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        showRecords();
        findViewById(R.id.barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentIntegrator(StockInOfflineActivity.this).initiateScan();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(barcode.getText().toString());
            }
        });
        // A scanned DSN can't be edited; in barcode mode the scan starts at once.
        if ("barcode".equals(mode)) {
            barcode.setEnabled(false);
            new IntentIntegrator(this).initiateScan();
        } else {
            // Manual mode hides the scan button, leaving typing as the only input.
            findViewById(R.id.barcode).setVisibility(View.GONE);
        }
    }

    /**
     * Refuses anything not exactly 16 characters, then any DSN already stored, and only then
     * appends and writes. A failure at any step leaves the field and list as they were.
     */
    private void save(String dsn) {
        if (dsn.length() != 16) {
            Toast.makeText(this, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONArray records = records();
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("dsn").equals(dsn)) {
                    Toast.makeText(this, "This DSN is already recorded", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Each record keeps the DSN, the mode it came from and the device time to the minute.
            records.put(new JSONObject().put("dsn", dsn).put("mode", mode)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date())));
            PreferenceConfigration.setPreference(KEY, records.toString());
        } catch (JSONException e) {
            // Reached when the stored text can't be parsed or an entry lacks a key. Nothing is
            // saved, so the same problem blocks every later save until the preference is replaced.
            e.printStackTrace();
            return;
        }
        barcode.setText("");
        showRecords();
        Toast.makeText(this, "DSN " + dsn + " recorded", Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws on text that can't be parsed, leaving each caller to handle corrupt storage.
     */
    private JSONArray records() throws JSONException {
        String saved = PreferenceConfigration.getPreference(KEY);
        return saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
    }

    /**
     * Rebuilds the display rows from storage. On a parse failure, the rows read before the failure
     * stay, and the adapter is still notified.
     */
    private void showRecords() {
        rows.clear();
        try {
            JSONArray records = records();
            for (int i = 0; i < records.length(); i++) {
                // Row text is the DSN, two spaces, then the recorded time; mode is stored but not
                // shown.
                rows.add(records.getJSONObject(i).getString("dsn") + "  " + records.getJSONObject(i).getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan gives null contents and, like a result not from the scanner, falls
        // through to the superclass.
        if (result != null && result.getContents() != null) {
            if (result.getContents().length() != 16) {
                Toast.makeText(this, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                return;
            }
            // A valid scan only fills the field; the user still taps submit to save it.
            barcode.setText(result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
