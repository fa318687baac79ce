/*
 * Shows one TPR promo: the header texts come straight from the fragment arguments, and the price
 * rows are fetched from the server with the promo's master_txn. onCreateView builds the view,
 * binds TPRAdapter to priceList and calls getPrices once. The response is parsed in the HTTP
 * callback, and the list is refilled on the UI thread of MainActivity.context. priceList is shared
 * by reference with the adapter, so rows appear only after it is changed in place and
 * notifyDataSetChanged runs.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.TPRAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * One TPR promo's prices: its title and dates from the arguments, and each model's ASIN, discount
 * and TPR price from the server.
 */
public class TPRFragment extends Fragment {

    /**
     * Cached view: when non-null, onCreateView returns it unchanged, so coming back to this
     * fragment neither rebuilds the screen nor fetches the prices again.
     */
    private View rootView;
    private TPRAdapter adapter;
    /**
     * The adapter reads this same list; it is only cleared and appended to, never reassigned,
     * which keeps the adapter pointing at the current rows.
     */
    private ArrayList<HashMap<String, String>> priceList = new ArrayList<>();

    public TPRFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tpr, container, false);
            // Arguments must be set: promo_title, the three dates as yyyy-MM-dd text (each shown
            // as dd MMM yy after a label), and master_txn for the request.
            Bundle bundle = getArguments();
            ((TextView) rootView.findViewById(R.id.promo_title)).setText(bundle.getString("promo_title"));
            ((TextView) rootView.findViewById(R.id.start_date)).setText("Start Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", bundle.getString("start_date")));
            ((TextView) rootView.findViewById(R.id.end_date)).setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", bundle.getString("end_date")));
            ((TextView) rootView.findViewById(R.id.launch_date)).setText("Launch Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", bundle.getString("launch_date")));
            ListView listView = rootView.findViewById(R.id.tpr_listview);
            adapter = new TPRAdapter(MainActivity.context, priceList, 0, null);
            listView.setAdapter(adapter);
            getPrices(bundle.getString("master_txn"));
        }
        return rootView;
    }

    /** Asks the promo's prices; status "1" fills the list, "2" shows the server's message. */
    private void getPrices(String master_txn) {
        JSONStringer jsonStringer;
        try {
            // The request body is the promo's master_txn plus the stored uniquecode and device
            // preferences and the current token.
            jsonStringer = new JSONStringer().object()
                    .key("master_txn").value(master_txn)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            // Without a body no request is sent, and the list stays empty.
            e.printStackTrace();
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/tpr/tpr_prices", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if status or message is missing, which sends the whole
                    // response to the catch below; data is optional and null when absent or not an
                    // array.
                    final String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    final JSONArray data = jsonObject.optJSONArray("data");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 1 with a data array replaces all rows; status 1 without data,
                            // or any status other than 1 and 2, changes nothing on screen.
                            if (status.equals("1") && data != null) {
                                // Cleared first so that a repeated response replaces the rows
                                // instead of appending duplicates.
                                priceList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject price = data.optJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    // optString yields an empty string for a missing field, so
                                    // every row map holds all four keys.
                                    map.put("model", price.optString("model"));
                                    map.put("asin", price.optString("asin"));
                                    map.put("discount", price.optString("discount"));
                                    map.put("trp", price.optString("trp"));
                                    priceList.add(map);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (status.equals("2")) {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message and the list keeps
                    // its old rows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // A network failure leaves the list as it was and shows a fixed retry message.
                UtilityMethods.ShowSnackBarNotification("Unable to load prices. Please check your connection and try again.");
            }
        });
    }
}
