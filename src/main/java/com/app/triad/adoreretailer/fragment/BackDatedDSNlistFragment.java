/*
 * Loads the store's DSN stock list from the server into a RecyclerView and tracks which rows the
 * user toggles by tapping. After a reason and a description are given in a dialog, it posts one
 * backdated-sale ticket covering all checked rows. The checked positions are shared between the
 * tap listener and submitTicket, and they index into dsnList, which each reply replaces in place.
 * The view is built once and kept in rootView, so returning to the fragment reuses the same list,
 * checks and adapter without fetching again.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.adapters.FSSNAdapterDeleteFsn;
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
import org.json.JSONObject;

/**
 * Lists the store's DSNs in stock, lets the user check the ones sold earlier, and raises a
 * backdated-sale ticket for them with a backdated reason and a description.
 */
public class BackDatedDSNlistFragment extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;
    /**
     * Bound to dsnList itself, so a refresh mutates that list in place and then notifies.
     */
    private RecyclerView.Adapter mAdapter;
    private TextView empty_list_tv;
    private ArrayList<AccessariesModel> dsnList = new ArrayList<>();
    // positions of the checked rows in dsnList
    private ArrayList<Integer> checked = new ArrayList<>();
    /**
     * Kept as a field so the dialog's own Continue listener can dismiss it.
     */
    private Dialog dialog;

    public BackDatedDSNlistFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listeners and the request happen only on the first call. Later calls, such as
        // one after coming back from the back stack, return the same view with its checks.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_backdated_dsn_list, container, false);
            empty_list_tv = (TextView) rootView.findViewById(R.id.tv_empty_fsn);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            mAdapter = new FSSNAdapterDeleteFsn(dsnList);
            mRecyclerView.setAdapter(mAdapter);

            // A tap anywhere on a row flips its checkbox by hand and then records or drops the
            // position. checked stays in tap order: tapping rows 3, 1 and 3 leaves [1].
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox check = (CheckBox) view.findViewById(R.id.check);
                    check.setChecked(!check.isChecked());
                    if (check.isChecked()) {
                        checked.add(position);
                    } else {
                        // Integer.valueOf selects remove(Object) over remove(int index), so the
                        // value itself is removed, not the element at that index.
                        checked.remove(Integer.valueOf(position));
                    }
                }
            }));

            rootView.findViewById(R.id.Continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With nothing selected the user gets a toast and no dialog opens.
                    if (checked.size() == 0) {
                        Toast.makeText(MainActivity.context, "select DSNs", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDialog();
                }
            });

            // The request starts after the listeners are attached; the reply fills dsnList later
            // on the UI thread.
            getDsnList();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Raise Ticket");
    }

    /** The reason (one of the backdated reasons) and the description of the ticket. */
    private void showDialog() {
        // MainActivity.context must be the running MainActivity, because the next line casts it to
        // reach its layout inflater.
        dialog = new Dialog(MainActivity.context);
        View mView = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.delete_dialog_layout, null);
        final Spinner reason = (Spinner) mView.findViewById(R.id.spinner_sendto_raise_ticket);
        reason.setAdapter(new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, SplashActivity.backdated_reasons));
        final EditText des = (EditText) mView.findViewById(R.id.et_description_raise_ticket);
        mView.findViewById(R.id.Continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "Select Reason" placeholder.
                if (reason.getSelectedItemPosition() <= 0) {
                    Toast.makeText(MainActivity.context, "Select Reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an exactly empty description is refused; whitespace alone passes.
                if (des.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the post, and the selected reason's text is sent, not
                // its position.
                dialog.dismiss();
                submitTicket(reason.getSelectedItem().toString(), des.getText().toString());
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    /**
     * Posts uniquecode, token and device. On status "1" it maps each data entry into an
     * AccessariesModel, reusing that model's fields: dsn goes to fsn, category to id, sub_category
     * to the extra field and asin to model number. Status "-1" shows the server message in a
     * dialog and leaves the list as it was. Any other status falls through with no rows, so the
     * list is emptied and the message is shown.
     */
    private void getDsnList() {
        JSONObject body = new JSONObject();
        try {
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            body.put("token", UtilityMethods.tokenValue());
            body.put("device", PreferenceConfigration.getPreference("device"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/dsn_list", body.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    final ArrayList<AccessariesModel> rows = new ArrayList<>();
                    if (status.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            AccessariesModel model = new AccessariesModel();
                            model.setFsn(obj.getString("dsn"));
                            model.setId(obj.getString("category"));
                            model.setExtraForDeleteDSNOnlySubCategory(obj.getString("sub_category"));
                            model.setModel_number(obj.getString("asin"));
                            rows.add(model);
                        }
                    } else if (status.equals("-1")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.requestDialog(msg);
                            }
                        });
                        return;
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When no rows came back, the server message appears in the empty
                            // label.
                            if (rows.isEmpty()) {
                                empty_list_tv.setVisibility(View.VISIBLE);
                                empty_list_tv.setText(msg);
                            }
                            // Rows are built apart and swapped into dsnList in one step on the UI
                            // thread, so the adapter never sees a half-filled list.
                            dsnList.clear();
                            dsnList.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A malformed reply or a missing key ends here. It shows a generic error, and
                    // dsnList keeps its previous rows even if some new rows were already parsed.
                    e.printStackTrace();
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            empty_list_tv.setVisibility(View.VISIBLE);
                            empty_list_tv.setText("Something went wrong");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, IOException throwable) {

            }
        });
    }

    /**
     * Builds four comma-joined strings from the checked rows in tap order, so entries at the same
     * place in dsn, sku, asin and sub_category come from one row. For example, checked [2, 0] with
     * DSNs D2 and D0 gives "D2,D0". The sku value is the category stored through setId. The reply
     * goes to the shared UtilityMethods.backOnSubmitted callback.
     */
    private void submitTicket(String reason, String description) {
        String dsns = "", skus = "", asins = "", subs = "";
        // Joined with commas in the order the rows were checked.
        for (int i : checked) {
            // The separator is decided from dsns alone and reused for all four strings, which
            // keeps them aligned.
            String comma = dsns.isEmpty() ? "" : ",";
            dsns += comma + dsnList.get(i).getFsn();
            skus += comma + dsnList.get(i).getId();
            asins += comma + dsnList.get(i).getModel_number();
            subs += comma + dsnList.get(i).getExtraForDeleteDSNOnlySubCategory();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            body.put("device", PreferenceConfigration.getPreference("device"));
            body.put("token", UtilityMethods.tokenValue());
            body.put("dsn", dsns);
            body.put("sku", skus);
            body.put("asin", asins);
            body.put("sub_category", subs);
            body.put("reason", reason);
            body.put("description", description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/ticket/backdated_sale", body.toString(), UtilityMethods.backOnSubmitted());
    }
}
