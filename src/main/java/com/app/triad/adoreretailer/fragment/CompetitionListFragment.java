/*
 * Shows a list of competition entries fetched from the server, with two header tabs ("ss" and
 * "smp") that switch which column labels are visible, and a floating button that opens the add
 * screen. onCreateView inflates the layout, wires the tabs and calls bindView to find the list and
 * button. onResume then calls getWakinListData, which clears the shared mWalkinList and posts the
 * stored unique code, token and device. On status "1" it parses the "data" array on the UI thread
 * into mWalkinList and binds a fresh adapter. The tab handlers and the fetch share mWalkinList and
 * mAdapter, and each builds its own adapter over that same list.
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
import com.app.triad.adoreretailer.adapters.CompetitionListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.CompetitionListModel;
import com.app.triad.adoreretailer.models.WalkInModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CompetitionListFragment extends Fragment {
    private View rootView;

    private FloatingActionButton mAddWalkinCardView;
    private ListView mWalkinListView;
    private CompetitionListAdapter mAdapter;

    /**
     * Backing list for every adapter this fragment creates; it is cleared at the start of each
     * fetch and filled only inside the UI-thread runnable.
     */
    private ArrayList<CompetitionListModel.Data> mWalkinList = new ArrayList<>();

    WalkInModel mWalkinModel;
    /**
     * Status and Message keep the fields of the most recent server reply.
     */
    String Status = "";
    String Message = "";
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity activity = (MainActivity) getActivity();
        // The title is set through MainActivity's static toolbar, not through the local activity
        // reference.
        MainActivity.toolbar.setTitle("Competition");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_list, container, false);

        final TextView t1 = rootView.findViewById(R.id.t1);
        final TextView t2 = rootView.findViewById(R.id.t2);
        final TextView t3 = rootView.findViewById(R.id.t3);
        final TextView t4 = rootView.findViewById(R.id.t4);
        // The fifth header label is bound from view id t6, not t5; the tab handlers refer to it as
        // t5.
        final TextView t5 = rootView.findViewById(R.id.t6);

        final TextView ss = rootView.findViewById(R.id.ss);
        final TextView smp = rootView.findViewById(R.id.smp);
        // The "ss" tab shows headers t3 and t4 and hides t1, t2 and t5, then rebinds a new adapter
        // over the same mWalkinList.
        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList);


                t1.setVisibility(View.GONE);
                t2.setVisibility(View.GONE);
                t3.setVisibility(View.VISIBLE);
                t4.setVisibility(View.VISIBLE);
                t5.setVisibility(View.GONE);
                mWalkinListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                ss.setSelected(true);
                smp.setSelected(false);


            }
        });
        // The "smp" tab is the mirror of "ss": it shows t1, t2 and t5 and hides t3 and t4.
        smp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList);
                t3.setVisibility(View.GONE);
                t4.setVisibility(View.GONE);
                t5.setVisibility(View.VISIBLE);
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.VISIBLE);

                mWalkinListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                ss.setSelected(false);
                smp.setSelected(true);

            }
        });
        // Only the selected state is set here; header visibility stays as the layout defines it
        // until a tab is clicked.
        ss.setSelected(true);
        smp.setSelected(false);

        // bindView must run before any tab click, because both tab handlers call
        // mWalkinListView.setAdapter.
        bindView();
        return rootView;
    }

    private void bindView() {
        mAddWalkinCardView = (FloatingActionButton) rootView.findViewById(R.id.add_walkin_cardview);
        mWalkinListView = rootView.findViewById(R.id.walkin_listview);

        // The floating button opens CompetitionAddFragment with an empty argument bundle, through
        // MainActivity.replaceFragment with the title "Add Competition".
        mAddWalkinCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompetitionAddFragment fragment = new CompetitionAddFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Add Competition", "Add Competition");
            }
        });
    }

    /**
     * Reloads the list from the server; onResume calls it, so the list is fetched again every time
     * the fragment comes back into view.
     */
    public void getWakinListData() {

        // Clearing first keeps repeated resumes from appending duplicate rows; the clear only
        // happens when an adapter already exists to be notified.
        if (mAdapter != null) {
            mWalkinList.clear();
            mAdapter.notifyDataSetChanged();
        }

        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the JSON body threw, userJson is still null and no request is sent.
        if (userJson == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/competition/get_data", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Status = jsonObject.getString("status");
                    Message = jsonObject.getString("message");
                    // Status "1" loads the rows, and status "2" shows the "data" text in a
                    // snackbar; any other status leaves the list as it was cleared above.
                    if (Status.equals("1")) {

                        // The parsing and the list changes run inside runOnUiThread, so
                        // mWalkinList and the ListView are only touched on the UI thread.
                        final JSONArray walkinListArr = jsonObject.getJSONArray("data");
                        if (walkinListArr == null || walkinListArr.equals("null") || walkinListArr.equals("")) {
                            return;
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (int i = 0; i < walkinListArr.length(); i++) {
                                        try {
                                        JSONObject walkinJsonObj = walkinListArr.getJSONObject(i);


                                        CompetitionListModel model = new CompetitionListModel();
                                        CompetitionListModel.Data modelData = model.new Data();

                                        // getString throws if a key is missing. That skips only
                                        // this entry through the catch below, and the other rows
                                        // still load.
                                        modelData.setChromecast(walkinJsonObj.getString("chromecast"));
                                        modelData.setSpeaker_home(walkinJsonObj.getString("speaker_home"));
                                        modelData.setSpeaker_mini(walkinJsonObj.getString("speaker_mini"));
                                        modelData.setSmart_tv(walkinJsonObj.getString("smart_tv"));
                                        modelData.setInternet_enabled_smps(walkinJsonObj.getString("internet_enabled_smps"));
                                        // The date is converted from the yyyy-MM-dd form sent by
                                        // the server to the dd MMM yyyy form used for display.
                                        modelData.setDate(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy",
                                                walkinJsonObj.getString("date")));


                                        // The row is added only after every field has parsed, so a
                                        // failing entry is never added half-filled.
                                        mWalkinList.add(modelData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // If the list view is not bound yet, the rows are still kept
                                    // in mWalkinList but no adapter is attached.
                                    if (mWalkinListView != null) {

                                        mAdapter = new CompetitionListAdapter(MainActivity.context, mWalkinList);
                                        mWalkinListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (Status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        getWakinListData();
    }
}
