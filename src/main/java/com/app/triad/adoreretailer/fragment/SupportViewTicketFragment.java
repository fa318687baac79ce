/*
 * Fetches the retailer's support tickets from the server and shows them as a list, a spinner of
 * status filters, three count labels and a pie chart of open, closed and pending tickets.
 * onCreateView builds the view once and starts getTicketData, whose response fills the shared
 * ticketList, statusList and count strings and then rebuilds the adapter and chart on the UI
 * thread. Picking a spinner status filters the list adapter. Tapping a row opens the escalation
 * screen and the raise-ticket card opens the raise screen, both through the host's
 * AddFragmentCallBack, which is only held between onAttach and onDetach.
 */
package com.app.triad.adoreretailer.fragment;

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
import com.app.triad.adoreretailer.adapters.ViewTicketRecyclerAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ViewTicketModel;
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
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportViewTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Kept across view recreation so onCreateView inflates and fetches only the first time; a
     * fragment returning from the back stack reuses the old view and data.
     */
    private View rootView;
    private PieChart mChart;
    private Spinner mStatusListSpinner;
    AppBarLayout appbarlayout;
    private TextView mOpenStatusTextView;
    private TextView mClosedStatusTextView;
    private TextView mPendingStatusTextView;
    ViewTicketRecyclerAdapter adapter;
    private RecyclerView listview;

    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    /**
     * The full, unfiltered ticket list, rebuilt on each successful response; the recycler adapter
     * is built over it and row clicks index into it.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    /**
     * Backs the spinner adapter; the first entry is the "Select Status" placeholder, followed by
     * the statuses the server returned.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private ViewTicketModel viewTicketModel;
    private ViewTicketModel viewTicket;
    private String uniquecode;
    private AddFragmentCallBack mListener;
    /**
     * Count strings from the last response; setData compares them as text against "0", so they
     * must be set before the chart is drawn.
     */
    String openStatus = "", closeStatus = "", pendingStatus = "";
    ArrayAdapter<String> statusAdapterList;

    /**
     * Fields of the most recently tapped ticket, written only by the row click handler before they
     * go into the escalation bundle.
     */
    String ticket_id, subject, am, description, image_url, dt, status, sm, reason;

    public SupportViewTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the shared toolbar title each time the host activity is created for this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes all setup, including the first network fetch, run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_view_ticket_new, container, false);
            mStatusListSpinner = rootView.findViewById(R.id.raise_ticket_status_spinner);
            mOpenStatusTextView = rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = rootView.findViewById(R.id.view_ticket_status_pending_tv);
            final LinearLayout cardView = (LinearLayout) rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);
            // The adapter wraps statusList itself, so refilling that list and calling
            // notifyDataSetChanged updates the spinner without a new adapter.
            statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);
            appbarlayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);



            listview = (RecyclerView) rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            listview.setLayoutManager(layoutManager);
            listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap before any data has loaded is ignored, since there is no row to map.
                    if (ticketList.size() != 0) {
                        // The row shown at the position, which a status filter may have moved.
                        position = ticketList.indexOf(adapter.getItem(position));
                        ticket_id = ticketList.get(position).getTicket_id();
                        subject = ticketList.get(position).getSubject();
                        reason = ticketList.get(position).getRemarks();
                        description = ticketList.get(position).getDescription();
                        am = ticketList.get(position).getAM();
                        sm = ticketList.get(position).getSM();
                        image_url = ticketList.get(position).getImage_url();
                        dt = ticketList.get(position).getDt();
                        status = ticketList.get(position).getStatus();

                        // The key strings form the argument set passed to the escalation fragment;
                        // product and the two dsn values are read straight from the list entry
                        // rather than through the cached fields.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ticket_id", ticket_id);
                        mBundle.putString("subject", subject);
                        mBundle.putString("reason", reason);
                        mBundle.putString("am", am);
                        mBundle.putString("sm", sm);
                        mBundle.putString("description", description);
                        mBundle.putString("image_url", image_url);
                        mBundle.putString("dt", dt);
                        mBundle.putString("status", status);
                        mBundle.putString("product", ticketList.get(position).getProduct_category());
                        mBundle.putString("dsn", ticketList.get(position).getDsn());
                        mBundle.putString("dsn1", ticketList.get(position).getDsn1());

                        SupportViewTicketEscalationFragment ticketEscaltion = new SupportViewTicketEscalationFragment();
                        ticketEscaltion.setArguments(mBundle);
                        // Needs mListener from onAttach; the escalation screen is pushed with a
                        // back-stack entry, so Back returns to this list.
                        mListener.replaceFragment(ticketEscaltion, true, "View Ticket Escalation", "View Ticket Escalation");
                    }
                }
            }));



            mChart = (PieChart) rootView.findViewById(R.id.chart_pie_ticket);
            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MainActivity context = (MainActivity) MainActivity.context;
                        // Calls ticketSubject() on the activity only while its subject list is
                        // empty, so repeated taps do not reload it once filled.
                        if (MainActivity.ticketSubject.size() == 0) {
                            ((MainActivity) MainActivity.context).ticketSubject();
                        }
                        TicketRaiseFragment ticketObj = new TicketRaiseFragment();
                        mListener.replaceFragment(ticketObj, true, "Raise Ticket", "Raise Ticket");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The fetch starts 2.5 seconds after the pull gesture, not at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                            // The indicator is hidden right after the request is sent, not when
                            // the response arrives, so it stops after the 2.5 second delay
                            // whatever the network does.
                            ticketsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2500);
                }
            });

            // The code is read from stored preferences, so the fetch depends on a value saved
            // elsewhere under "uniquecode".
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();
            getTicketData(uniquecode);
        }
        return rootView;
    }

    /**
     * Posts the uniquecode with a token and device value, and on a status of "1" replaces
     * ticketList, statusList and the counts, then refreshes every widget on the UI thread.
     */
    private void getTicketData(String uniquecode) {
        String jsonstring = null;
        try {
            // Builds a body like {"uniquecode":…,"token":…,"device":…}; if building throws,
            // jsonstring stays null and no request is sent.
            jsonstring = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonstring != null) {
            // Network failures show a message. There is no state change, and the old data stays
            // on screen.
            OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/ticket/view", jsonstring.toString(), new HTTPcallback() {
                @Override
                public void onFailure(Request resquet, IOException e) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.context, "Unable to load tickets", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(String res) {
                    Log.e("Ticket response", res + "");
                    // A null or empty body skips parsing and only shows a toast.
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject rootObject = new JSONObject(res);
                            String status = rootObject.getString("status");
                            // The value is discarded, but getString throws when "message" is
                            // absent, so such a response drops to the catch below and nothing on
                            // screen changes.
                            rootObject.getString("message");

                            // Only status "1" changes any state; any other status is silently
                            // ignored.
                            if (status.equals("1")) {
                                // Cleared before parsing, so a ticket that fails to parse mid-loop
                                // leaves a partial list, since the exception aborts the rest.
                                ticketList.clear();
                                JSONObject dataObj = rootObject.getJSONObject("data");

                                // Every listed key is read with getString or getJSONArray, which
                                // throw when a key is missing, so one absent field rejects the
                                // whole response.
                                openStatus = dataObj.getString("open");
                                closeStatus = dataObj.getString("closed");
                                pendingStatus = dataObj.getString("pending");
                                JSONArray ticketArray = dataObj.getJSONArray("tickets");
                                JSONArray staArray = dataObj.getJSONArray("status");

                                if (ticketArray != null && !ticketArray.equals("")) {
                                    for (int i = 0; i < ticketArray.length(); i++) {
                                        JSONObject dataJsonobject = ticketArray.getJSONObject(i);

                                        viewTicketModel = new ViewTicketModel();
                                        viewTicketModel.setTicket_id(dataJsonobject.getString("ticket_id"));
                                        viewTicketModel.setSubject(dataJsonobject.getString("subject"));
                                        viewTicketModel.setDt(dataJsonobject.getString("dt"));
                                        viewTicketModel.setStatus(dataJsonobject.getString("status"));
                                        viewTicketModel.setRemarks(dataJsonobject.getString("remarks"));
                                        viewTicketModel.setAM(dataJsonobject.getString("AM"));
                                        viewTicketModel.setSM(dataJsonobject.getString("SM"));
                                        viewTicketModel.setDescription(dataJsonobject.getString("description"));
                                        viewTicketModel.setImage_url(dataJsonobject.getString("image_url"));
                                        viewTicketModel.setProduct_category(dataJsonobject.getString("product_category"));
                                        viewTicketModel.setDsn(dataJsonobject.getString("dsn"));
                                        viewTicketModel.setDsn1(dataJsonobject.getString("dsn1"));

                                        ticketList.add(viewTicketModel);
                                    }
                                }
                                // Cleared and refilled with the placeholder first, so index 0 is
                                // always "Select Status" after a successful parse.
                                statusList.clear();
                                if (staArray != null && !staArray.equals("")) {
                                    statusList.add("Select Status");
                                    for (int j = 0; j < staArray.length(); j++) {
                                        statusList.add(staArray.getString(j));
                                    }
                                }
                                // All widget changes happen inside this runnable; the lists above
                                // were already replaced before it runs.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mOpenStatusTextView.setText("Open : \t" + openStatus);
                                            mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                            mPendingStatusTextView.setText("Pending : \t" + pendingStatus);
                                            statusAdapterList.notifyDataSetChanged();
                                            // Resets the spinner to the placeholder, so any
                                            // earlier status filter is dropped on each reload.
                                            mStatusListSpinner.setSelection(0);
                                            // A fresh adapter over the new ticketList replaces any
                                            // filtered one left by the spinner.
                                            adapter = new ViewTicketRecyclerAdapter(getActivity(), ticketList);
                                            if (adapter != null) {
                                                // Runs before setAdapter inside the same try, so an
                                                // exception while drawing the chart, such as a
                                                // non-numeric count, also leaves the list without
                                                // its new adapter.
                                                setData(3, 100f);
                                                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                                mChart.setEntryLabelColor(Color.BLACK);
                                                mChart.setEntryLabelTextSize(12f);
                                                mChart.notifyDataSetChanged();
                                                listview.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached for a null or empty body only; a parse error is caught and
                        // printed instead.
                        Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The host activity must implement AddFragmentCallBack; any other host fails at attach with a
     * RuntimeException.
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

    /**
     * After detach mListener is null, and the row and card click handlers call it without a check.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Filters the list by the picked status, or restores the full list when the placeholder is
     * picked; the reload's setSelection(0) can also route here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectSpinner = parent.getItemAtPosition(position).toString();
        Log.e("Select spinner is", ">>" + selectSpinner);
        if (!selectSpinner.equals("Select Status")) {
            // The loop runs to size inclusive, so it always ends in exactly one filter call: at
            // the first ticket whose status matches, or at i == size when none does. With statuses
            // [Open, Closed] and "Closed" picked, i=0 misses and i=1 filters.
            for (int i = 0; i <= ticketList.size(); i++) {
                if (i == ticketList.size() || ticketList.get(i).getStatus().equals(selectSpinner)) {
                    adapter.getFilter().filter(selectSpinner);
                    break;
                }
            }
        } else {
            // The placeholder case builds a new unfiltered adapter rather than clearing the filter
            // on the old one.
            adapter = new ViewTicketRecyclerAdapter(getActivity(), ticketList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Builds one pie slice per count that is not the text "0", in the fixed order Open, Close,
     * Pending; the count and range arguments are not read.
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // The tests are string equality with "0", so a count like "00" counts as non-zero; when
        // all three are "0" a single zero-valued "No data" slice is drawn.
        if (openStatus.equals("0") && closeStatus.equals("0") && pendingStatus.equals("0"))
            yVals1.add(new PieEntry(Float.parseFloat("0"), "No data"));
        else if (!openStatus.equals("0") && closeStatus.equals("0") && !pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            yVals1.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        } else if (openStatus.equals("0") && !closeStatus.equals("0") && !pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
            yVals1.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        } else if (!openStatus.equals("0") && !closeStatus.equals("0") && pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            yVals1.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
        } else if (openStatus.equals("0") && closeStatus.equals("0") && !pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        } else if (!openStatus.equals("0") && closeStatus.equals("0") && pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
        }else if (openStatus.equals("0") && !closeStatus.equals("0") && pendingStatus.equals("0")) {
            yVals1.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
        } else {
            // All three counts non-zero, for example open "4", closed "1", pending "2", giving
            // three slices 4, 1 and 2.
            yVals1.add(new PieEntry(Float.parseFloat(openStatus), "Open"));
            yVals1.add(new PieEntry(Float.parseFloat(closeStatus), "Close"));
            yVals1.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
        }

        // The empty label leaves the data set's legend entry without text.
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        int color1 = ContextCompat.getColor(MainActivity.context, R.color.red);
        int color2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int color3 = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
        int color4 = ContextCompat.getColor(MainActivity.context, R.color.colorPrimaryDark);

        dataSet.setDrawIcons(false);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colours go to slices by position, not by status: with open "4", closed "0", pending "2",
        // Pending is second and gets login_btn_color, while with all three present it is third and
        // gets chat_green.
        dataSet.setColors(color1, color2, color3, color4);

        PieData data = new PieData(dataSet);

        // Slice values are shown as whole numbers through MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        Description description = new Description();
        description.setText("Total Tickets Status");
        mChart.setDescription(description);
        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new data and cleared highlights appear at once.
        mChart.invalidate();
    }


    /**
     * Formats pie slice values as grouped integers, e.g. 12f becomes "12" and 1234f becomes
     * "1,234".
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter() {
            // The pattern has no fraction digits, so fractional values are rounded to a whole
            // number before grouping.
            mFormat = new DecimalFormat("###,###,##0");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The empty-string prefix only turns the formatted result into the returned String.
            return "" + mFormat.format(value);
        }
    }
}
