/*
 * Fetches the store's whole DSN list from the server, keeps the entries whose asin is in models(),
 * and shows them in a RecyclerView. A subclass can override models() and onRowTap to change the
 * filter and the tap action. The view is built once and kept in rootView, but onResume reloads the
 * list on every return. The network callback parses the response and posts the finished rows to
 * the UI thread, where dsnList is replaced in place and a fresh adapter is set.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.FSSNAdapterDeleteFsn;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.AccessariesModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * The DSNs in the store's stock of one model (a device row of stock in hand: description, mrp,
 * model, sku, subName ...). A tap on a DSN opens its sale.
 */
public class StockInFsnFragment extends Fragment {
    /**
     * Kept so that the list, fields and listeners are created only once per instance.
     */
    View rootView;
    TextView headline, emptyList, Continue;
    RecyclerView mRecyclerView;
    /**
     * The rows shown; the adapters are built on this list instance, changed on the UI thread only.
     */
    ArrayList<AccessariesModel> dsnList = new ArrayList<>();
    /**
     * Copied from the arguments and passed on unchanged to the sale screen.
     */
    String sku, subName, model, activity_code;
    /**
     * Bundle.getInt gives 0 when a key is missing.
     */
    int skuPosition, subPosition;

    public StockInFsnFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            headline = rootView.findViewById(R.id.tv_fsn_headline);
            emptyList = rootView.findViewById(R.id.tv_empty_fsn);
            Continue = rootView.findViewById(R.id.Continue);
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                subName = getArguments().getString("subName");
                model = getArguments().getString("model");
                activity_code = getArguments().getString("activity_code");
                skuPosition = getArguments().getInt("skuposition");
                subPosition = getArguments().getInt("subPosition");
                headline.setText(getArguments().getString("description") + " (MRP " + getArguments().getString("mrp") + ")");
            }
            mRecyclerView = rootView.findViewById(R.id.fsn_recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            mRecyclerView.setAdapter(new FSSNAdapterDeleteFsn(dsnList));
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps whose position falls outside the current list are ignored, so a tap
                    // during a reload cannot index past dsnList.
                    if (position >= 0 && position < dsnList.size()) {
                        onRowTap(view, position);
                    }
                }
            }));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle("Stock'n Sale");
        // Reloads every time the screen comes back, so the list reflects the current stock. A
        // subclass's loadDsns override runs here too.
        loadDsns();
    }

    /** The models whose DSNs are listed. */
    List<String> models() {
        // The single model from the arguments; a subclass can return more.
        return Arrays.asList(model);
    }

    /** Opens the sale of the tapped DSN. */
    void onRowTap(View row, int position) {
        SelloutFragment fragment = new SelloutFragment();
        Bundle bundle = new Bundle();
        // The DSN and its asin come from the tapped row; everything else comes from this screen's
        // arguments.
        bundle.putString("param1", dsnList.get(position).getFsn());
        bundle.putString("model", dsnList.get(position).getModel_number());
        bundle.putString("sku", sku);
        bundle.putString("skuSubName", subName);
        bundle.putInt("skuposition", skuPosition);
        bundle.putInt("subPosition", subPosition);
        bundle.putString("option", "device");
        bundle.putString("activity_code", activity_code);
        fragment.setArguments(bundle);
        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Barcode", "Barcode");
    }

    /** Loads the store's DSNs and shows those of models(), with fresh (unchecked) rows. */
    void loadDsns() {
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
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/dsn_list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    // "-1" shows the server's message and keeps the current list as it is.
                    if (status.equals("-1")) {
                        UtilityMethods.requestDialog(msg);
                        return;
                    }
                    // Built off the UI thread and handed over only inside the posted runnable.
                    final ArrayList<AccessariesModel> rows = new ArrayList<>();
                    // Any status other than "1" and "-1" leaves rows empty, so the screen shows
                    // the empty message.
                    if (status.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // models() is checked for each entry, so with the two-model subclass
                            // an entry of either asin is kept.
                            if (models().contains(obj.getString("asin"))) {
                                AccessariesModel row = new AccessariesModel();
                                row.setFsn(obj.getString("dsn"));
                                // Category goes into the id field and sub-category into its own
                                // setter. The asin goes into model number, which onRowTap later
                                // sends on as "model".
                                row.setId(obj.getString("category"));
                                row.setExtraForDeleteDSNOnlySubCategory(obj.getString("sub_category"));
                                row.setModel_number(obj.getString("asin"));
                                rows.add(row);
                            }
                        }
                    }
                    // Posting to a view runs the update on the UI thread, the only place dsnList
                    // is changed.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            dsnList.clear();
                            dsnList.addAll(rows);
                            // A new adapter over the same list instance redraws every row from
                            // scratch.
                            mRecyclerView.setAdapter(new FSSNAdapterDeleteFsn(dsnList));
                            // The empty message shows only when no DSN passed the filter.
                            emptyList.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                            emptyList.setText(rows.isEmpty() ? "No DSN of this model in stock" : "");
                        }
                    });
                } catch (JSONException e) {
                    // A malformed response shows a retry message and leaves the list as it was.
                    e.printStackTrace();
                    UtilityMethods.requestDialog("Could not read the DSN list. Please try again.");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                UtilityMethods.requestDialog("Could not load the DSN list. Please check your connection and try again.");
            }
        });
    }
}
