/*
 * Shows the backdated sale tickets for the stored unique code. On the first onCreateView it wires
 * the views and posts the unique code, token and device to the ticket view endpoint. A status "1"
 * reply fills the open, closed and pending counts, the ticket rows and the status spinner, and all
 * UI changes run on the UI thread. Picking a spinner entry filters the list adapter by that
 * status, while "Select Status" restores the full list. Tapping a row opens
 * SupportViewTicketEscalationFragment with that row's fields, and the card opens
 * BackDatedDSNlistFragment, both through the host callback that onAttach requires.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The fragment is its own listener for the status spinner and for taps on ticket rows.
 */
public class BackDatedSaleOutFragment extends Fragment implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{
    private SwipeRefreshLayout ticketsSwipeRefreshLayout;

    private ViewTicketModel viewTicket;
    private AddFragmentCallBack mListener;
    private Spinner mStatusListSpinner;
    /**
     * These show the counts read from the response keys open, closed and pending.
     */
    private TextView mOpenStatusTextView, mClosedStatusTextView, mPendingStatusTextView;

    /**
     * This list is the one handed to ViewTicketAdapter, so it is cleared and refilled in place on
     * the UI thread instead of being replaced.
     */
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();

    /**
     * This backs the spinner's ArrayAdapter; after a successful load its first entry is the
     * "Select Status" placeholder.
     */
    private ArrayList<String> statusList = new ArrayList<>();

    /**
     * This field is shared: the parse loop assigns each row it builds, and onItemClick assigns the
     * tapped row.
     */
    private ViewTicketModel viewTicketModel;
    private ListView listview ;
    private String uniquecode;

    ViewTicketAdapter adapter;

    ArrayAdapter<String> statusAdapterList;

    /**
     * These hold the tapped row's values just before they are copied into the Bundle.
     */
    String ticket_id,subject,description,am,sm,image_url,dt,status,reason;
    /**
     * These are written in the network callback and read inside the UI-thread runnable that sets
     * the count labels.
     */
    String openStatus = "", closeStatus = "", pendingStatus = "";

