/*
 * Shows the DSNs that were not eligible for one TPR, fetched from the server with the tpr_id
 * argument. onCreateView builds the recycler view and its adapter around schemeList once and
 * starts a fetch on every call. getListData posts the request and, on success, refills schemeList
 * on the UI thread through UtilityMethods.TPR_List5 and notifies the adapter. A status-2 reply or
 * an empty data array shows the server's message instead.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.SchemeTprInvalidDsnListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TPRInvalidDsnModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * This fragment is used to show invalid DSN.
 */
public class SchemeTprInvalidDSNListFragment extends Fragment {
    private View mView;
    private RecyclerView recycler;
    private SchemeTprInvalidDsnListAdapter adapter;
    /**
     * Rows shown by the adapter; the adapter is given this same list, so refills appear after
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();


    @Override
    public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

        // The view, layout manager and adapter are created only on the first call and reused
        // afterwards.
        if(mView == null){

             mView = inflater.inflate(R.layout.scheme_dsn_list, container, false);
                recycler = mView.findViewById(R.id.recycler);
                LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
                recycler.setLayoutManager(layoutManager);
                adapter = new SchemeTprInvalidDsnListAdapter(schemeList);
                recycler.setAdapter(adapter);
            }
        // Runs even when the cached view is reused, so each display fetches the list again.
        getListData();
        return mView;
    }


    public void getListData() {
        // tpr_id must be in the arguments, and getArguments() must not be null.
        String tpr_id=getArguments().getString("tpr_id");
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("tpr_id").value(tpr_id)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON build failure leaves jsonData null, and no request is sent.
        if (jsonData == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases(
                "https://retailer.example/api/retailer/tpr/non_eligible_dsn",
                jsonData.toString(), new HTTPcallback() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // Status "2" shows the server message and "1" carries rows; any other
                            // status changes nothing.
                            String responseCode = jsonObject.getString("status");
                            if (responseCode.equalsIgnoreCase("2")) {
                                final String message = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                    }
                                });
                            } else if (responseCode.equalsIgnoreCase("1")) {
                                Gson gson = new Gson();
                                Type collectionType = new TypeToken<TPRInvalidDsnModel>() {
                                }.getType();
                                // Gson supplies the rows; the org.json copy below is used only to
                                // check that data is a non-empty array.
                                final TPRInvalidDsnModel tprListModel = gson.fromJson(response, collectionType);

                                final JSONArray jsonArrayn = jsonObject.getJSONArray("data");
                                // getJSONArray throws rather than returning null when data is
                                // missing or is not an array, and the outer catch then only prints
                                // the error.
                                if (jsonArrayn == null || jsonArrayn.equals("null") || jsonArrayn.length() == 0 || jsonArrayn.equals("")) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                        }
                                    });
                                } else {
                                    final TPRInvalidDsnModel.Data[] list = tprListModel.getData();
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (list != null) {
                                                if (list[0] != null) {
                                                    // Clearing first makes each response replace the
                                                    // previous rows.
                                                    schemeList.clear();
                                                    UtilityMethods.TPR_List5(schemeList, list);
                                                }
                                            }
                                            if (adapter != null) {
                                                // With no rows the adapter is not notified.
                                                if (schemeList.size() > 0 ) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored: no message is shown and the list keeps its
                    // rows.
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }
                });
    }
}
