/*
 * Fetches the user's TPR claims from the server and shows them in a RecyclerView through
 * TPRClaimsAdapter. onCreateView builds the view, layout manager and adapter once per fragment
 * instance, then calls getListData on each call. getListData posts the stored identity values; on
 * status "1" with a non-empty data array it clears schemeList and refills it through
 * UtilityMethods.TPR_List2 on the UI thread, and on status "2" or empty data it shows a snackbar
 * message instead. The adapter and the callback share schemeList.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.TPRClaimsAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TprClaimList;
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

public class TrackClaimsFragment extends Fragment {

    private View mView;
    private TPRClaimsAdapter adapter;
    private RecyclerView recycler;
    private ImageView explain_icon;
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();

    public TrackClaimsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept across calls, so the inflation, adapter binding and hiding of explain_icon
        // happen once per instance; a later call returns the same view with its adapter still
        // bound to schemeList.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_scheme_tpr_list, container, false);
            recycler = mView.findViewById(R.id.recycler);
            explain_icon = mView.findViewById(R.id.explain_icon);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(linearLayoutManager);
            adapter = new TPRClaimsAdapter(schemeList);
            recycler.setAdapter(adapter);
            explain_icon.setVisibility(View.GONE);
        }
        // Runs on every onCreateView, including when the cached view is reused, so returning to
        // this screen always refetches.
        getListData();
        return mView;
    }


    public void getListData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object().
                    key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).
                    key("token").value(UtilityMethods.tokenValue()).
                    key("role").value(PreferenceConfigration.getPreference("KRE_TYPE")).
                    key("device").value(PreferenceConfigration.getPreference("device").toString()).
                    endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (jsonStringer == null) {
            return;
        }
        // Same body as the TPR list request: uniquecode, token, the KRE_TYPE preference as role,
        // and device. onFailure is empty, so a network error changes nothing on screen.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/tpr_claim/list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseMsg) {
                try {
                    JSONObject jsonObject=new JSONObject(responseMsg);
                    String status=jsonObject.getString("status");
                    // schemeList is not cleared on this path, on the empty-data path or on unknown
                    // statuses, so rows from an earlier fetch stay visible in those cases.
                    if (status.equalsIgnoreCase("2")) {
                        String sessionmsg = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(sessionmsg);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        final TprClaimList tprListModel = new Gson().fromJson(responseMsg, new TypeToken<TprClaimList>(){}.getType());
                        JSONObject jsonObject1=new JSONObject(responseMsg);
                        // getJSONArray throws when "data" is missing or not an array; the catch
                        // only prints, leaving the current rows as they are.
                        JSONArray dataarray = jsonObject1.getJSONArray("data");
                        if (dataarray.length() <= 0) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                }
                            });

                        } else {
                            final TprClaimList.Data[] claimlist = tprListModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and refilling run back to back in the same
                                    // UI-thread Runnable, before the adapter is notified.
                                    if (claimlist.length > 0){
                                        schemeList.clear();
                                        UtilityMethods.TPR_List2(schemeList, claimlist);
                                    }
                                    // When TPR_List2 adds no rows after the clear, the adapter is
                                    // not notified.
                                    if (adapter != null && schemeList.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

}
