/*
 * Builds a reorder from two spinners: a distributor spinner filled by the server, and a model
 * spinner filled from MainActivity.ProductData with one entry per device. Each Add copies the
 * chosen model's template row, fills in quantity, value and distributor code, and appends it to
 * hashMaps. View Order passes the PO number to ViewStockFragment, which works on the same static
 * list. onCreate empties that list, so each new instance starts a fresh order, while the cached
 * view keeps its spinners and fields when the user comes back.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.RetailerItemListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.IndentFormRetailerListModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/**
 * New stock reorder: pick a distributor, add model rows with a quantity, then view the order.
 * The rows go into the static hashMaps, which ViewStockFragment lists and IntentFormSubmitFragment
 * sends. Row keys: k1 model, k2 quantity, k3 price (MRP), k4 value, k5 distributor code, k6
 * category, k7 sku, k8 asin, k9 sub-category.
 */
public class IntentFormFragment extends Fragment {

    /**
     * Static so other screens share the rows without passing them around; it outlives this
     * fragment and is emptied only in onCreate.
     */
    public static ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();

    private View mView;
    private Spinner distributorSpinner, modelSpinner;
    private EditText poNumberEt, qtyEt;
    private TextView itemCount;
    /**
     * Index 0 is the placeholder, so a spinner position maps straight to an index in this list.
     */
    private ArrayList<IndentFormRetailerListModel> distributors = new ArrayList<>();
    private RetailerItemListAdapter distributorAdapter;
    /** "Select Model", then a row template for each device model of the catalogue. */
    private ArrayList<HashMap<String, String>> models = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate rather than onCreateView, so returning from the view screen keeps
        // the order while a newly created form starts empty.
        hashMaps.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_intent_form, container, false);
            distributorSpinner = mView.findViewById(R.id.distributor_spinner);
            modelSpinner = mView.findViewById(R.id.model_spinner);
            poNumberEt = mView.findViewById(R.id.po_number_et);
            qtyEt = mView.findViewById(R.id.qty_et);
            itemCount = mView.findViewById(R.id.item_count);

            // Placeholder at position 0, the position addItem rejects; distributors from the
            // server are appended after it.
            distributors.add(new IndentFormRetailerListModel("Select Distributor", "null"));
            distributorAdapter = new RetailerItemListAdapter(getActivity(), R.layout.spinner_tile, distributors);
            distributorSpinner.setAdapter(distributorAdapter);
            distributorList();

            ArrayList<String> modelNames = new ArrayList<>();
            // An empty map at index 0 keeps models aligned with modelNames and the spinner, so
            // spinner position n picks template n.
            models.add(new HashMap<String, String>());
            modelNames.add("Select Model");
            for (ProductModel.Data data : MainActivity.ProductData) {
                for (ProductModel.Data.Product product : data.getProduct()) {
                    for (ProductModel.Data.Product.Device device : product.getDevice()) {
                        HashMap<String, String> row = new HashMap<>();
                        // These template fields are copied into every row added for this model;
                        // k2, k4 and k5 are filled in later by addItem.
                        row.put("k1", device.getDescription());
                        row.put("k3", device.getMrp());
                        row.put("k6", data.getCategory());
                        row.put("k7", data.getCategory());
                        row.put("k8", device.getAsin());
                        row.put("k9", product.getSub_category());
                        models.add(row);
                        modelNames.add(device.getDescription());
                    }
                }
            }
            // modelNames and models grow together, so the spinner and the template list have the
            // same length.
            modelSpinner.setAdapter(new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, modelNames));

            mView.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addItem();
                }
            });
            mView.findViewById(R.id.view_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hashMaps.size() == 0) {
                        Toast.makeText(MainActivity.context, "Please add at least one item", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Only the PO number travels in the bundle; the rows themselves stay in
                    // hashMaps.
                    bundle.putString("param1", poNumberEt.getText().toString());
                    bundle.putString("pathofimage", "");
                    ViewStockFragment fragment = new ViewStockFragment();
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "View Stock", "View Stock");
                }
            });
        }
        // Rows may have been removed on the view screen meanwhile.
        itemCount.setText(hashMaps.size() + " item(s) in the order");
        return mView;
    }

    private void addItem() {
        // An empty field counts as 0, which the checks below then reject as a missing quantity.
        int quantity = qtyEt.getText().toString().isEmpty() ? 0 : Integer.parseInt(qtyEt.getText().toString());
        // Position 0 is the placeholder and -1 means nothing is selected, so both are refused.
        if (distributorSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(MainActivity.context, "Please select distributor", Toast.LENGTH_SHORT).show();
        } else if (modelSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(MainActivity.context, "Please select model", Toast.LENGTH_SHORT).show();
        } else if (quantity == 0) {
            Toast.makeText(MainActivity.context, "Please enter quantity", Toast.LENGTH_SHORT).show();
        } else {
            // A copy, so filling in quantity, value and distributor does not change the template,
            // and adding the same model twice gives two separate rows.
            HashMap<String, String> row = new HashMap<>(models.get(modelSpinner.getSelectedItemPosition()));
            row.put("k2", String.valueOf(quantity));
            // The value is the quantity times the MRP parsed as a whole number: quantity 3 at MRP
            // "1200" gives "3600".
            row.put("k4", String.valueOf(quantity * Integer.parseInt(row.get("k3"))));
            // Each row carries its own distributor code, taken from whichever distributor was
            // selected when the row was added.
            row.put("k5", distributors.get(distributorSpinner.getSelectedItemPosition()).getRd_code());
            hashMaps.add(row);
            itemCount.setText(hashMaps.size() + " item(s) in the order");
            // Resets the model and quantity but keeps the distributor, ready for the next row.
            modelSpinner.setSelection(0);
            qtyEt.setText("");
        }
    }

    /** Loads the distributors the store can order from into the distributor spinner. */
    private void distributorList() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/stock_reorder/distributors", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than "1" shows the server's message and leaves only the
                    // placeholder in the spinner.
                    if (!object.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(object.getString("message"));
                        return;
                    }
                    final JSONArray array = object.getJSONArray("data");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject distributor = array.optJSONObject(i);
                                // Appended after the placeholder, so spinner positions still match
                                // list indices.
                                distributors.add(new IndentFormRetailerListModel(distributor.optString("rd_code"), distributor.optString("rd_name")));
                            }
                            distributorAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
