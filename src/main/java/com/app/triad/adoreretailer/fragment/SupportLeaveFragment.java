/*
 * Loads the signed-in user's leave records from the server and shows them in four places: status
 * count labels, a pie chart, a vertical leave list and a status filter (a spinner plus a
 * horizontal strip). onCreateView inflates the layout once and calls bindView, which wires the
 * views and listeners and starts the first fetch through getLeaveListData. The response callback
 * parses counts, leaves and status names into fields shared with the UI, then posts one runnable
 * to the main thread that refreshes the labels, filter adapters, chart (through setData) and list.
 * viewList holds every parsed leave, and shownList holds what the list currently shows; the
 * spinner replaces shownList, and row clicks read from it to open a leave viewer through the host
 * callback or to show a snackbar.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ViewLeaveRecyclerAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ViewLeaveModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fragment shell for the leave screen; it acts as the spinner's selection listener and also
 * implements the AdapterView click interface, and it depends on a host that implements
 * AddFragmentCallBack.
 */
public class SupportLeaveFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys shared by newInstance and onCreate for the two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Host navigation callback, set in onAttach and nulled in onDetach; every screen change from
     * this fragment goes through it.
     */
    private AddFragmentCallBack mListener;
    /**
     * Kept for the fragment's lifetime so onCreateView can return the same hierarchy when the
     * fragment comes back, instead of inflating and fetching again.
     */
    private View rootView;
    private Context mCtx;
    /**
     * Scratch holder reused by the parser and by onItemClick; it carries no meaning between calls.
     */
    private ViewLeaveModel viewLeaveModel;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout applyLeaveLayout;
    /**
     * Built over the viewList object itself, so it shows new data after viewList is changed in
     * place and notified.
     */
    private ViewLeaveRecyclerAdapter mAdapter;
    /**
     * Every leave from the last successful response; it is refilled in place and never reassigned,
     * which keeps mAdapter and shownList pointing at live data.
     */
    private ArrayList<ViewLeaveModel> viewList = new ArrayList<>();
    /** The leaves the list shows: all of viewList, or those of the status picked in the spinner. */
    private ArrayList<ViewLeaveModel> shownList = viewList;
    private Spinner mStatusListSpinner;
    private TextView mApprovedStatusTextView, mCancelledStatusTextView, mRejectStatusTextView, mPendingStatusTextView;
    private ArrayAdapter<String> statusAdapterList;
    /**
     * Backs both the spinner adapter and LeaveFilterAdapter; after a fetch, index 0 is the "Select
     * Leave Status" placeholder followed by the server's status names.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    /**
     * Per-status counts as the server sends them; they stay empty strings until the first
     * successful response, and setData only runs after they have been set.
     */
    String approvedStatus = "", pendingStatus = "", cancelledStatus = "", rejectStatus = "";
    private String uniquecode;
    private RecyclerView mFilterList;
    /**
     * Still null when bindView hands it to mFilterList, so the horizontal strip stays empty until
     * the first successful response builds one.
     */
    private LeaveFilterAdapter mSampleAdapter;

    private PieChart mChart;

    public SupportLeaveFragment() {

    }

    /**
     * Stores both arguments in a Bundle so they survive the fragment being recreated by the
     * framework.
     */
    public static SupportLeaveFragment newInstance(String param1, String param2) {
        SupportLeaveFragment fragment = new SupportLeaveFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host is not MainActivity; the title itself is
        // set through MainActivity's static toolbar.
        MainActivity mainActivity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Attendance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls, such as a return from the back
        // stack, reuse the views, adapters and data already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_leave_new, container, false);
            bindView();
            // The adapter is created after bindView has found listView, then attached only when
            // the view exists.
            mAdapter = new ViewLeaveRecyclerAdapter(MainActivity.context, this.viewList);
            if (listView != null) {
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    /**
     * Builds one slice per non-zero count, in the fixed order Approved, Pending, Cancelled,
     * Rejected. For example approved "3", pending "0", cancelled "1", rejected "2" gives three
     * slices of 3, 1 and 2. Colours follow slice position, not status, so in that example
     * Cancelled gets the second colour. A count that is not numeric makes Float.parseFloat throw,
     * which the caller's try block catches.
     */
    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // A count equal to "0" is left out, so a status with no leaves gets no empty slice or
        // label.
        if (!approvedStatus.equals("0") || !pendingStatus.equals("0") || !cancelledStatus.equals("0") || !rejectStatus.equals("0")) {
            if (!approvedStatus.equals("0")) {
                entries.add(new PieEntry(Float.parseFloat(approvedStatus), "Approved"));
            }
            if (!pendingStatus.equals("0")) {
                entries.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
            }
            if (!cancelledStatus.equals("0")) {
                entries.add(new PieEntry(Float.parseFloat(cancelledStatus), "Cancelled"));
            }
            if (!rejectStatus.equals("0")) {
                entries.add(new PieEntry(Float.parseFloat(rejectStatus), "Rejected"));
            }
        }

        // An empty label keeps the data set name out of the chart legend.
        PieDataSet dataSet = new PieDataSet(entries, "");

        int red = ContextCompat.getColor(MainActivity.context, R.color.red);
        int amber = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int green = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
        int black = ContextCompat.getColor(MainActivity.context, R.color.colorPrimaryDark);

        dataSet.setDrawIcons(false);

        // Slice labels are drawn outside the pie, while the numeric values stay inside it in
        // white.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colours are taken by entry index and cycle if there are more slices than colours.
        dataSet.setColors(red, amber, green, black);

        PieData data = new PieData(dataSet);
        // Values are shown as whole numbers with thousands grouping instead of the library's
        // default decimals.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);

        Description description = new Description();
        description.setText("Leaves Status");

        // Passing null hides the chart description text.
        mChart.setDescription(null);
        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it. It ends by
     * starting the first network fetch, so it should run only once per fragment instance.
     */
    private void bindView() {
        mCtx = getActivity();
        applyLeaveLayout = (LinearLayout) rootView.findViewById(R.id.support_leave_apply_ll);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.support_leave_refresh_layout);

        mApprovedStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_approved_tv);
        mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_pending_tv);
        mCancelledStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_cancel_tv);
        mRejectStatusTextView = (TextView) rootView.findViewById(R.id.view_leave_status_reject_tv);
        mStatusListSpinner = (Spinner) rootView.findViewById(R.id.support_leave_status_spinner);
        // The adapter wraps the statusList object, so filling that list and calling
        // notifyDataSetChanged updates the spinner without building a new adapter.
        statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);
        mFilterList = (RecyclerView) rootView.findViewById(R.id.support_leave_recyclerview);
        // The status strip scrolls horizontally under the spinner.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mFilterList.setLayoutManager(layoutManager);
        mFilterList.setAdapter(mSampleAdapter);

        mChart = (PieChart) rootView.findViewById(R.id.chart_pie_leave);

        listView = (RecyclerView) rootView.findViewById(R.id.support_leave_listview);
        listView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager1);

        // Positions index into shownList, the list the shown adapter was built on.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a touch arriving while the shown list is empty.
                if (shownList.size() != 0) {

                    String str = shownList.get(position).getLeave_id();
                    String reason = shownList.get(position).getLeave_reason();
                    // Both dates are converted from yyyy-MM-dd to the shorter display pattern
                    // before they are passed on.
                    String fromDatestr = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", shownList.get(position).getLeave_from());
                    String toDatestr = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", shownList.get(position).getLeave_to());
                    String day = shownList.get(position).getLeave_days();
                    String time = shownList.get(position).getLeave_time();
                    Log.e("String str ", str + " " + reason + " " + fromDatestr + " " + toDatestr + " " + day + " " + time);

                    // The status and cancel-flag checks are separate ifs, but a leave matches at
                    // most one of them. An accepted, uncancelled leave opens the viewer, and so
                    // does a pending, uncancelled one.
                    if (shownList.get(position).getStatus().equalsIgnoreCase("Accepted") && shownList.get(position).getCancel_leave().equalsIgnoreCase("No")) {

                        // The keys contain spaces, and AppliedLeaveViewerFragment must read them
                        // with exactly these strings.
                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", str);
                        bundle.putString("Reason", reason);
                        bundle.putString("From Date", fromDatestr);
                        bundle.putString("To Date", toDatestr);
                        bundle.putString("Day Type", day);
                        bundle.putString("Time Type", time);

                        AppliedLeaveViewerFragment appliedLeaveViewerFragment = new AppliedLeaveViewerFragment();
                        appliedLeaveViewerFragment.setArguments(bundle);
                        // The host performs the fragment swap, so this needs mListener, which is
                        // set only while the fragment is attached.
                        mListener.replaceFragment(appliedLeaveViewerFragment, true, "Leave", "Leave");
                    }

                    if (shownList.get(position).getStatus().equalsIgnoreCase("Accepted") && shownList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
                    }

                    if (shownList.get(position).getStatus().equalsIgnoreCase("Pending") && shownList.get(position).getCancel_leave().equalsIgnoreCase("No")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", str);
                        bundle.putString("Reason", reason);
                        bundle.putString("From Date", fromDatestr);
                        bundle.putString("To Date", toDatestr);
                        bundle.putString("Day Type", day);
                        bundle.putString("Time Type", time);

                        AppliedLeaveViewerFragment appliedLeaveViewerFragment = new AppliedLeaveViewerFragment();
                        appliedLeaveViewerFragment.setArguments(bundle);
                        mListener.replaceFragment(appliedLeaveViewerFragment, true, "Leave", "Leave");
                    }

                    if (shownList.get(position).getStatus().equalsIgnoreCase("Pending") && shownList.get(position).getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
                    }
                    // Unlike the checks above, this one is case-sensitive and ignores the cancel
                    // flag.
                    if (shownList.get(position).getStatus().equals("Rejected")) {
                        UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
                    }

                }
            }
        }));

        // Opens the apply-leave screen; any exception from creating it or from the host swap is
        // caught and printed.
        applyLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    ApplyLeaveFragment applyLeaveFragment = new ApplyLeaveFragment();
                    mListener.replaceFragment(applyLeaveFragment, true, "ApplyLeave", "ApplyLeave");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Pull-to-refresh refetches the leaves after a short delay.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The Handler binds to the looper of the thread running onRefresh, which is the
                // main thread, so the delayed runnable also runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Reads the code from preferences again rather than using the field, so a
                        // changed value is picked up.
                        getLeaveListData(PreferenceConfigration.getPreference("uniquecode"));
                        // The indicator is hidden as soon as getLeaveListData returns, regardless
                        // of how the request ends.
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }

        });
        // The code is cached in a field and used for the first fetch.
        uniquecode = PreferenceConfigration.getPreference("uniquecode");
        getLeaveListData(uniquecode);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cached code on each resume; no fetch is started here.
        uniquecode = PreferenceConfigration.getPreference("uniquecode");

    }

    /**
     * Posts a JSON body with uniquecode, token and device, then handles the reply by its status
     * field. With "0" the server's message is shown in a snackbar, with "-1" it is shown in a
     * dialog on the UI thread, and with "1" the data is parsed and the screen updated. Any other
     * status is ignored.
     */
    public void getLeaveListData(String Uniquecode) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object().key("uniquecode").value(Uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the body could not be built, no request is sent.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/leave/view", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responce) {
                Log.e("View Leave list", "" + responce);
                if (responce != null && !responce.isEmpty()) {
                    try {
                        JSONObject jsonobject = new JSONObject(responce);
                        // getString throws when a key is missing; the outer catch then drops the
                        // whole response.
                        String status = jsonobject.getString("status");
                        String message = jsonobject.getString("message");

                        if (status.equals("0")) {

                            UtilityMethods.ShowSnackBarNotification(message);

                        } else if (status.equals("-1")) {

                            final String msg = jsonobject.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {

                                    if (msg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(msg);
                                    }
                                }
                            });

                        } else if (status.equals("1")) {
                            // Leaves are parsed into a separate list and copied into viewList only
                            // once parsing succeeds, so a missing key or bad entry keeps the old list.
                            ArrayList<ViewLeaveModel> parsedList = new ArrayList<>();
                            // The data object must hold the four counts and the arrays leaves and
                            // status; a missing key throws before any list is touched.
                            JSONObject mArrayObject = jsonobject.getJSONObject("data");

                            // The counts are stored before the leaves are parsed, so if a leave
                            // entry then fails, these fields hold the new counts while viewList
                            // and the screen keep the previous data.
                            approvedStatus = mArrayObject.getString("approved");
                            cancelledStatus = mArrayObject.getString("cancel");
                            rejectStatus = mArrayObject.getString("reject");
                            pendingStatus = mArrayObject.getString("pending");
                            // getJSONArray throws if the value is absent or not an array, so both
                            // keys are required even when they hold no entries.
                            JSONArray jsonArraydata = mArrayObject.getJSONArray("leaves");
                            JSONArray statusArray = mArrayObject.getJSONArray("status");

                            try {
                                if (jsonArraydata != null && !jsonArraydata.equals("")) {
                                    for (int i = 0; i < jsonArraydata.length(); i++) {
                                        // Each leave needs all eight keys; getString also accepts
                                        // numbers and returns their text.
                                        JSONObject json = jsonArraydata.getJSONObject(i);
                                        viewLeaveModel = new ViewLeaveModel();
                                        viewLeaveModel.setLeave_id(json.getString("leave_id"));
                                        viewLeaveModel.setLeave_from(json.getString("leave_from"));
                                        viewLeaveModel.setLeave_to(json.getString("leave_to"));
                                        viewLeaveModel.setStatus(json.getString("status"));
                                        viewLeaveModel.setCancel_leave(json.getString("cancel_leave"));
                                        // The server's description field becomes the reason, and
                                        // its type field becomes the day value shown in the
                                        // viewer.
                                        viewLeaveModel.setLeave_reason(json.getString("leave_description"));
                                        viewLeaveModel.setLeave_days(json.getString("leave_type"));
                                        viewLeaveModel.setLeave_time(json.getString("leave_time"));

                                        parsedList.add(viewLeaveModel);

                                    }

                                }
                                // Clearing and refilling the same object, instead of replacing it,
                                // keeps mAdapter and shownList attached to the new data.
                                viewList.clear();
                                viewList.addAll(parsedList);
                                // The placeholder goes first so spinner position 0 means "show
                                // all"; if the status key is missing, parsing has already failed
                                // and the old statusList is kept.
                                statusList.clear();
                                if (statusArray != null && !statusArray.equals("")) {
                                    statusList.add("Select Leave Status");
                                    for (int j = 0; j < statusArray.length(); j++) {
                                        statusList.add(statusArray.getString(j));
                                    }
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mApprovedStatusTextView.setText("Approved  : " + approvedStatus);
                                            mCancelledStatusTextView.setText("Cancelled : " + cancelledStatus);
                                            mRejectStatusTextView.setText("Rejected : " + rejectStatus);
                                            mPendingStatusTextView.setText("Pending  : " + pendingStatus);
                                            statusAdapterList.notifyDataSetChanged();
                                            // Moving the spinner from a status back to position 0
                                            // fires onItemSelected with the placeholder, so a
                                            // filtered list returns to the full viewList.
                                            mStatusListSpinner.setSelection(0);

                                            // The strip gets a new adapter over the same
                                            // statusList each time data arrives.
                                            mSampleAdapter = new LeaveFilterAdapter(statusList);
                                            if (mFilterList != null) {
                                                mFilterList.setAdapter(mSampleAdapter);
                                                mSampleAdapter.notifyDataSetChanged();
                                            }
                                            // The chart and list are refreshed only once the list
                                            // view has been bound.
                                            if (listView != null) {
                                                setData();
                                                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                                                int green = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                                mChart.setEntryLabelColor(Color.BLACK);
                                                mChart.setEntryLabelTextSize(12f);
                                                // Makes the chart recompute from the data that
                                                // setData just assigned.
                                                mChart.notifyDataSetChanged();

                                                // Tells the full-list adapter that viewList changed
                                                // in place.
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached when the response is null or empty.
                    Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });

    }

    /**
     * Handles the same status cases as the RecyclerView click, but takes the leave from the
     * AdapterView and passes the dates unformatted. Any exception, such as a failed cast, is
     * caught and printed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        try {
            viewLeaveModel = (ViewLeaveModel) adapterView.getItemAtPosition(i);

            String str = viewLeaveModel.getLeave_id();
            String reason = viewLeaveModel.getLeave_reason();
            // Raw yyyy-MM-dd strings are used here, unlike the RecyclerView path, which reformats
            // them.
            String fromDatestr = viewLeaveModel.getLeave_from();
            String toDatestr = viewLeaveModel.getLeave_to();
            String day = viewLeaveModel.getLeave_days();
            String time = viewLeaveModel.getLeave_time();
            Log.e("String str ", str + " " + reason + " " + fromDatestr + " " + toDatestr + " " + day + " " + time);

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {

                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", str);
                bundle.putString("Reason", reason);
                bundle.putString("From Date", fromDatestr);
                bundle.putString("To Date", toDatestr);
                bundle.putString("Day Type", day);
                bundle.putString("Time Type", time);

                AppliedLeaveViewerFragment appliedLeaveViewerFragment = new AppliedLeaveViewerFragment();
                appliedLeaveViewerFragment.setArguments(bundle);
                mListener.replaceFragment(appliedLeaveViewerFragment, true, "Leave", "Leave");
            }

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
            }

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {

                Bundle bundle = new Bundle();
                bundle.putString("Leave Id", str);
                bundle.putString("Reason", reason);
                bundle.putString("From Date", fromDatestr);
                bundle.putString("To Date", toDatestr);
                bundle.putString("Day Type", day);
                bundle.putString("Time Type", time);

                AppliedLeaveViewerFragment appliedLeaveViewerFragment = new AppliedLeaveViewerFragment();
                appliedLeaveViewerFragment.setArguments(bundle);
                mListener.replaceFragment(appliedLeaveViewerFragment, true, "Leave", "Leave");
            }

            if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
            }
            // This check is case-sensitive and ignores the cancel flag, just like the RecyclerView
            // path.
            if (viewLeaveModel.getStatus().equals("Rejected")) {
                UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fails fast with a RuntimeException when the host does not implement AddFragmentCallBack,
     * since navigation depends on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Dropping the reference stops the fragment from holding the detached host.
        mListener = null;
    }

    /**
     * Runs when the user picks a spinner entry and also when the spinner first lays out or its
     * selection changes in code.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        String mStatusFilter = adapterView.getItemAtPosition(i).toString();
        Log.e("Select spinner is", ">>" + mStatusFilter);
        // The placeholder shows the full viewList again; a status shows only its leaves.
        if (mStatusFilter.equals("Select Leave Status")) {
            shownList = viewList;
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            // The filter is an exact, case-sensitive match on the leave status. For example,
            // picking "Pending" over [Pending, Accepted, Pending] gives a two-item shownList. A
            // new adapter is built on that copy, and shownList is set first so row clicks index
            // the same items.
            shownList = new ArrayList<>();
            for (int k = 0; k < viewList.size(); k++) {
                if (viewList.get(k).getStatus().equals(mStatusFilter)) {
                    shownList.add(viewList.get(k));
                }
            }
            listView.setAdapter(new ViewLeaveRecyclerAdapter(MainActivity.context, shownList));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Horizontal strip of status names drawn from statusList. Tapping a status only marks its chip
     * selected when some leave has that status. Tapping the placeholder restores the full list in
     * the vertical view.
     */
    public class LeaveFilterAdapter extends RecyclerView.Adapter<LeaveFilterAdapter.MyViewHolder> {

        /**
         * The same list object as statusList, so it reflects later changes once notified.
         */
        private List<String> filterList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);

                txtView = (TextView) view.findViewById(R.id.lblListItem);

            }
        }


        public LeaveFilterAdapter(List<String> horizontalList) {
            this.filterList = horizontalList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Only the size is checked here; with an empty list, getItemCount is zero.
            if (filterList.size() > 0) {
                holder.txtView.setText(filterList.get(position));
                // Selection is reset on every bind because recycled holders may keep a previous
                // selected state.
                holder.txtView.setSelected(false);
                holder.txtView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String mStatusFilter = holder.txtView.getText().toString();
                        if (!holder.txtView.getText().toString().equals("Select Leave Status")) {
                            // Stops at the first leave with a matching status; if none matches,
                            // the chip stays unselected.
                            for (int k = 0; k < viewList.size(); k++) {
                                if (viewList.get(k).getStatus().equals(mStatusFilter)) {
                                    holder.txtView.setSelected(true);
                                    break;
                                }
                            }
                        } else {
                            holder.txtView.setSelected(false);
                            // Replaces the fragment's mAdapter with a new one over viewList and
                            // resets shownList, so row clicks match the full list again.
                            mAdapter = new ViewLeaveRecyclerAdapter(getActivity(), viewList);
                            shownList = viewList;
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
            } else {
                holder.txtView.setText("No Leaves applied");
            }


        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }
    }

    /**
     * Formats chart values as whole numbers with thousands grouping; for example 1234.6f becomes
     * "1,235", and a count of 3.0 becomes "3".
     */
    public static class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // One DecimalFormat is created per formatter and reused for every value.
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }


}
