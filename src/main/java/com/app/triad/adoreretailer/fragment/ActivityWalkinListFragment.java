/*
 * Lists the walk-ins recorded for one activity and lets the user add another. The activity code
 * and its status come from the fragment arguments. With no code nothing is ever loaded, and with a
 * status other than "Active" adding is blocked. Rows are fetched in onResume and on
 * pull-to-refresh, parsed into a fresh list, swapped into mWalkinList on the main thread and shown
 * through a new adapter. Because onResume reloads, coming back after the add form pops itself off
 * the back stack shows the new entry.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.WalkinListAdapter;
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

public class ActivityWalkinListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Both come from the arguments. A null code disables loading, and a null status lets the add
     * card open the form without the expiry check.
     */
    private String activity_code;
    private String status;
    private String mParam1;
    private String mParam2;

    private View rootView;
    private Context mCtx;
    /**
     * Backing list handed to the adapter; its contents are replaced only on the main thread, after
     * a batch is fully parsed.
     */
    private ArrayList<WalkInModel> mWalkinList = new ArrayList<>();
    private WalkinListAdapter mAdapter;
    private ListView mWalkinListView;
    /**
     * Holds the row being parsed; each loop pass assigns a new model, so the collected rows never
     * share an object.
     */
    WalkInModel mWalkinModel;

    private LinearLayout mAddWalkinCardView;

    /**
     * Hold the status and message of the most recent list response.
     */
    String Status = "";
    String Message = "";

    private SwipeRefreshLayout walkinSwipeRefreshLayout;


    public ActivityWalkinListFragment() {
        // Required empty public constructor
    }

    public static CustomerWalkinListFragment newInstance(String param1, String param2) {
        CustomerWalkinListFragment fragment = new CustomerWalkinListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Walk-in");

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated and bound once; later calls hand back the cached view, so listeners are not
        // attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_walkinlist, container, false);
             bindView();
        }

        return rootView;

    }
    private void bindView() {
        mCtx = getActivity();
        mAddWalkinCardView = rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = rootView.findViewById(R.id.walkin_listview);
        walkinSwipeRefreshLayout = rootView.findViewById(R.id.walkinlist_swipe_refresh_layout);

        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Only a non-null status other than "Active" blocks adding; a missing status
                    // is treated as open.
                    if(status!=null) {

                        if (status.equals("Active")) {
                            // The code is passed on only when present, so without it the form
                            // opens as a plain walk-in entry.
                            ActivityWalkinFragment fragment = new ActivityWalkinFragment();
                            if (activity_code != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("activity_code", activity_code);
                                fragment.setArguments(bundle);
                            }
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Walk-in", "Walk-in");

                        } else {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        ActivityWalkinFragment fragment = new ActivityWalkinFragment();
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            fragment.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Walk-in", "Walk-in");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        walkinSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);

        walkinSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts only when the 1500 ms delay ends, and the spinner is stopped
                // right after it starts, without waiting for the reply.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       if(activity_code!=null){
                            ActivitygetWakinListData();
                        }
                        walkinSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500);

            }
        });

    }
    /**
     * Posts the activity code with the stored unique code, token and device. It fills the list
     * from a status "1" reply, or shows the "data" text of a status "2" reply.
     */
    public void ActivitygetWakinListData ()
    {
        JSONStringer jsonStringer=null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON build error leaves the stringer null and skips the request.
        if(jsonStringer==null) {return;}
        String url="https://retailer.example/api/retailer/activity/activity_walkin/lists";
        OKhttpConnect.doPostRequestWithLoaderWithCases(url,jsonStringer.toString(),new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("View Leave list", "" + response);

                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Status = jsonObject.getString("status");
                        Message = jsonObject.getString("message");

                        // Status "1" carries the rows in "data"; if "data" is missing or not an
                        // array, the call throws and is caught below, and the current list stays
                        // shown.
                        if (Status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray != null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                try {
                                    // Parsed apart and swapped in on the UI thread, so each load
                                    // replaces the rows: the shown adapter holds mWalkinList.
                                    final ArrayList<WalkInModel> rows = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each row needs all four string keys. One missing key
                                        // throws and drops the whole batch, since rows are only
                                        // published after the loop completes.
                                        JSONObject jb= jsonArray.getJSONObject(i);
                                        mWalkinModel = new WalkInModel();
                                        mWalkinModel.setAre_name(jb.getString("are_name"));
                                        mWalkinModel.setWalkin(jb.getString("walkin"));
                                        mWalkinModel.setOn_date(jb.getString("on_date"));
                                        mWalkinModel.setRole(jb.getString("role"));
                                        rows.add(mWalkinModel);
                                    }
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWalkinList.clear();
                                            mWalkinList.addAll(rows);
                                            // A new adapter is built and attached on every load,
                                            // so the view always points at the refreshed list.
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


                        }
                        else  if (Status.equals("2"))
                        {
                            // Status "2" puts its notice text in "data".
                            String message = jsonObject.getString("data");
                             UtilityMethods.ShowSnackBarNotification(message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Shown when the reply body is null or empty.
                            Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                        }

                    });

                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, such as after the add form
        // pops itself off the back stack.
        if(activity_code!=null){
            ActivitygetWakinListData();
        }

    }

}
