/*
 * Lists display units and lets the user search them. Each onCreateView posts uniquecode, token,
 * role and device to the display unit list service. A status "1" reply is parsed with Gson into
 * DemoDsnListModel, and each Data entry is flattened into a map: key1 holds the date, key2 the DSN
 * and key3 the model name. temp_demoList keeps the full last result, while demoList is what
 * DemoListAdapter displays, so every search query rebuilds demoList from temp_demoList. The create
 * button opens DisplayUnitFragment through MainActivity.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.DemoListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.DemoDsnListModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DemoUnitListfragment extends Fragment {
    private View mView;
    private RecyclerView recycler;

    SearchView searchView;

    private DemoListAdapter adapter;
    /**
     * The list handed to DemoListAdapter; it is only changed in place with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> demoList = new ArrayList<HashMap<String, String>>();
    /**
     * Full copy of the last loaded result, used as the source for every search.
     */
    private ArrayList<HashMap<String, String>> temp_demoList = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up once, but getListData below sits outside this guard, so
        // every onCreateView reloads the data.
        if (mView == null) {
            mView = inflater.inflate(R.layout.demounit_list_listview, container, false);
            recycler = mView.findViewById(R.id.recycler);

            mView.findViewById(R.id.create_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayUnitFragment fragment = new DisplayUnitFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "DisplayUnitFragment", "DisplayUnitFragment");
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(layoutManager);
            adapter = new DemoListAdapter(demoList);
            recycler.setAdapter(adapter);

            //search view
            searchView = (SearchView) mView.findViewById(R.id.searchView);
            // Submit and text change apply the same filter, so the list updates as the user types.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Queries of zero or one character restore the full list. Longer ones keep
                    // entries whose DSN (key2) or model name (key3) contains the query, ignoring
                    // case. For example, a shows everything, while ab keeps only entries
                    // containing ab.
                    if (query.length() > 1 ) {
                        String strSearch = query.toLowerCase();

                        if (strSearch != null && !strSearch.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> data : temp_demoList) {
                                if (data.get("key2").toLowerCase().contains(strSearch) ||
                                        data.get("key3").toLowerCase().contains(strSearch)) {
                                    demoList.add(data);
                                }
                            }
                        }
                    }else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // Returning false leaves SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Same rule as on submit: shorter than two characters restores everything;
                    // otherwise a case-insensitive substring match on key2 or key3.
                    if (query.length() > 1 ) {
                        String strSearch = query.toLowerCase();

                        if (strSearch != null && !strSearch.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> data : temp_demoList) {
                                if (data.get("key2").toLowerCase().contains(strSearch) ||
                                        data.get("key3").toLowerCase().contains(strSearch)) {
                                    demoList.add(data);
                                }
                            }
                        }
                    }else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    return false;
                }
            });
        }
        getListData();
        return mView;
    }

    /**
     * Appends one map per Data entry to mainList and returns that same list. An empty array leaves
     * it unchanged. Callers clear the list first when they want a fresh result.
     */
    public ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> mainList, DemoDsnListModel.Data[] data) {
        if (data.length != 0) {
            for (DemoDsnListModel.Data info : data) {
                HashMap<String, String> list = new HashMap<String, String>();
                list.put("key1", info.getFro_date());
                list.put("key2", info.getDsn());
                list.put("key3", info.getModel_name());
                mainList.add(list);
            }
        }
        return mainList;
    }


    /**
     * Builds the body {uniquecode, token, role, device}, where role is the KRE_TYPE preference; a
     * JSONException means no request is sent.
     */
    public void getListData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }
        String url = "https://retailer-api.example/api/retailer/display_unit/list";
        // Status "2" shows the server message as a snackbar, "1" loads the list, and other
        // statuses are ignored. Parse errors are only logged, and failures do nothing.
        OKhttpConnect.doPostRequestWithLoaderWithCases(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final DemoDsnListModel dsnAuditModel;
                    JSONObject responseJsonTPR = new JSONObject(response);
                    String success = responseJsonTPR.getString("status");
                    String message = "";

                    if (success.equalsIgnoreCase("2")) {
                        message = responseJsonTPR.getString("message");

                        final String finalMessage = message;
                        ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(finalMessage);
                            }
                        });
                    } else if (success.equalsIgnoreCase("1")) {
                        // Gson gives the typed Data array, while the raw JSONObject is used only
                        // to check whether data is empty.
                        dsnAuditModel = (new Gson()).fromJson(response, new TypeToken<DemoDsnListModel>() {
                        }.getType());
                        JSONArray totalArray = responseJsonTPR.getJSONArray("data");
                        // An empty data array shows the model's message instead of touching the
                        // lists.
                        if (totalArray.length() > 0) {
                            final DemoDsnListModel.Data data[] = dsnAuditModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Requires a non-null first element. Both lists are cleared,
                                    // demoList is filled, and then copied into temp_demoList, so
                                    // search starts from the fresh full set.
                                    if (data != null && data[0] != null) {
                                        demoList.clear();
                                        temp_demoList.clear();
                                        TPR_List2(demoList, data);
                                        temp_demoList.addAll(demoList);
                                    }
                                    if (adapter != null) {
                                        // Only a non-empty result triggers a refresh of the
                                        // adapter.
                                        if (demoList.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The empty-string prefix makes a null message show as the
                                    // text null.
                                    UtilityMethods.ShowSnackBarNotification("" + dsnAuditModel.getMessage());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException error) {

            }
        });
    }
}
