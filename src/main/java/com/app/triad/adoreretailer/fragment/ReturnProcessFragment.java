/*
 * Loads the DSNs offered for return from the server, lists them under two tabs, and hands the
 * selected ones to ReturnProcessDsnSubmitFragment. getListData is called from onResume and posts
 * the session fields. On status "1" it refills arrayList from the reply through
 * UtilityMethods.ReturnDsns_List. filtered_list is the adapter's list: each tab click or reload
 * clears it in place, copies in the matching entries from arrayList and notifies the adapter. The
 * retailer tab takes entries with an empty activity_id and the activity tab takes the rest. The
 * static selected_dsn is read here on submit and cleared by the submit screen after a status "2"
 * reply.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ReturnProcessAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ReturnProcessModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ReturnProcessFragment extends Fragment {

    /**
     * Cached inflated layout; onCreateView builds the views, adapter and listeners only while it
     * is null, so coming back to this fragment reuses them.
     */
    private View view;
    private ListView list;
    /**
     * Entries from the last status "1" reply, cleared before each refill; the tab filters only
     * read from it.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Handed to ReturnProcessAdapter once in onCreateView and afterwards only cleared and
     * refilled, each time followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> filtered_list = new ArrayList<>();
    private ReturnProcessAdapter adapter;
    private TextView retailer,activity;
    private View empty_view;
    private TextView eroor_text;
    private Button button;

    /**
     * Public static, so it outlives this fragment and is shared across classes. This class only
     * reads it when submit is tapped, and ReturnProcessDsnSubmitFragment clears it after a status
     * "2" reply.
     */
    public static ArrayList<String> selected_dsn=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(view==null) {
            view = inflater.inflate(R.layout.fragment_return_process, container, false);
            list = view.findViewById(R.id.dsn_list);
            retailer=view.findViewById(R.id.retailer);
            activity=view.findViewById(R.id.activity);
            empty_view=view.findViewById(R.id.empty_layout);
            eroor_text=view.findViewById(R.id.errortext);
            // Text for empty_view, which becomes visible when the server answers status "0".
            eroor_text.setText("No data available");
            button=view.findViewById(R.id.submit);

            adapter = new ReturnProcessAdapter(filtered_list);
            list.setAdapter(adapter);

            // onResume fetches the list, on first display and each time the screen comes back,
            // for example after the submit screen pops.

            retailer.setOnClickListener(new View.OnClickListener() {
                // Retailer tab: highlights itself, dims the activity tab and keeps only entries
                // whose activity_id is the empty string. E.g. entries with activity_id "", "" and
                // a non-empty id give two rows.
                @Override
                public void onClick(View view) {
                    filtered_list.clear();
                    retailer.setBackground(getResources().getDrawable(R.drawable.cliked_background_colorprimary));
                    retailer.setTextColor(getResources().getColor(R.color.white));
                    activity.setBackground(getResources().getDrawable(R.drawable.uncliked_background_colorprimaryu));
                    activity.setTextColor(getResources().getColor(R.color.colorPrimary));

                    for(int i=0;i<arrayList.size();i++){
                        // Each entry must carry an activity_id key; get returns null for a missing
                        // key, and equals then throws.
                        if(arrayList.get(i).get("activity_id").equals("")){
                            filtered_list.add(arrayList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // Activity tab: the exact complement of the retailer filter, so each entry of
            // arrayList appears under exactly one tab.
            activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filtered_list.clear();
                    activity.setBackground(getResources().getDrawable(R.drawable.cliked_background_colorprimary));
                    activity.setTextColor(getResources().getColor(R.color.white));
                    retailer.setBackground(getResources().getDrawable(R.drawable.uncliked_background_colorprimaryu));
                    retailer.setTextColor(getResources().getColor(R.color.colorPrimary));

                    for(int i=0;i<arrayList.size();i++){
                        if(!arrayList.get(i).get("activity_id").equals("")){
                            filtered_list.add(arrayList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submit needs at least one selected DSN; otherwise only a toast is shown.
                    if(selected_dsn.size()>0){
                        Bundle bundle=new Bundle();
                        // Stored under "dsn_list", the key ReturnProcessDsnSubmitFragment reads in
                        // its onCreateView.
                        bundle.putSerializable("dsn_list",selected_dsn);
                        ReturnProcessDsnSubmitFragment fragment=new ReturnProcessDsnSubmitFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity)MainActivity.context).replaceFragment(fragment,
                                true,"Return Process Dsn Submit","Return Process Dsn Submit");
                    }else{
                        Toast.makeText(MainActivity.context, "Select atleast one dsn", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Posts uniquecode, device and token, then updates the list, snackbar or dialog from the
     * reply.
     */
    private void getListData() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer body=null;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("token").value(UtilityMethods.tokenValue()).endObject();
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the body threw, no request is sent and the current list stays as it is.
        if (body == null) return;

        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/get-data/sold_dsn-for-return", body.toString(),
                new HTTPcallback() {
                    // A network failure only shows a toast; the list keeps its previous contents.
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, "Network Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.e("scheme resp",">>>>"+response);
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject responseObject = new JSONObject(response);
                                final String status = responseObject.getString("status");
                                final String msg = responseObject.getString("message");
                                // Status "2" shows the server message without touching the list,
                                // "1" carries the data, "0" swaps the list for the empty view, and
                                // "-1" shows the message through UtilityMethods.requestDialog.
                                if (status.equalsIgnoreCase("2")) {

                                    final String message = responseObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(message);
                                        }
                                    });

                                } else if (status.equalsIgnoreCase("1")) {
                                    // Cleared before parsing, so a reply whose data array is null,
                                    // empty or starts with null leaves arrayList empty, and both
                                    // tabs then show no rows.
                                    arrayList.clear();
                                    // Gson maps the whole reply into ReturnProcessModel; getData
                                    // yields the array that UtilityMethods.ReturnDsns_List
                                    // receives together with arrayList.
                                    ReturnProcessModel returnProcessModel = new Gson().fromJson(response,
                                            new TypeToken<ReturnProcessModel>() {}.getType());
                                    if (returnProcessModel != null) {
                                        ReturnProcessModel.Data obj[] = returnProcessModel.getData();
                                        if (obj != null && obj.length > 0 && obj[0] != null) {
                                            UtilityMethods.ReturnDsns_List(arrayList, obj);
                                        }
                                        ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The refilled list always uses the retailer filter,
                                                // an empty activity_id, and highlights the retailer
                                                // tab whichever tab was highlighted before the reload.
                                                if (adapter!=null) {
                                                    // An earlier status "0" reply may have hidden the
                                                    // list, so it is shown again and empty_view is
                                                    // hidden.
                                                    list.setVisibility(View.VISIBLE);
                                                    empty_view.setVisibility(View.GONE);
                                                    filtered_list.clear();
                                                    retailer.setBackground(getResources().getDrawable(R.drawable.cliked_background_colorprimary));
                                                    retailer.setTextColor(getResources().getColor(R.color.white));
                                                    activity.setBackground(getResources().getDrawable(R.drawable.uncliked_background_colorprimaryu));
                                                    activity.setTextColor(getResources().getColor(R.color.colorPrimary));
                                                    for(int i=0;i<arrayList.size();i++){

                                                        if(arrayList.get(i).get("activity_id").equals("")){
                                                            filtered_list.add(arrayList.get(i));
                                                        }
                                                    }

                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                } else if (status.equalsIgnoreCase("0")) {
                                    ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                            // Replaces the list with empty_view, which reads "No
                                            // data available", next to the server message.
                                            list.setVisibility(View.GONE);
                                            empty_view.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }else if (status.equalsIgnoreCase("-1")) {
                                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(msg);
                                        }
                                    });
                                }
                            }catch (Exception e) {
                                // Any parse or view error in this callback is only printed; the
                                // screen keeps its prior state.
                                e.printStackTrace();
                            }
                        }  else {
                            // A null or empty reply is reported as "Network Error", the same as a
                            // failed request.
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {

        super.onResume();
       // Runs after onCreateView on first display, and again on every return to this screen.
       // Only here: a second request racing the first filled the list twice.
       getListData();
    }
}
