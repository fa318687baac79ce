/*
 * Shows a retailer's leads as a tappable list, a status spinner, text counts of hot, warm and cold
 * leads and a pie chart of those counts. onCreateView builds the views once and then, on every
 * call, starts a fetch: getLeadData when no activity_code argument was passed, otherwise
 * ActivitygetLeadData for that activity. Each fetch parses the JSON reply into local lists, then
 * on the UI thread swaps them into leadList and statusList, which back the adapters, and refreshes
 * the views. Only getLeadData redraws the pie chart. Row taps open CustomerViewLeadFragment with
 * the lead's fields in a Bundle, and the two buttons open the walk-in and create-lead screens, all
 * through MainActivity.context cast to MainActivity.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.app.triad.adoreretailer.adapters.ViewLeadRecyclerAdpater;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ViewLeadModel;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Spinner selections arrive through onItemSelected; RecyclerView taps go through the
 * RecyclerItemClickListener set up in onCreateView rather than through onItemClick.
 */
public class CustomerFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private RecyclerView listview;
    private Spinner mStatusListSpinner;
    /**
     * Holds the last item read by onItemClick.
     */
    private ViewLeadModel viewLeadModel;
    /**
     * Scratch fields: each row tap overwrites them from the tapped lead just before they are
     * copied into the Bundle for the detail screen.
     */
    private String lead_id, customer_name, customer_mobile, customer_email, date, date_of_call, time_of_call, model;
    /**
     * Set in onCreateView, but the fetch calls read the "uniquecode" preference again rather than
     * this field.
     */
    private String uniquecode;
    /**
     * The same list instance is handed to the adapter, so it is only ever emptied and refilled in
     * place on the UI thread; replacing the reference would leave the adapter showing the old
     * list.
     */
    private ArrayList<ViewLeadModel> leadList = new ArrayList<>();
    /**
     * Built in onCreateView around leadList; each fetch's UI block calls notifyDataSetChanged on
     * it after refilling the list.
     */
    ViewLeadRecyclerAdpater adapter;
    private SwipeRefreshLayout leadsSwipeRefreshLayout;
    /**
     * Cached so the inflated hierarchy, its listeners and chart survive when the fragment comes
     * back from the back stack; later onCreateView calls only start a new fetch.
     */
    private View rootView;
    private TextView mHotStatusTextView, mColdStatusTextView, mWarmStatusTextView;
    private ArrayAdapter<String> statusAdapterList;
    /**
     * Backs the spinner; after a fetch that returns a status array it holds "Select Status" at
     * index 0 followed by the server's status labels.
     */
    private ArrayList<String> statusList = new ArrayList<>();

    /**
     * Read from the arguments keys "activity_code" and "status"; both stay null when no arguments
     * are given. activity_code picks the endpoint and is forwarded to child screens, while
     * activityStatus gates the two create buttons.
     */
    String activity_code, activityStatus;
    /**
     * Counts kept as the strings the server sent; setData compares them to "0" textually and
     * parses them as floats, so it only runs after a successful fetch has filled them.
     */
    String hotStatus = "", coldStatus = "", warmStatus = "";
    private PieChart mChart;


    /**
     * The first call wires everything and starts the first fetch; a call with rootView already set
     * skips the wiring and only refetches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call for this fragment instance.
        if (rootView == null) {
            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                activityStatus = getArguments().getString("status");
            }
            rootView = inflater.inflate(R.layout.fragment_customer, container, false);
            LinearLayout walkinOption = rootView.findViewById(R.id.walkin_option_cardview);
            mHotStatusTextView = rootView.findViewById(R.id.view_lead_status_hot_tv);
            mColdStatusTextView = rootView.findViewById(R.id.view_lead_status_cold_tv);
            mWarmStatusTextView = rootView.findViewById(R.id.view_lead_status_warm_tv);
            mStatusListSpinner = rootView.findViewById(R.id.lead_status_spinner);
            // The spinner adapter wraps statusList directly, so refilling that list and calling
            // notifyDataSetChanged is how new statuses appear.
            statusAdapterList = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);

            FloatingActionButton propertyAddNewCardView = rootView.findViewById(R.id.create_lead_cardview);
            leadsSwipeRefreshLayout = rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            listview = rootView.findViewById(R.id.view_lead_attached_listview);
            // Row additions or removals are not expected to change the RecyclerView's own size.
            listview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            listview.setLayoutManager(layoutManager);
            // The position delivered here indexes leadList, which the adapter displays in the same
            // order.
            listview.addOnItemTouchListener(
                    new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String status;
                            // With an empty list a tap does nothing.
                            if (leadList.size() != 0) {
                                lead_id = leadList.get(position).getLead_id();
                                customer_name = leadList.get(position).getCustomer_name();
                                customer_mobile = leadList.get(position).getCustomer_mobile();
                                customer_email = leadList.get(position).getCustomer_email();
                                status = leadList.get(position).getStatus();
                                date = leadList.get(position).getDate();
                                time_of_call = leadList.get(position).getTime_of_call();
                                date_of_call = leadList.get(position).getDate_of_call();
                                model = leadList.get(position).getModel();

                                // Keys read by CustomerViewLeadFragment. Unlike the onItemClick
                                // path, this Bundle carries no activity_code.
                                Bundle bundle = new Bundle();
                                bundle.putString("lead_id", lead_id);
                                bundle.putString("customer_name", customer_name);
                                bundle.putString("customer_mobile", customer_mobile);
                                bundle.putString("customer_email", customer_email);
                                bundle.putString("status", status);
                                bundle.putString("date", date);
                                bundle.putString("date_of_call", date_of_call);
                                bundle.putString("time_of_call", time_of_call);
                                bundle.putString("model", model);
                                bundle.putString("sales_loss", leadList.get(position).getSales_loss());
                                bundle.putString("sales_loss_reason", leadList.get(position).getSales_loss_reason());

                                CustomerViewLeadFragment viewLead = new CustomerViewLeadFragment();
                                viewLead.setArguments(bundle);
                                ((MainActivity) MainActivity.context).replaceFragment(viewLead, true, "Customer View Lead", "Customer View Lead");
                            }
                        }
                    }));
            // The chart keeps its default look until a fetch calls setData.
            mChart = rootView.findViewById(R.id.chart_pie);
            walkinOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null activityStatus (no arguments) lets the tap through; any other
                        // value must equal "Active" exactly, so "Inactive" or "active" shows the
                        // toast and stops here.
                        if (activityStatus != null && !activityStatus.equals("Active")) {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CustomerWalkinFragment walking = new CustomerWalkinFragment();
                        // The walk-in screen gets arguments only when this list is scoped to an
                        // activity.
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            walking.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(walking, true, "Add Walkin", "Add Walkin");
                    } catch (Exception e) {
                        // Any exception from building or showing the next fragment is printed and
                        // the tap is ignored.
                        e.printStackTrace();
                    }
                }
            });
            // Same expiry gate as the walk-in option, applied to the floating create button.
            propertyAddNewCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (activityStatus != null && !activityStatus.equals("Active")) {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CustomerCreateLeadSubmitFragment create = new CustomerCreateLeadSubmitFragment();
                        // As with walk-in, activity_code is forwarded only when present.
                        if (activity_code != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_code", activity_code);
                            create.setArguments(bundle);
                        }
                        ((MainActivity) MainActivity.context).replaceFragment(create, true, "Customer Create Lead", "Customer Create Lead");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Configure the refreshing colors
            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                    R.color.colorPrimary);
            // On pull-to-refresh the fetch is started 500 ms later with the same endpoint choice
            // as onCreateView.
            leadsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // onRefresh runs on the UI thread, so this Handler posts back to the main
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity_code == null) {
                                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
                            } else {
                                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
                            }
                            // The spinner is hidden right after the request is started, not when
                            // its reply arrives.
                            leadsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);

                }
            });

            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // The first fetch starts here, before the adapter below is built around leadList;
            // results reach the list only through the callback's UI block.
            if (activity_code == null) {
                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
            } else {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }
            // Wraps the same leadList instance that the fetch callbacks refill.
            adapter = new ViewLeadRecyclerAdpater(getActivity(), leadList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Returning to the fragment keeps the existing views and reloads their data.
            if (activity_code == null) {
                getLeadData(PreferenceConfigration.getPreference("uniquecode"));
            } else {
                ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
            }

        }
        return rootView;
    }

    /**
     * Builds one slice per count that is not the string "0", in Hot, Cold, Warm order, so empty
     * categories get no slice or label; when all three are "0" a single zero-valued "No data"
     * entry is drawn. Example: hot "4", cold "0", warm "2" takes the second branch and yields Hot
     * 4 and Warm 2. The test is textual, so "00" counts as non-zero, and every value used must
     * parse as a float.
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (hotStatus.equals("0") && coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat("0"), "No data"));
        } else if (!hotStatus.equals("0") && coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        } else if (hotStatus.equals("0") && !coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        } else if (!hotStatus.equals("0") && !coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
        } else if (hotStatus.equals("0") && coldStatus.equals("0") && !warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        } else if (!hotStatus.equals("0") && coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
        } else if (hotStatus.equals("0") && !coldStatus.equals("0") && warmStatus.equals("0")) {
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
        } else {
            entries.add(new PieEntry(Float.parseFloat(hotStatus), "Hot"));
            entries.add(new PieEntry(Float.parseFloat(coldStatus), "Cold"));
            entries.add(new PieEntry(Float.parseFloat(warmStatus), "Warm"));
        }
        // The empty label keeps a legend caption from being shown for the data set.
        PieDataSet dataSet = new PieDataSet(entries, "");
        int hotColor = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
        int coldColor = ContextCompat.getColor(MainActivity.context, R.color.colorblue1_graph);
        int warmColor = ContextCompat.getColor(MainActivity.context, R.color.colorblue2_graph);
        int enquiryColor = ContextCompat.getColor(MainActivity.context, R.color.colorblue3_graph);
        dataSet.setDrawIcons(false);
        // Category names are drawn outside the slices, while the values stay inside in white.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colours go to slices by position, not by label: with entries Cold 3 and Warm 1 the Cold
        // slice takes hotColor and Warm takes coldColor.
        dataSet.setColors(hotColor, coldColor, warmColor, enquiryColor);
        PieData data = new PieData(dataSet);
        // Values are shown as whole numbers through MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        Description description = new Description();
        description.setText("Total Leads Status");
        mChart.setDescription(description);
        // Clears any slice left highlighted from an earlier tap before the chart is redrawn.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * The pattern has no fraction digits and groups by thousands, so 1234.0 becomes "1,234" and
     * 2.6 becomes "3"; the grouping sign follows the default locale.
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Concatenation with "" only turns the formatted result into the returned String.
            return "" + mFormat.format(value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True only when the given permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the retailer's lead list and counts; the argument is sent as "uniquecode", and
     * callers pass the value of the "uniquecode" preference.
     */
    private void getLeadData(String tagOtpFragment) {
        JSONStringer userJson = null;
        try {
            // The body also carries a token from UtilityMethods and the stored "device"
            // preference.
            userJson = new JSONStringer().object()
                    .key("uniquecode")
                    .value(tagOtpFragment)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            // A JSONException here is only printed and leaves userJson null.
            e.printStackTrace();
        }
        // Only a reply with status "1" changes the screen; any other status leaves the list,
        // spinner and chart as they were.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer-portal.example/api/retailer/lead/view", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply shows a toast instead of parsing.
                if (response != null && !response.isEmpty()) {
                    try {
                        // getString and getJSONObject throw when a key is missing, so one absent
                        // field aborts the whole parse into the catch below and the screen stays
                        // unchanged.
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");
                        if (status.equals("1")) {
                            JSONObject dataObj = jobj.getJSONObject("data");
                            // Rows and statuses are built in local lists off the shared state, so
                            // leadList and statusList change only on the UI thread and in one
                            // step.
                            final ArrayList<ViewLeadModel> rows = new ArrayList<>();
                            final ArrayList<String> statuses = new ArrayList<>();
                            // Stored in fields before the UI block runs, because both the text
                            // views and setData read them there.
                            hotStatus = dataObj.getString("hot");
                            warmStatus = dataObj.getString("warm");
                            coldStatus = dataObj.getString("cold");
                            JSONArray leads = dataObj.getJSONArray("leads");
                            JSONArray statusArray = dataObj.getJSONArray("status");
                            // Each lead must carry all twelve keys read below; a missing one
                            // discards the whole reply rather than showing part of it.
                            if (leads != null && !leads.equals("")) {
                                for (int i = 0; i < leads.length(); i++) {
                                    JSONObject jObj = leads.getJSONObject(i);
                                    ViewLeadModel viewLeadModel = new ViewLeadModel();
                                    viewLeadModel.setLead_id(jObj.getString("lead_id"));
                                    viewLeadModel.setCustomer_name(jObj.getString("customer_name"));
                                    viewLeadModel.setCustomer_mobile(jObj.getString("customer_mobile"));
                                    viewLeadModel.setCustomer_email(jObj.getString("customer_email"));
                                    viewLeadModel.setStatus(jObj.getString("status"));
                                    viewLeadModel.setDate(jObj.getString("date"));
                                    viewLeadModel.setDate_of_call(jObj.getString("date_of_call"));
                                    viewLeadModel.setTime_of_call(jObj.getString("time_of_call"));
                                    viewLeadModel.setModel(jObj.getString("model"));
                                    viewLeadModel.setProduct_category(jObj.getString("product_category"));
                                    viewLeadModel.setSales_loss_reason(jObj.getString("sales_loss_reason"));
                                    viewLeadModel.setSales_loss(jObj.getString("sales_loss"));
                                    rows.add(viewLeadModel);
                                }
                            }
                            // "Select Status" is added only when a status array came back, so the
                            // spinner is empty when the array is empty too.
                            if (statusArray != null && !statusArray.equals("")) {
                                statuses.add("Select Status");
                                for (int i = 0; i < statusArray.length(); i++) {
                                    statuses.add(statusArray.getString(i));
                                }
                            }
                            // MainActivity.context is cast to Activity to get onto the UI thread
                            // for the view updates.
                            Activity node = (Activity) MainActivity.context;
                            node.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing and refilling keeps the list objects the adapters
                                    // already hold.
                                    leadList.clear();
                                    leadList.addAll(rows);
                                    statusList.clear();
                                    statusList.addAll(statuses);
                                    // mHotStatusTextView is assigned in onCreateView, so this
                                    // check stands for the views having been built; when it fails,
                                    // the lists are refilled but no view is told.
                                    if (mHotStatusTextView != null) {
                                        mHotStatusTextView.setText("Hot : \t" + hotStatus);
                                        mWarmStatusTextView.setText("Warm : \t" + warmStatus);
                                        mColdStatusTextView.setText("Cold : \t" + coldStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        // Resets the spinner to the placeholder at index 0 after
                                        // its contents change.
                                        mStatusListSpinner.setSelection(0);
                                        // The chart is rebuilt from the new counts, then animated
                                        // along Y over 1400 ms with ease-in-out.
                                        setData(3, 100);
                                        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                        int colorHot = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                        mChart.setEntryLabelColor(Color.BLACK);
                                        mChart.setEntryLabelTextSize(12f);
                                        mChart.notifyDataSetChanged();
                                        // Redraws the rows from the refilled leadList.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // getActivity is null once the fragment is detached, in which case no toast is
                    // shown.
                    final Activity host = getActivity();
                    if (host != null) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(host, "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            // A network failure shows nothing and leaves the screen as it was.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Same flow as getLeadData but scoped to activity_code and sent to the activity lead endpoint.
     * It also handles status "0" and "-1", reads nine fields per lead (no product_category or
     * sales-loss fields) and updates the count texts without redrawing the pie chart.
     */
    private void ActivitygetLeadData(String tagOtpFragment) {
        JSONStringer userJson = null;
        try {
            // activity_id carries activity_code, which is non-null on every shown call path.
            userJson = new JSONStringer().object()
                    .key("activity_id")
                    .value(activity_code)
                    .key("uniquecode")
                    .value(tagOtpFragment)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body could not be built, no request is sent.
        if (userJson == null) {
            return;
        }
        // This uses doPosttRequestWithLoader rather than the helper getLeadData calls.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-portal.example/api/retailer/activity/activity_lead/view", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Logs every raw reply at error level under the tag "response of lead list ".
                Log.e("response of lead list ", ">>>>" + response);
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");
                        // Status "0" shows the server's message in a snackbar; this call is made
                        // straight from the callback.
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(message);
                        } else if (status.equals("-1")) {
                            // Status "-1" shows the server's message in a dialog from
                            // UtilityMethods, posted to the UI thread.
                            Activity node = (Activity) MainActivity.context;
                            final String restartAppMsg = jobj.getString("message");
                            node.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                        } else if (status.equals("1")) {
                            JSONObject dataObj = jobj.getJSONObject("data");
                            // Parsed apart and swapped in on the UI thread: the shown adapters
                            // hold leadList and statusList.
                            final ArrayList<ViewLeadModel> rows = new ArrayList<>();
                            final ArrayList<String> statuses = new ArrayList<>();
                            hotStatus = dataObj.getString("hot");
                            warmStatus = dataObj.getString("warm");
                            coldStatus = dataObj.getString("cold");
                            JSONArray leads = dataObj.getJSONArray("leads");
                            JSONArray statusArray = dataObj.getJSONArray("status");
                            // Leads here need only the nine keys read below, and any missing one
                            // aborts the whole parse.
                            if (leads != null && !leads.equals("")) {
                                for (int i = 0; i < leads.length(); i++) {
                                    JSONObject jObj = leads.getJSONObject(i);
                                    ViewLeadModel viewLeadModel = new ViewLeadModel();
                                    viewLeadModel.setLead_id(jObj.getString("lead_id"));
                                    viewLeadModel.setCustomer_name(jObj.getString("customer_name"));
                                    viewLeadModel.setCustomer_mobile(jObj.getString("customer_mobile"));
                                    viewLeadModel.setCustomer_email(jObj.getString("customer_email"));
                                    viewLeadModel.setStatus(jObj.getString("status"));
                                    viewLeadModel.setDate(jObj.getString("date"));
                                    viewLeadModel.setDate_of_call(jObj.getString("date_of_call"));
                                    viewLeadModel.setTime_of_call(jObj.getString("time_of_call"));
                                    viewLeadModel.setModel(jObj.getString("model"));
                                    rows.add(viewLeadModel);
                                }
                            }
                            // Same placeholder rule as in getLeadData: "Select Status" comes first
                            // only when a status array is present.
                            if (statusArray != null && !statusArray.equals("")) {
                                statuses.add("Select Status");
                                for (int i = 0; i < statusArray.length(); i++) {
                                    statuses.add(statusArray.getString(i));
                                }
                            }
                            Activity node = (Activity) MainActivity.context;
                            node.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leadList.clear();
                                    leadList.addAll(rows);
                                    statusList.clear();
                                    statusList.addAll(statuses);
                                    // The count texts are updated, but setData is not called, so
                                    // the pie chart keeps whatever it last showed.
                                    if (mHotStatusTextView != null) {
                                        mHotStatusTextView.setText("Hot : \t" + hotStatus);
                                        mWarmStatusTextView.setText("Warm : \t" + warmStatus);
                                        mColdStatusTextView.setText("Cold : \t" + coldStatus);
                                        statusAdapterList.notifyDataSetChanged();
                                        mStatusListSpinner.setSelection(0);
                                        // The lead list is notified even when no lead came back.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike getLeadData, this toast is shown straight from the callback with
                    // getActivity() as its context.
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            // As in getLeadData, a network failure is silently ignored.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the static toolbar on MainActivity, so the title becomes "Leads" each time the
        // hosting activity is created with this fragment attached.
        MainActivity.toolbar.setTitle("Leads");
    }

    /**
     * AdapterView path to the same detail screen: the lead is taken from the parent's adapter item
     * at the clicked position, and activity_code is added to the Bundle when present.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast requires the parent's adapter to hold ViewLeadModel items; a
            // ClassCastException or any other failure is caught below and the click is dropped.
            viewLeadModel = (ViewLeadModel) parent.getItemAtPosition(position);
            lead_id = viewLeadModel.getLead_id();
            customer_name = viewLeadModel.getCustomer_name();
            customer_mobile = viewLeadModel.getCustomer_mobile();
            customer_email = viewLeadModel.getCustomer_email();
            String status = viewLeadModel.getStatus();
            date = viewLeadModel.getDate();
            time_of_call = viewLeadModel.getTime_of_call();
            date_of_call = viewLeadModel.getDate_of_call();
            model = viewLeadModel.getModel();

            Bundle bundle = new Bundle();
            bundle.putString("lead_id", lead_id);
            bundle.putString("customer_name", customer_name);
            bundle.putString("customer_mobile", customer_mobile);
            bundle.putString("customer_email", customer_email);
            bundle.putString("status", status);
            bundle.putString("date", date);
            bundle.putString("date_of_call", date_of_call);
            bundle.putString("time_of_call", time_of_call);
            bundle.putString("model", model);
            bundle.putString("sales_loss", viewLeadModel.getSales_loss());
            bundle.putString("sales_loss_reason", viewLeadModel.getSales_loss_reason());
            // Passing activity_code lets the detail screen know the lead belongs to an activity.
            if (activity_code != null) {
                bundle.putString("activity_code", activity_code);
            }
            CustomerViewLeadFragment viewLead = new CustomerViewLeadFragment();
            viewLead.setArguments(bundle);
            ((MainActivity) MainActivity.context).replaceFragment(viewLead, true, "Customer View Lead", "Customer View Lead");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives spinner changes, including the reset to index 0 that each successful fetch makes.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        try {
            // "Select Status" is the placeholder both fetches insert at index 0, so choosing it
            // skips this block.
            if (!item.equals("Select Status")) {
                for (int i = 0; i < leadList.size(); i++) {
                    if (leadList.get(i).getStatus().equals(item)) {
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A lead with a null status would throw here; the exception is printed and the method
            // carries on to the refresh below.
            e.printStackTrace();
        }
        // Runs for every selection, so the lead list is redrawn even when the placeholder is
        // chosen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
