/*
 * Records sales made while offline. onCreate wires the form and list, save checks the form and
 * appends a sale, and showSales rebuilds the list from storage. Both read the stored JSON text
 * through sales(), so the preference is the only lasting state and rows is just its display copy.
 */
package com.app.triad.adoreretailer.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Sell out without a network: each sold DSN is kept with its invoice details in the app's
 * preferences (key offline_sellout, a JSON array) and listed below the form.
 */
public class SellOutOffline extends AppCompatActivity {

    private EditText dsn, invoice, name, mobile;
    /**
     * rows backs the adapter; showSales clears and refills it, then notifies the adapter.
     */
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out_offline);
        setTitle("Offline Sell Out");
        dsn = (EditText) findViewById(R.id.offline_dsn);
        invoice = (EditText) findViewById(R.id.offline_invoice);
        name = (EditText) findViewById(R.id.offline_name);
        mobile = (EditText) findViewById(R.id.offline_mobile);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.offline_sales)).setAdapter(adapter);
        findViewById(R.id.offline_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showSales();
    }

    /**
     * Returns the stored sales, or a fresh empty array when nothing is stored or the text fails to
     * parse. In that last case the next save writes a new array over the old text.
     */
    private JSONArray sales() {
        try {
            String saved = PreferenceConfigration.getPreference("offline_sellout");
            return saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with one toast. Only when all
     * checks pass does it refuse a DSN already stored; otherwise it appends the sale and saves it.
     */
    private void save() {
        String code = dsn.getText().toString().trim();
        // The DSN is trimmed before the length check, so surrounding spaces don't count; a 15- or
        // 17-character code is refused.
        if (code.length() != 16) {
            Toast.makeText(this, "Enter the 16 character DSN", Toast.LENGTH_LONG).show();
        } else if (invoice.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
        } else if (name.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter customer name", Toast.LENGTH_LONG).show();
        } else if (!mobile.getText().toString().isEmpty() && mobile.getText().toString().length() != 10) {
            Toast.makeText(this, "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
        } else {
            JSONArray sales = sales();
            try {
                // A linear scan over every stored sale; a matching DSN stops the save with nothing
                // written or cleared.
                for (int i = 0; i < sales.length(); i++) {
                    if (sales.getJSONObject(i).getString("dsn").equals(code)) {
                        Toast.makeText(this, "DSN " + code + " is already sold", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                sales.put(new JSONObject().put("dsn", code).put("invoice_no", invoice.getText().toString())
                        .put("cus_name", name.getText().toString()).put("cus_mob", mobile.getText().toString())
                        .put("sale_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())));
            } catch (JSONException e) {
                // A stored entry without a dsn key throws here, and the sale is then dropped
                // unsaved.
                e.printStackTrace();
                return;
            }
            // Writes the whole array back under the same key, replacing the previous text.
            PreferenceConfigration.setPreference("offline_sellout", sales.toString());
            // The fields clear only after a successful write, so a refused sale keeps its input
            // for correction.
            dsn.setText("");
            invoice.setText("");
            name.setText("");
            mobile.setText("");
            Toast.makeText(this, "Sale of " + code + " saved on this device", Toast.LENGTH_SHORT).show();
            showSales();
        }
    }

    private void showSales() {
        JSONArray sales = sales();
        rows.clear();
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.optJSONObject(i);
            // Each row shows the DSN, then on a second line the invoice number, customer name and
            // sale date; the mobile number is stored but not shown.
            rows.add(sale.optString("dsn") + "\nInvoice " + sale.optString("invoice_no") + ", " + sale.optString("cus_name")
                    + ", " + sale.optString("sale_date"));
        }
        adapter.notifyDataSetChanged();
    }
}
