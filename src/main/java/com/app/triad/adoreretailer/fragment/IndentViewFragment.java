/*
 * Lists the retailer's stock reorder requests and opens a chosen one in IndentFormViewerFragment.
 * onCreateView inflates the view once and wires the new-reorder button, pull-to-refresh and row
 * clicks, then calls viewIndentFormData. That method posts the stored unique code with a token and
 * the device value, then acts on the reply's status field. On status "1" the rows are parsed into
 * a fresh list and copied into indentFormList on the UI thread, where a new ViewIndentFormAdapter
 * is bound. onItemClick copies the clicked row into a bundle under the keys the viewer reads, and
 * asks the host activity through mListener to replace the current fragment.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ViewIndentFormAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.IndentFormListModel;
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

public class IndentViewFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Used only by newInstance and onCreate; this fragment's behaviour does not depend on them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tappable area that opens the add form through the host activity.
     */
    LinearLayout layout_new_reorder;
    private SwipeRefreshLayout indentFormSwipeRefreshLayout;
    private String mParam1;
    private String mParam2;
    private ListView listview;
    /**
     * Each parsed row gets a fresh instance, so after the loop this field holds only the last row.
     */
    private IndentFormListModel viewIntentForm;
    /**
     * Backs the shown adapter and is read by position in onItemClick; it is replaced only on the
     * UI thread.
     */
    private ArrayList<IndentFormListModel> indentFormList = new ArrayList<IndentFormListModel>();
    private View rootView;
    /**
     * Read from preferences once, at first view creation, and reused by onResume; pull-to-refresh
     * reads the preference again instead.
     */
    private String uniquecode;
    private AddFragmentCallBack mListener;

    public IndentViewFragment() {
        // Required empty public constructor
    }

    public static IndentViewFragment newInstance(String param1, String param2) {
        IndentViewFragment fragment = new IndentViewFragment();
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
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        if (rootView == null) {
            // Runs only on the first onCreateView; later calls return the cached view with its
            // listeners and the last loaded rows.
            rootView = inflater.inflate(R.layout.fragment_indent_view, container, false);
            layout_new_reorder = rootView.findViewById(R.id.layout_new_reorder);
            listview = (ListView) rootView.findViewById(R.id.view_indentform_listview);
            // Row taps are handled by this fragment's onItemClick.
            listview.setOnItemClickListener(this);
            indentFormSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_indentform_swipe_refresh_layout);
            layout_new_reorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Any exception here, such as mListener being null after detach, is
                        // printed and swallowed.
                        Fragment fragment = new IntentFormFragment();
                        mListener.replaceFragment(fragment, true, "Indent Form Add", "Indent Form Add");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            indentFormSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);

            indentFormSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After a 2500 ms delay the list is requested again and the spinner is stopped
                    // at once, so it stops when the request is sent, not when the reply arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewIndentFormData(PreferenceConfigration.getPreference("uniquecode"));
                            indentFormSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2500);
                }
            });
            // Cached so that onResume can refetch without reading the preference again.
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            viewIndentFormData(uniquecode);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume after creation, when onCreateView has already sent a request and
        // the list is still empty. A load that returned zero rows also prevents later resume
        // refreshes.
        if (!indentFormList.isEmpty()) {
            viewIndentFormData(uniquecode);
        }
    }

    /**
     * Builds a JSON body from uniquecode, token and the stored device value; if building it throws
     * JSONException, nothing is sent.
     */
    private void viewIndentFormData(String uniquecode) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value((PreferenceConfigration.getPreference("device")).toString())
                    .endObject();
            Log.e("viewticket", "" + jsonStringer);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // The response arrives through the callback, off the main thread, so any view changes are
        // posted with runOnUiThread.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/stock_reorder/data", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                Log.e("Indent View list", "" + response);
                // An empty or null reply shows a toast and leaves the current rows in place.
                if (response == null || response.isEmpty()) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });

                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String statu = object.getString("status");
                    final String msg = object.getString("message");
                    // "0" shows the message as a snackbar, "1" replaces the rows, "2" shows the
                    // data string, "-1" opens a request dialog with the message; any other status
                    // is ignored.
                    if (statu.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });

                    } else if (statu.equals("1")) {
                        // Parsed apart and swapped in on the UI thread: the shown adapter holds
                        // indentFormList, and changing it here made the list view throw.
                        final ArrayList<IndentFormListModel> rows = new ArrayList<IndentFormListModel>();
                        // "data" must be a JSON array; any other type throws ClassCastException,
                        // which is caught below, and the list stays as it was.
                        JSONArray array = (JSONArray) object.get("data");
                        if (array != null && !array.equals("")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject dataObject = array.getJSONObject(i);
                                viewIntentForm = new IndentFormListModel();
                                // Each row must carry all eight keys. A missing key throws,
                                // skipping the remaining rows and the adapter update.
                                viewIntentForm.setRq_date(dataObject.getString("request_date"));
                                viewIntentForm.setRd_code(dataObject.getString("rd_code"));
                                viewIntentForm.setTransaction_id(dataObject.getString("indent_tran_id"));
                                viewIntentForm.setPo_no(dataObject.getString("po_no"));
                                viewIntentForm.setPo_date(dataObject.getString("po_date"));
                                viewIntentForm.setPo_value(dataObject.getString("po_value"));
                                viewIntentForm.setImage_link(dataObject.getString("image_link"));
                                viewIntentForm.setStatus(dataObject.getString("status"));
                                rows.add(viewIntentForm);
                            }

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same list object is cleared and refilled rather than
                                    // replaced, so onItemClick indexes exactly the rows the new
                                    // adapter shows.
                                    indentFormList.clear();
                                    indentFormList.addAll(rows);
                                    // A new adapter is built on each successful load, wrapping
                                    // indentFormList.
                                    ViewIndentFormAdapter adapter = new ViewIndentFormAdapter(getActivity(), indentFormList);
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (statu.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(object.getString("data"));
                    } else if (statu.equals("-1")) {
                        // Reads the same message key again for the dialog shown below.
                        final String msg1 = object.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = msg1;
                                if (message.equalsIgnoreCase(message)) {
                                    UtilityMethods.requestDialog(msg1);
                                }
                            }
                        });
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
        // Attaching to an activity that does not implement AddFragmentCallBack throws, since row
        // taps and the add button both go through mListener.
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
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            String requestData = indentFormList.get(i).getRq_date();
            String retailerCode = indentFormList.get(i).getRd_code();
            String transactionId = indentFormList.get(i).getTransaction_id();
            String purchaseOrderNo = indentFormList.get(i).getPo_no();
            String purchaseOrderDate = indentFormList.get(i).getPo_date();
            String purchaseOrderValue = indentFormList.get(i).getPo_value();
            String imageUrl = indentFormList.get(i).getImage_link();
            String status = indentFormList.get(i).getStatus();

            // Keys must match the ones IndentFormViewerFragment.onCreateView reads; a key missing
            // there arrives as null.
            Bundle args = new Bundle();
            args.putString("requestDate", requestData);
            args.putString("retailerCode", retailerCode);
            args.putString("transactionId", transactionId);
            args.putString("purchaseOrderNo", purchaseOrderNo);
            args.putString("purchaseOrderDate", purchaseOrderDate);
            args.putString("purchaseOrderValue", purchaseOrderValue);
            args.putString("imageUrl", imageUrl);
            args.putString("status", status);

            // Arguments are set directly instead of through newInstance, because the viewer reads
            // these keys and not param1 or param2.
            Fragment fragment = new IndentFormViewerFragment();
            fragment.setArguments(args);

            // Replaces this screen with the viewer under the "Stock ReOrder" tag; a null mListener
            // after detach throws, and the catch below prints it.
            mListener.replaceFragment(fragment, true, "Stock ReOrder", "Stock ReOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
