/*
 * Shows a list of TPR schemes fetched from the server and opens a TPRFragment for the row the user
 * taps. onCreateView builds the ListView and its adapter over the shared schemeList, then calls
 * getListData. getListData posts the user's stored identity values and, in the callback, clears
 * the list on the UI thread and refills it through UtilityMethods.TPR_List when the server returns
 * status "1" with data. The host activity must implement AddFragmentCallBack, which onAttach
 * enforces and which the item click uses for navigation.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.TPRNewAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TPRListModel;
import com.app.triad.adoreretailer.models.WalkInModel;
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

public class TPRListFragment extends Fragment {
    private View rootView;
    private TPRNewAdapter adapter;
    private ListView mListView;
    private AddFragmentCallBack mListener;
    /**
     * Row maps shared by the adapter and the click handler; UtilityMethods.TPR_List fills it and
     * the click handler reads its keys by position, so it is only changed inside UI-thread
     * Runnables.
     */
    private ArrayList<HashMap<String,String>> schemeList=new ArrayList<>();
    WalkInModel model;
    String Status="",Message="";
    public TPRListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call inflates a fresh view and builds a new adapter over the same schemeList, so
        // rows kept from an earlier fetch show at once until the new response replaces them.
        rootView = inflater.inflate(R.layout.fragment_tprlist, container, false);
        mListView =rootView.findViewById(R.id.walkin_listview);
        adapter = new TPRNewAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The five keys are copied straight from the tapped row's map; a key the map lacks
                // goes into the Bundle as null.
                Bundle bundle1=new Bundle();
                bundle1.putString("promo_title",schemeList.get(position).get("promo_title"));
                bundle1.putString("start_date",schemeList.get(position).get("start_date"));
                bundle1.putString("end_date",schemeList.get(position).get("end_date"));
                bundle1.putString("launch_date",schemeList.get(position).get("launch_date"));
                bundle1.putString("master_txn",schemeList.get(position).get("master_txn"));
                TPRFragment TPRFragment=new TPRFragment();
                TPRFragment.setArguments(bundle1);
                // mListener is set in onAttach and cleared in onDetach, so this call relies on the
                // fragment being attached when the row is tapped.
                mListener.replaceFragment(TPRFragment,true,"TPR Pricing","TPR Pricing");
            }
        });
        getListData();
        return rootView;
    }


    /**
     * Builds a body with uniquecode, token, role (from the KRE_TYPE preference) and device, then
     * posts it; the response, not this method, updates schemeList.
     */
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
        // onFailure is empty, so a network error leaves the current rows and the adapter
        // untouched.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/tpr/tpr_lists", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseMsg) {
                try {
                    JSONObject jsonObject=new JSONObject(responseMsg);
                    // Both getString calls throw when the key is missing, which happens before the
                    // clear is posted, so such a response only reaches the catch and the shown
                    // rows stay as they were.
                    String status=jsonObject.getString("status");
                    String message=jsonObject.getString("message");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            schemeList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Status "2" only shows the server's message; the list stays empty after the
                    // clear above.
                    if (status.equalsIgnoreCase("2")) {
                        String sessionmsg = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(sessionmsg);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        // The response is parsed twice: Gson gives the typed rows and message, and
                        // org.json is used only to check the data array, whose getJSONArray call
                        // throws into the catch when "data" is missing or not an array, leaving
                        // the list cleared.
                        final TPRListModel tprListModel = new Gson().fromJson(responseMsg, new TypeToken<TPRListModel>(){}.getType());
                        JSONObject jsonObject1=new JSONObject(responseMsg);
                        JSONArray dataarray = jsonObject1.getJSONArray("data");
                        if (dataarray == null || dataarray.length() == 0) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                }
                            });

                        }   else {
                            final TPRListModel.Data[] list = tprListModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null array or null first element skips TPR_List, so the
                                    // list stays empty.
                                    if (list!=null && list.length>0 && list[0]!=null){
                                        UtilityMethods.TPR_List(schemeList, list);
                                    }

                                    // The adapter is notified whether or not any row was
                                    // added.
                                    if (adapter != null) {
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
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            // Failing here at attach time means mListener is non-null for as long as the fragment
            // is attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
