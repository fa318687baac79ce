/*
 * Shows the retailer's DSN delete-from-stock tickets. On the first view creation it posts the
 * stored unique code, token and device to the ticket service. From a successful reply it fills the
 * open, closed and pending counters, the status spinner and the ticket list, then rebuilds the
 * list adapter on the UI thread. The spinner narrows that list by status through the adapter's
 * filter, and a swipe reloads it after a delay. Tapping a row passes that ticket's fields in a
 * Bundle to the escalation screen, and the floating button opens the DSN list in delete mode, both
 * through the host's AddFragmentCallBack.
 */
package com.app.triad.adoreretailer.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ViewTicketAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ViewTicketModel;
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

public class DeleteDSNViewTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Cached after the first inflate, so the layout, listeners and initial request are set up once
     * per fragment instance; later onCreateView calls hand back the same view.
     */
    private View rootView;
    private Spinner mStatusListSpinner;
    ViewTicketAdapter adapter;

    /**
     * Backing data for ViewTicketAdapter; it is cleared and refilled on each status "1" reply, and
     * both the full view and the status filter read from it.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<ViewTicketModel>();

    /**
     * Backing list of statusAdapterList, rebuilt in place on each successful reply with "Select
     * Status" at index 0.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private AddFragmentCallBack mListener;
    private ViewTicketModel viewTicketModel;
    ArrayAdapter<String> statusAdapterList;
    private TextView mOpenStatusTextView, mClosedStatusTextView, mPendingStatusTextView;
    /**
     * Counts kept as fields so the UI runnable posted from the response callback can read them
     * after parsing.
     */
    String openStatus = "";
    String closeStatus = "";
    String pendingStatus = "";
    FloatingActionButton fab;
    private ListView listview;
    /**
     * Filled from the tapped model in onItemClick just before they are copied into the escalation
     * Bundle.
     */
    String ticket_id, subject,description, reason, am, sm, image_url, dt, status;
    private String uniquecode;
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;
    private ViewTicketModel viewTicket;

    /**
     * Casts the host to MainActivity to set the toolbar title, so this fragment only works inside
     * MainActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toolbar.setTitle("View Ticket");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_delete_ticket,
                    container, false);
            mStatusListSpinner = (Spinner) rootView
                    .findViewById(R.id.raise_ticket_status_spinner);
            mOpenStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_pending_tv);

            CardView mRaiseTicketCardView = (CardView) rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);
            fab = (FloatingActionButton)rootView.findViewById(R.id.fab);

            // The spinner adapter is built on MainActivity's static context rather than this
            // fragment's own context.
            statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout
                    .simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);

            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setOnItemClickListener(this);

            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainActivity activity = (MainActivity) MainActivity.context;

                        // Asks the activity to load ticket subjects when its shared list is still
                        // empty, before moving to the DSN list.
                        if (MainActivity.ticketSubject.size()==0){
                            ((MainActivity) MainActivity.context).ticketSubject();
                        }
                        DeleteDSNListFragment defectiveListFrag = new DeleteDSNListFragment();
                        Bundle bundle = new Bundle();
                        // The list fragment is opened with option set to delete under the Delete
                        // DSNs title.
                        bundle.putString("option","delete");
                        defectiveListFrag.setArguments(bundle);
                        mListener.replaceFragment(defectiveListFrag, true, "Delete DSNs", "Delete DSNs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            ticketsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The handler is created inside onRefresh, and the reload is posted on it
                    // after 2500 ms. setRefreshing(false) runs right after the request is sent,
                    // not when its reply arrives.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                            ticketsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2500);
                }
            });
            // The initial load uses the code read here, while swipe refreshes read the preference
            // again each time.
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();
            getTicketData(uniquecode);
        }
        return rootView;
    }

    /**
     * Builds the body {uniquecode, token, device}; if a JSONException leaves the stringer null, no
     * request is sent. Reply status "0" shows the message as a snackbar, "-1" shows it in a dialog
     * on the UI thread, and "1" rebuilds counts, statuses and tickets. Any other status is
     * ignored.
     */
    private void getTicketData(String uniqueCode) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniqueCode)
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        String url= "https://retailer-api.example/api/retailer/ticket/view_dsn_delete_from_stock_ticket";
        // View updates made from this callback are posted with runOnUiThread.
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                Log.e("Ticket response", "" + response);
                if (response != null && !response.isEmpty()) {

                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // Both status and message must be present; a missing key throws and the
                        // catch below just logs it, leaving the screen unchanged.
                        String success = responseJson.getString("status");
                        String message = responseJson.getString("message");
                        if (success.equals("0")) {
                           UtilityMethods.ShowSnackBarNotification(message);
                        } else if (success.equals("-1")) {
                            final String restartAppMsg = responseJson.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }

                                }
                            });
                        } else if (success.equals("1")) {
                            // Cleared before parsing so repeated loads or refreshes do not append
                            // duplicate tickets.
                            ticketList.clear();
                            JSONObject dataObject = responseJson.getJSONObject("data");
                            openStatus = dataObject.getString("open");
                            closeStatus = dataObject.getString("closed");
                            pendingStatus = dataObject.getString("pending");
                            JSONArray subjectArray = dataObject.getJSONArray("tickets");
                            JSONArray statusArray = dataObject.getJSONArray("status");
                            if (subjectArray == null || subjectArray.equals("")) {

                            } else {

                                for (int i = 0; i < subjectArray.length(); i++) {
                                    JSONObject t_list = subjectArray.getJSONObject(i);
                                    // A new model is made per array element; the shared
                                    // viewTicketModel field ends up holding the last ticket
                                    // parsed.
                                    viewTicketModel = new ViewTicketModel();
                                    viewTicketModel.setTicket_id(t_list.getString("ticket_id"));
                                    viewTicketModel.setSubject(t_list.getString("subject"));
                                    viewTicketModel.setDt(t_list.getString("dt"));
                                    viewTicketModel.setStatus(t_list.getString("status"));
                                    // The model's remarks carry the server's reason and its SM
                                    // carries the dsn, while AM is always set to No; onItemClick
                                    // forwards these under the keys reason, sm and am.
                                    viewTicketModel.setRemarks(t_list.getString("reason"));
                                    viewTicketModel.setAM("No");
                                    viewTicketModel.setSM(t_list.getString("dsn"));
                                    viewTicketModel.setDescription(t_list.getString("description"));
                                    viewTicketModel.setProduct_category(t_list.getString("product_category"));
                                    ticketList.add(viewTicketModel);
                                }
                            }
                            statusList.clear();
                            if (statusArray == null || statusArray.equals("")) {

                            } else {
                                // The placeholder is kept at index 0 so setSelection(0) shows it,
                                // and onItemSelected treats this exact text as no filter. With an
                                // empty status array the spinner holds only this entry.
                                statusList.add("Select Status");
                                for (int i = 0; i < statusArray.length(); i++) {
                                    statusList.add(statusArray.getString(i));
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mOpenStatusTextView.setText("Open : \t" + openStatus);
                                        mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                        mPendingStatusTextView.setText("Pending : \t" + pendingStatus);
                                        // Needed because statusList was changed in place rather
                                        // than replaced.
                                        statusAdapterList.notifyDataSetChanged();
                                        mStatusListSpinner.setSelection(0);
                                        // A fresh adapter over the refreshed ticketList replaces
                                        // any earlier filtered adapter, so the list starts
                                        // unfiltered after each load.
                                        adapter = new ViewTicketAdapter(getActivity(), ticketList);
                                        if (adapter != null) {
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
                    // A null or empty reply gives only a short error toast.
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are ignored, so the list keeps whatever it last showed.
            @Override
            public void onFailure(Request request, IOException error) {
            }
        });

    }


    /**
     * Requires the host to implement AddFragmentCallBack and throws a RuntimeException at attach
     * time otherwise; the listener is used for both navigation paths.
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
        // Dropped on detach so the fragment holds no reference to the old host.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
                               int position, long l) {
        // The item text is compared against the placeholder literal to choose between the full and
        // the filtered view.
        String selectStatus = adapterView.getItemAtPosition(position).toString();
        Log.e("Select spinner is", ">>" + selectStatus);
        // The placeholder rebuilds a new adapter over the whole ticketList, which drops any filter
        // applied earlier.
        if (selectStatus.equals("Select Status")) {
            adapter = new ViewTicketAdapter(getActivity(), ticketList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Stops at the first ticket whose status equals the selection; when none match, i
            // reaches ticketList.size() and the same branch runs, so the filter is applied in
            // every case. For example, with three tickets and none Closed, i goes 0, 1, 2 without
            // a match, then at i = 3 the filter is applied with Closed. The short-circuit keeps
            // get(i) from being called at i == size.
            for (int i = 0; i <= ticketList.size(); i++) {
                if (i == ticketList.size() || ticketList.get(i).getStatus().equals(selectStatus)) {
                    // Matching itself is left to the adapter's Filter, applied to the adapter
                    // built by the last load or reset.
                    adapter.getFilter().filter(selectStatus);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Read through parent, so a tap in a filtered list picks the row actually shown at
            // that position.
            viewTicketModel =(ViewTicketModel) parent.getItemAtPosition(position);
            ticket_id = viewTicketModel.getTicket_id();
            subject = viewTicketModel.getSubject();
            reason = viewTicketModel.getRemarks();
            description = viewTicketModel.getDescription();
            am = viewTicketModel.getAM();
            sm = viewTicketModel.getSM();
            image_url = viewTicketModel.getImage_url();
            dt = viewTicketModel.getDt();
            status = viewTicketModel.getStatus();

            Bundle viewTicketBundle = new Bundle();

            viewTicketBundle.putString("ticket_id", ticket_id);
            viewTicketBundle.putString("subject", subject);
            viewTicketBundle.putString("reason", reason);
            viewTicketBundle.putString("am", am);
            viewTicketBundle.putString("sm", sm);
            viewTicketBundle.putString("description", description);
            viewTicketBundle.putString("image_url", image_url);
            viewTicketBundle.putString("dt", dt);
            viewTicketBundle.putString("status", status);
            // The empty-string prefix turns a null category into the text null rather than storing
            // null.
            viewTicketBundle.putString("product", "" + viewTicketModel.getProduct_category());
            SupportViewTicketEscalationFragment fragment = new SupportViewTicketEscalationFragment();
            fragment.setArguments(viewTicketBundle);
            // Pushes the escalation screen with the bundle; any exception on the way is only
            // logged.
            mListener.replaceFragment(fragment, true, "View Ticket Escalation", "View Ticket Escalation");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