    /**
     * The view is cached so a second onCreateView returns the same view without wiring it again or
     * fetching again; the list then shows its earlier data until a swipe refresh.
     */
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Backdated Sales");
    }

    //Override methods
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_view_backdated_ticket, container, false);

            mStatusListSpinner = (Spinner) rootView.findViewById(R.id.raise_ticket_status_spinner);

            mOpenStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_open_tv);
            mClosedStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_close_tv);
            mPendingStatusTextView = (TextView) rootView.findViewById(R.id.view_ticket_status_pending_tv);

            CardView raiseTicketCardView = (CardView) rootView.findViewById(R.id.view_ticket_raise_ticket_cardview);

            // The adapter wraps statusList itself, so refilling that list and calling
            // notifyDataSetChanged changes the spinner entries.
            statusAdapterList = new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(statusAdapterList);
            mStatusListSpinner.setOnItemSelectedListener(this);

            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            listview.setOnItemClickListener(this);
            ticketsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_ticket_swipe_refresh_layout);

              raiseTicketCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainActivity context = ((MainActivity) MainActivity.context);
                        // If the host's ticketSubject list is empty, the host's ticketSubject() is
                        // called before moving to the next screen.
                        if (context.ticketSubject.size() == 0) {

                            ((MainActivity) MainActivity.context).ticketSubject();
                        }

                        BackDatedDSNlistFragment backDatedDSNlistFragment = new BackDatedDSNlistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("option", "backdated");
                        backDatedDSNlistFragment.setArguments(bundle);
                        // mListener comes from onAttach; any exception here, including a null
                        // listener, is caught and only printed.
                        mListener.replaceFragment(backDatedDSNlistFragment, true, "Raise Ticket", "Raise Ticket");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            ticketsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            ticketsSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // After a 2500 ms delay the tickets are requested again with the
                            // stored unique code, and the refresh indicator is cleared as soon as
                            // that call returns.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getTicketData(PreferenceConfigration.getPreference("uniquecode"));
                                    ticketsSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2500);
                        }
                    }
            );

            // The initial load starts from an empty list and uses the same stored unique code as
            // refresh.
            uniquecode=PreferenceConfigration.getPreference("uniquecode");
            ticketList.clear();
            getTicketData(uniquecode);
        }
        return rootView;

    }


    /**
     * Builds the body {uniquecode, token, device} and posts it. The callback handles the reply:
     * status "0" shows the message as a snackbar, "-1" shows it in a dialog, and "1" replaces the
     * list contents; any other status changes nothing.
     */
    private void getTicketData(String uniqueCode) {
        JSONStringer ticketDataString = null;
        try {
            ticketDataString = new JSONStringer().object()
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
        // The stringer is null only when building threw a JSONException, so no request is sent in
        // that case.
        if (ticketDataString == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/ticket/view", ticketDataString.toString(), new HTTPcallback() {
            @Override
            public void onResponse(@NonNull String response) {
                Log.e("Ticket response", "" + response);
                // An empty body shows the "Error in submission" toast.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        // getString throws when status or message is missing, which leads to the
                        // catch below and its toast.
                        String status = mainObject.getString("status");
                        String message = mainObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(message);
                        } else if (status.equals("-1")) {
                            String restartAppMsg = mainObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(message)) {
                                        UtilityMethods.requestDialog(restartAppMsg);

                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // The list is rebuilt on every successful response, so repeated
                            // refreshes do not duplicate rows. Parsed apart and swapped in on the
                            // UI thread: the shown adapters hold ticketList and statusList.
                            final ArrayList<ViewTicketModel> rows = new ArrayList<>();
                            final ArrayList<String> statuses = new ArrayList<>();
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            // All counts and both arrays are read before anything reaches the UI,
                            // so a missing key throws and leaves the shown data unchanged.
                            openStatus = dataObject.getString("open");
                            closeStatus = dataObject.getString("closed");
                            pendingStatus = dataObject.getString("pending");

                            JSONArray ticketArray = dataObject.getJSONArray("tickets");
                            JSONArray statusArray = dataObject.getJSONArray("status");
                            if (ticketArray != null && !ticketArray.equals("")) {
                                for (int i = 0; i < ticketArray.length(); i++) {
                                    JSONObject obj = ticketArray.getJSONObject(i);
                                    // A new model is created on each pass, so rows holds separate
                                    // objects even though the field is reused.
                                    viewTicketModel = new ViewTicketModel();

                                    // Every key is read with optString, so a missing key reads as
                                    // an empty string and does not end the parse.
                                    viewTicketModel.setTicket_id(obj.optString("ticket_id"));
                                    viewTicketModel.setSubject(obj.optString("subject"));
                                    viewTicketModel.setDt(obj.optString("dt"));
                                    viewTicketModel.setStatus(obj.optString("status"));
                                    viewTicketModel.setRemarks(obj.optString("remarks"));
                                    viewTicketModel.setAM(obj.optString("AM"));
                                    viewTicketModel.setSM(obj.optString("SM"));
                                    viewTicketModel.setDescription(obj.optString("description"));
                                    viewTicketModel.setImage_url(obj.optString("image_url"));
                                    viewTicketModel.setProduct_category(obj.optString("product_category"));
                                    rows.add(viewTicketModel);
                                }
                            }
                            if (statusArray != null && !statusArray.equals("")) {
                                // The placeholder sits at index 0, ahead of the server statuses.
                                // onItemSelected treats it as show-all, and the setSelection(0)
                                // below points at it.
                                statuses.add("Select Status");
                                for (int j = 0; j < statusArray.length(); j++) {
                                    statuses.add(statusArray.getString(j));
                                }
                            }
                            //=== These lines will change UI from non main UI thread
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ticketList.clear();
                                        ticketList.addAll(rows);
                                        statusList.clear();
                                        statusList.addAll(statuses);
                                        mOpenStatusTextView.setText("Open : \t" + openStatus);
                                        mClosedStatusTextView.setText("Close : \t" + closeStatus);
                                        mPendingStatusTextView.setText("Pending : \t" + pendingStatus);

                                        statusAdapterList.notifyDataSetChanged();
                                        // This resets the spinner to the placeholder entry for the
                                        // new data.
                                        mStatusListSpinner.setSelection(0);

                                        // A fresh adapter over ticketList starts with no filter,
                                        // so a filter picked before the refresh no longer applies.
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
                        // Any parse error, such as a missing key or a non-JSON body, shows the
                        // toast on the UI thread.
                        e.printStackTrace();
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * The host activity must implement AddFragmentCallBack; otherwise attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is dropped once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String status = parent.getItemAtPosition(position).toString();
        Log.e("Select spinner is", ">>" + status);

        if (!status.equals("Select Status")) {
            int i = 0;
            // The filter is applied for the selection, case-sensitive, even when no ticket's
            // status equals it.
            for (i = 0; i < ticketList.size(); i++) {

                if (ticketList.get(i).getStatus().equals(status)) {
                    adapter.getFilter().filter(status);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // i reaches ticketList.size() only when the loop ended without a match, which includes
            // an empty list.
            if (i == ticketList.size()) {
                adapter.getFilter().filter(status);
                adapter.notifyDataSetChanged();
            }
        } else {
            // A new adapter over the full ticketList replaces the filtered one, which undoes any
            // earlier filter.
            adapter = new ViewTicketAdapter(getActivity(), ticketList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        try {
            viewTicketModel = (ViewTicketModel) adapterView.getItemAtPosition(i);

            ticket_id = viewTicketModel.getTicket_id();
            subject = viewTicketModel.getSubject();
            reason = viewTicketModel.getRemarks();
            description = viewTicketModel.getDescription();
            am = viewTicketModel.getAM();
            sm = viewTicketModel.getSM();
            image_url = viewTicketModel.getImage_url();
            dt = viewTicketModel.getDt();
            status = viewTicketModel.getStatus();

            // Remarks go under the key "reason". Because product is built as ""+value, a null
            // category arrives as the text "null".
            Bundle bundle=new Bundle();
            bundle.putString("ticket_id",ticket_id);
            bundle.putString("subject",subject);
            bundle.putString("reason",reason);
            bundle.putString("am",am);
            bundle.putString("sm",sm);
            bundle.putString("description",description);
            bundle.putString("image_url",image_url);
            bundle.putString("dt",dt);
            bundle.putString("status",status);
            bundle.putString("product",""+viewTicketModel.getProduct_category());

            SupportViewTicketEscalationFragment supportViewTicketEscalationFragment = new SupportViewTicketEscalationFragment();
            supportViewTicketEscalationFragment.setArguments(bundle);
            // The tapped ticket's details screen replaces this one through the host; any failure
            // in this method, including a bad cast, is caught and printed.
            mListener.replaceFragment(supportViewTicketEscalationFragment, true, "View Ticket Escalation", "View Ticket Escalation");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
