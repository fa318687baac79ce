/*
 * Shows the retailer's DSN issue list fetched from the server, with a status spinner that filters
 * it and a button that opens the issue entry screen. bindView wires the views once per cached root
 * view and sends the first request, while onResume and swipe-to-refresh send later ones.
 * getFSNListListData posts the unique code, token and device as JSON. On status "1" it parses the
 * "issues" and "filter" arrays, then on the UI thread copies them into arrayList and statusList,
 * the lists the list and spinner adapters are built on. Choosing a status filters the list
 * adapter, and choosing "Select Status" rebuilds it over the full list.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.FSNIssueListAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.FSNIssueModel;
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

public class SupportFsnIssueListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds only the row most recently built by the parsing loop; each row is a fresh object added
     * to the local rows list.
     */
    private FSNIssueModel mIssueModel;
    private String mParam1;
    private Context mCtx;
    private String mParam2;
    private CardView mAddFSNIssueCardView;
    private Spinner mStatusListSpinner;
    private ListView mFSNIssueListView;
    /**
     * Wraps statusList itself, so a refill of statusList shows in the spinner only after
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> statusAdapterList;
    private AddFragmentCallBack mListener;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    FloatingActionButton fab;
    /**
     * Every FSNIssueListAdapter this fragment builds is given this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<FSNIssueModel> arrayList = new ArrayList<>();
    private FSNIssueListAdapter mAdapter;
    private ArrayList<String> statusList = new ArrayList<>();
    private View rootView;
    /**
     * Keep the status and message of the last parsed response.
     */
    String Status = "";
    String Message = "";
    /**
     * True only from bindView's request until the next onResume.
     */
    private boolean skipResumeLoad = false;

    public SupportFsnIssueListFragment() {
        // Required empty public constructor
    }

    public static SupportFsnIssueListFragment newInstance(String param1, String param2) {
        SupportFsnIssueListFragment fragment = new SupportFsnIssueListFragment();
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
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across view destruction, so coming back to this fragment
        // reuses it without running bindView or its request; onResume then does the reload.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue_list, container, false);
            bindView();
        }

        return rootView;
    }

    private void bindView() {
        mCtx = getActivity();
        mAddFSNIssueCardView = (CardView) rootView.findViewById(R.id.add_fsnissue_cardview);
        mFSNIssueListView = (ListView) rootView.findViewById(R.id.fsn_issue_listview);

        mStatusListSpinner = (Spinner) rootView.findViewById(R.id.fsn_issue_filter_spinner);
        // Built on MainActivity.context rather than this fragment's context, over the shared
        // statusList, which is empty until a load succeeds.
        statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SupportFsnIssueFragment supportFsnIssueFragment = new SupportFsnIssueFragment();
                // Uses the callback stored in onAttach, so it works only while the fragment is
                // attached.
                mListener.replaceFragment(supportFsnIssueFragment, true, "FSN Issue", "FSN Issue");

            }
        });

        ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fsn_issue_swipe_refresh_layout);

        // Setting colors for swiperefreshlayout views
        ticketsSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent, R.color.colorPrimary);

        // handling swiperefresh layout action
        ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reload the list after a 2500ms delay, then stop the refresh indicator
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
                        ticketsSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2500);

            }
        });

        // Filling Arraylist with data
        skipResumeLoad = true;
        // The flag is set before the request so the onResume that follows first creation does not
        // send a second one.
        getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume except the one right after bindView. On first creation bindView
        // has already sent the request, so this check avoids a second one.
        if (skipResumeLoad) {
            skipResumeLoad = false;
        } else {
            getFSNListListData(PreferenceConfigration.getPreference("uniquecode"));
        }
    }

    public void getFSNListListData(String uniquecode) {

        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON body cannot be built, no request is sent and the list stays as it was.
        if (jsonStringer == null) {
            return;
        }

        // Every view change below goes through runOnUiThread, so onResponse does not depend on the
        // thread it is called on.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/dsn_issue/lists", jsonStringer.toString() ,new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("View Leave list", "" + response);
                // A null or empty body shows a toast; any other body is parsed as JSON.
                if (response != null && !response.isEmpty()) {


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "status" or "message" is missing;
                        // the catch below only prints it, so the screen is left unchanged.
                        Status = jsonObject.getString("status");
                        Message = jsonObject.getString("message");
                        // "0" shows the message in a snackbar, "-1" opens a dialog with it, "1"
                        // loads the data, and any other status does nothing.
                        if (Status.equals("0")) {

                            UtilityMethods.ShowSnackBarNotification(Message);
                        } else if (Status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            // MainActivity.context must be an Activity here, or this cast throws
                            // and is caught by the generic handler.
                            Activity activity = (Activity) MainActivity.context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (Status.equals("1")) {
                            // Parsed apart and swapped in on the UI thread, so rows from an earlier
                            // load never mix with the new ones: the shown adapters hold these lists.
                            final ArrayList<FSNIssueModel> rows = new ArrayList<>();
                            final ArrayList<String> statuses = new ArrayList<>();
                            // getJSONObject and getJSONArray throw when "data", "issues" or
                            // "filter" is missing, so a response without them loads nothing.
                            JSONObject jObject = jsonObject.getJSONObject("data");
                            JSONArray issueArray = jObject.getJSONArray("issues");
                            JSONArray filterArray = jObject.getJSONArray("filter");
                            if (issueArray != null && !issueArray.equals("null") && !issueArray.equals("")) {
                                for (int i = 0; i < issueArray.length(); i++) {
                                    JSONObject object = issueArray.getJSONObject(i);
                                    mIssueModel = new FSNIssueModel();
                                    mIssueModel.setAsin(object.getString("asin"));
                                    mIssueModel.setFsn_no(object.getString("dsn"));
                                    mIssueModel.setDate(object.getString("date"));
                                    mIssueModel.setStatus(object.getString("status"));
                                    mIssueModel.setProduct(object.getString("category"));
                                    rows.add(mIssueModel);
                                }
                            }
                            if (filterArray != null && !filterArray.equals("null") && !filterArray.equals("")) {

                                // The placeholder goes first only when a filter array is present,
                                // so position 0 is the "show all" entry that onItemSelected tests
                                // for. A filter of ["Open","Closed"] gives ["Select
                                // Status","Open","Closed"].
                                statuses.add("Select Status");
                                for (int i = 0; i < filterArray.length(); i++) {
                                    statuses.add(filterArray.getString(i));
                                }
                            }
                            Activity activity = (Activity) MainActivity.context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    arrayList.clear();
                                    arrayList.addAll(rows);
                                    statusList.clear();
                                    statusList.addAll(statuses);
                                    // The lists are refilled even when the views are not bound;
                                    // only the adapter updates are skipped.
                                    if (mStatusListSpinner != null) {
                                        statusAdapterList.notifyDataSetChanged();
                                        // Resets the spinner to the placeholder after each load,
                                        // so a previous status filter is not kept over new rows.
                                        mStatusListSpinner.setSelection(0);
                                        // A fresh adapter over arrayList drops any filter the
                                        // previous adapter held.
                                        mAdapter = new FSNIssueListAdapter(getActivity(), arrayList);
                                        mFSNIssueListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final Activity activity = (Activity) MainActivity.context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner's items are plain strings, so toString gives the status text itself.
        String selectedItemText = parent.getItemAtPosition(position).toString();
        Log.e("Select spinner is", ">>" + selectedItemText);

        // Exact comparison with the placeholder added in the load; any other entry is treated as a
        // status to filter by.
        if (!selectedItemText.equals("Select Status")) {
            // Filter by the selected status, also when no issue has it

            for (int i = 0; i <= arrayList.size(); i++) {
                // The adapter filter runs for the selected status (case-sensitive), even when no
                // issue has it, so the list never keeps another status's issues.
                if (i == arrayList.size() || arrayList.get(i).getStatus().equals(selectedItemText)) {
                    // mAdapter is set here because spinner entries only appear through a
                    // successful load, which also builds the adapter.
                    mAdapter.getFilter().filter(selectedItemText);
                    break;
                }
            }

        } else {
            //default selection
            mAdapter = new FSNIssueListAdapter(getActivity(), arrayList);
            mFSNIssueListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
        // Runs after both branches, on whichever adapter is now current.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement AddFragmentCallBack, since the add button and
        // navigation go through it; otherwise attaching fails at once.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference stored in onAttach.
        mListener = null;
    }


}
