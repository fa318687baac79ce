/*
 * Shows the retailer's walk-in records fetched from the server and opens CustomerWalkinFragment to
 * add one. Its arguments may carry an "activity_code", which is passed on to the add form, and a
 * "status"; a status other than "Active" blocks adding. The list is requested in onResume and
 * after a swipe refresh, but both skip the request when an activity code is present. Each reply is
 * parsed into a fresh list that replaces the contents of mWalkinList on the UI thread.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.WalkinListAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.WalkInModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass.
 */
public class    CustomerWalkinListFragment extends Fragment {

    private ListView mWalkinListView;
    private Context mCtx;
    private View rootView;
    private LinearLayout mAddWalkinCardView;
    private ArrayList<WalkInModel> mWalkinList = new ArrayList<>();
    private WalkinListAdapter mAdapter;
    private AddFragmentCallBack mListener;
    private SwipeRefreshLayout walkinSwipeRefreshLayout;
    /**
     * Both come from the arguments and either may be null; a null status still lets the add form
     * open.
     */
    private String activity_code;
    private String status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }

    }
     @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Walk-in");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reused across view recreation, so bindView and the listener setup run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin_list, container, false);
            bindView();
        }
        return rootView;
    }

    /*
 * Initialization.
 */
    private void bindView() {
        mCtx = getActivity();
        mAddWalkinCardView = (LinearLayout) rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = (ListView) rootView.findViewById(R.id.walkin_listview);
        walkinSwipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.walkinlist_swipe_refresh_layout);

        // A non-null status other than "Active" only shows a toast. Otherwise a new
        // CustomerWalkinFragment is pushed with replaceFragment, and it gets the activity code in
        // its arguments when there is one.
        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (status != null && !status.equals("Active")) {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    } else {
                        CustomerWalkinFragment customerWalkinFragment = new CustomerWalkinFragment();
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            customerWalkinFragment.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(customerWalkinFragment, true, "Add Walkin", "Add Walkin");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        walkinSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Both the reload and hiding the spinner wait 2500 ms on a Handler of the thread running
        // onRefresh. The spinner is hidden at that moment whatever the request's progress, and
        // with an activity code nothing is reloaded.
        walkinSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity_code == null) {
                                    getWakinListData();
                                }
                                walkinSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2500);

                    }
                }
        );
    }

    /* get Walkin Details
 */
    WalkInModel mWalkinModel;
    /**
     * Status and Message keep the last reply's values. mWalkinModel is a scratch object replaced
     * for each row while parsing.
     */
    String Status = "", Message = "";

    /**
     * Sends activity_id, uniquecode, token and device. Both calls in this class reach it only
     * while activity_code is null, so activity_id carries no code from them.
     */
    public void getWakinListData() {

        JSONStringer jStrServiceList = null;
        try {

            jStrServiceList = new JSONStringer()
                    .object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())

                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jStrServiceList == null) {
            return;
        }
        // Status "1" carries the rows in "data", and status "2" shows "data" as a snackbar. Other
        // statuses are ignored and JSON errors are only printed. A null or empty body shows "Error
        // No Data found".
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/walkin/walkin_list",
                jStrServiceList.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String Result) {
                        Log.e("View Leave list", "" + Result);
                        if (Result != null && !Result.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(Result);
                                Status = jsonObject.getString("status");
                                Message = jsonObject.getString("message");
                                if (Status.equals("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                        try {
                                            // Parsed apart and swapped in on the UI thread, so each
                                            // load replaces the rows: the shown adapter holds mWalkinList.
                                            final ArrayList<WalkInModel> rows = new ArrayList<>();
                                            // Every element needs are_name, walkin and on_date. A
                                            // missing key throws before the UI swap, so one bad
                                            // element leaves the previous rows on screen.
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject childjsonObject = jsonArray.getJSONObject(j);
                                                mWalkinModel = new WalkInModel();
                                                mWalkinModel.setAre_name(childjsonObject.getString("are_name"));
                                                mWalkinModel.setWalkin(childjsonObject.getString("walkin"));
                                                mWalkinModel.setOn_date(childjsonObject.getString("on_date"));
                                                rows.add(mWalkinModel);

                                            }
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mWalkinList.clear();
                                                    mWalkinList.addAll(rows);
                                                    // A new adapter wrapping mWalkinList is built and
                                                    // set on every successful load.
                                                    mAdapter = new WalkinListAdapter(getActivity(), mWalkinList);
                                                    if (mAdapter != null) {
                                                        mWalkinListView.setAdapter(mAdapter);
                                                        mAdapter.notifyDataSetChanged();
                                                    } else {
                                                        mWalkinListView.setAdapter(mAdapter);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (Status.equals("2")) {
                                    UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException exception) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to this screen, for example after the add form pops itself,
        // unless an activity code is set.
        if (activity_code == null) {
            getWakinListData();
        }
    }

}
