/*
 * Lists the device's DSNs loaded from the server, lets the user filter and tick them, and raises a
 * deletion ticket for the ticked rows with a reason and description entered in a dialog.
 * getDeviceFsn fills both the shown list fsn_strings and the master list tempCategoryItemList. The
 * search watcher rebuilds fsn_strings from the master list on each text change, and a row tap
 * toggles that row's model in checked, which the adapter also gets. The Continue button opens the
 * dialog, which checks its inputs and calls submitDeleteTicket to join the ticked models' fields
 * into comma-separated strings and post them.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.FSSNAdapterDeleteFsn;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.AccessariesModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DeleteDSNListFragment extends Fragment {

    /**
     * Master copy of every loaded DSN; filtering only reads it, so clearing the search can restore
     * all rows from it.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    Dialog dialog;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private AddFragmentCallBack mListener;
    private View rootView;
    private TextView Continue;
    /**
     * The rows on screen. It is cleared and refilled in place, never reassigned, so the list
     * object handed to the adapter stays the same one.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    public EditText search;
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    String option = "";
    TextView empty_list_tv;
    TextView tv_fsn_headline;
    // the checked rows, as the full list's models, so that a search leaves them checked
    ArrayList<AccessariesModel> checked = new ArrayList<>();
    String dsnList = "";
    String skuList = "";
    String asinList = "";
    String subList = "";

    public DeleteDSNListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is built once and reused when the view is recreated, for example on return
        // from the back stack, so the lists, listeners and adapter survive and getDeviceFsn runs
        // only on first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_delete, container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {

                option = (String) bundle.get("option");

            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            Continue = (TextView) rootView.findViewById(R.id.Continue);


            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowDialog();


                }
            });

            // position indexes fsn_strings, the filtered list, so the model taken is the one shown
            // in that row even while a search is active.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox check = (CheckBox) view.findViewById(R.id.check);
                    AccessariesModel dsn = fsn_strings.get(position);
                    // The box's current state sets the direction: a ticked row is unticked and
                    // removed from checked, an unticked row is ticked and added.
                    if (check.isChecked()) {
                        // The contains check keeps checked free of duplicates.
                        if (checked.contains(dsn)) {
                            checked.remove(dsn);
                            check.setChecked(false);
                        }
                    } else {
                        check.setChecked(true);
                        checked.add(dsn);
                    }

                }

            }));


            addTextListener();
            getDeviceFsn();
            // fsn_strings is normally still empty here; rows appear when the fetch callback calls
            // notifyDataSetChanged.
            mAdapter = new FSSNAdapterDeleteFsn(fsn_strings, checked);
            mRecyclerView.setAdapter(mAdapter);
        }

        return rootView;
    }

    /**
     * Builds a new dialog on each Continue tap and stores it in the field so its own button can
     * dismiss it; submission happens only after both checks below pass.
     */
    private void ShowDialog() {
        dialog = new Dialog(MainActivity.context);

        View mView = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.delete_dialog_layout, null);
        final Spinner spinner_sendto_raise_ticket = (Spinner) mView.findViewById(R.id.spinner_sendto_raise_ticket);
        final EditText des = (EditText) mView.findViewById(R.id.et_description_raise_ticket);
        TextView Continue = (TextView) mView.findViewById(R.id.Continue);

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 counts as no reason chosen and is rejected.
                if (spinner_sendto_raise_ticket.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Reason", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only an exactly empty description is rejected; a description of spaces passes.
                if (des.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                // The reason is sent as the selected item's text, not its position.
                submitDeleteTicket(spinner_sendto_raise_ticket.getSelectedItem().toString(), des.getText().toString());
            }
        });

        dialog.setContentView(mView);
        dialog.show();
    }

    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is upper-cased but getFsn is matched as stored, so "ab" finds "XAB1"
                // but not "xab1".
                String query = s.toString().toUpperCase();


                // An empty query, as after onResume clears the box, restores every row from the
                // master list.
                if (!query.equals("")) {

                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        // Null entries are skipped; a match anywhere in the DSN keeps the row.
                        if (tempCategoryItemList.get(i) != null && tempCategoryItemList.get(i).getFsn().contains(query)) {

                            // The shown rows are the full list's models, which checked holds.
                            filteredList.add(tempCategoryItemList.get(i));
                        }
                    }

                    // A new layout manager is set on each filtered change, so the list starts
                    // again from the top.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box goes through the text watcher added in onCreateView, which refills the
        // shown rows from the master list.
        search.setText("");
    }

    private void getDeviceFsn() {
        String code = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {

            // The body holds uniquecode, token and device; if building it throws, jsonStringer
            // stays null and the method returns without a request.
            jsonStringer = new JSONStringer().object().key("uniquecode").value(code).key("token").value(UtilityMethods.tokenValue()).key("device").value(PreferenceConfigration.getPreference("device").toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/dsn_list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is ignored and the list is left as it is.
                if (response != null && !response.isEmpty()) {
                    try {


                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Status 0 shows the server message in the empty-list label and a
                        // snackbar, -1 opens a request dialog with it, 2 shows only a snackbar,
                        // and 1 carries the data array; any other status adds no rows.
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty_list_tv.setVisibility(View.VISIBLE);
                                    empty_list_tv.setText(msg);
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = jsonObject.getString("message");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        }

                        else if (status.equals("1")) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);

                                AccessariesModel accessariesModel = new AccessariesModel();
                                // Commas in a DSN become slashes, so "A,B" is stored as "A/B" and
                                // stays one entry in the comma-joined dsn field sent on submit.
                                accessariesModel.setFsn(obj.getString("dsn").replace(",","/"));
                                // category is stored through setId and asin through
                                // setModel_number; submitDeleteTicket reads them back with getId
                                // and getModel_number and sends them as sku and asin.
                                accessariesModel.setId(obj.getString("category"));
                                accessariesModel.setExtraForDeleteDSNOnlySubCategory(obj.getString("sub_category"));
                                accessariesModel.setModel_number(obj.getString("asin"));

                                fsn_strings.add(accessariesModel);
                            }
                            // Copied after the loop, so the master list holds the same model
                            // objects as the shown list.
                            tempCategoryItemList.addAll(fsn_strings);
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecyclerView != null)
                                    mAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (Exception e) {
                        // A parse failure inside the data loop leaves the rows already parsed in
                        // fsn_strings but none in the master list, and skips the refresh above.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure only shows a toast; the list stays empty and no
                        // retry is made.
                        Toast.makeText(MainActivity.context, "Error in loading DSNs", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }


    /**
     * Shows a toast and returns when nothing is ticked; otherwise the four lists are built from
     * checked in the same order, so the nth entries of dsn, sku, sub_category and asin come from
     * the same row.
     */
    private void submitDeleteTicket(String reason, String description) {


        // If building the body throws, the post below is still made with this initial value.
        final String[] message = {""};
        if (checked.size() == 0) {
            Toast.makeText(MainActivity.context, "select DSNs", Toast.LENGTH_SHORT).show();
            return;
        }

        // The lists are fields, so they are reset here to keep a second submission from appending
        // to the first.
        dsnList = "";
        skuList = "";
        subList = "";
        asinList = "";

        // The loop appends a trailing comma after every value, and the last one is cut off after
        // the loop. The DSNs are listed in the order the rows were checked.
        for (AccessariesModel dsn : checked) {
            dsnList += dsn.getFsn() + ",";
            skuList += dsn.getId() + ",";
            subList += dsn.getExtraForDeleteDSNOnlySubCategory() + ",";
            asinList += dsn.getModel_number() + ",";
        }

        // Example: DSNs "A" and "B/C" give "A,B/C," and then "A,B/C"; checked is not empty here,
        // so each string ends in a comma and length - 1 is never negative.
        dsnList = dsnList.substring(0, dsnList.length() - 1);
        skuList = skuList.substring(0, skuList.length() - 1);
        subList = subList.substring(0, subList.length() - 1);
        asinList = asinList.substring(0, asinList.length() - 1);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uniquecode", (PreferenceConfigration.getPreference("uniquecode")));
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            jsonObject.put("dsn", dsnList);
            jsonObject.put("asin", asinList);
            jsonObject.put("sku", skuList);
            jsonObject.put("sub_category", subList);
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("description", description);
            jsonObject.put("reason", reason);
            message[0] = jsonObject.toString();
        } catch (Exception e) {
        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/ticket/dsn_delete_from_stock", message[0], new HTTPcallback() {
            @Override
            public void onResponse(String response) {


                if (response != null && !response.isEmpty()) {
                    try {

                        JSONObject json = new JSONObject(response);

                        String status = json.getString("status");
                        final String message2 = json.getString("message");

                        // Status 0 shows a snackbar straight from the callback, without
                        // runOnUiThread; -1 opens the request dialog; 2 shows the message and pops
                        // the back stack to leave this screen; any other status does nothing.
                        if (status.equals("0")) {
                             UtilityMethods.ShowSnackBarNotification(message2);
                        } else if (status.equals("-1")) {
                            final String restartAppMsg = json.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = json.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Request request, final IOException throwable) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs even when onCreateView reused the old root view, so the title is set again on each
        // return.
        MainActivity.toolbar.setTitle("Delete DSNs");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement AddFragmentCallBack fails at once with
        // a RuntimeException.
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
        // Cleared on detach so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }


}
