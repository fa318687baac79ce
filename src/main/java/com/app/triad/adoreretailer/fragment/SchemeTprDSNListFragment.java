/*
 * Lists the DSNs of one TPR claim, fetched from the server using the claim_id argument, with a
 * search box and a button that shares the list as a CSV file. The list is kept twice:
 * temp_schemeList holds every row from the last response, while schemeList is the list the adapter
 * displays and is refilled from the full copy on each search. getListData posts the request, and
 * its callback rebuilds both lists on the UI thread through TPR_List2, which turns each response
 * row into a map keyed key1 to key5. sendCSV writes the rows currently shown to a file and hands
 * it to a share chooser.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.TprDsnListAdapter;
import com.app.triad.adoreretailer.csv.Utility.EasyCsv;
import com.app.triad.adoreretailer.csv.Utility.FileCallback;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TprClaimListDSN;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SchemeTprDSNListFragment extends Fragment {

    private View mView;
    private RecyclerView recycler;
    private TprDsnListAdapter adapter;
    /**
     * Rows currently shown; the adapter is given this same list object, so changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    /**
     * Full copy of the last server result, used as the source for every search.
     */
    private ArrayList<HashMap<String, String>> temp_schemeList = new ArrayList<>();

    SearchView searchView;

    @Override
    public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

        // The layout, adapter and listeners are set up once and reused when the fragment returns.
        if(mView == null){

             mView = inflater.inflate(R.layout.dsnlist_listview, container, false);
            recycler = mView.findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(layoutManager);
            mView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing is skipped while no rows are shown, for example when a search
                    // matches nothing.
                    if(schemeList.size() > 0) {
                        sendCSV();
                    }
                }
            });
            adapter = new TprDsnListAdapter(schemeList);
            recycler.setAdapter(adapter);

            searchView = mView.findViewById(R.id.searchView);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Queries of two or more characters filter; one character or empty text
                    // restores the full list. Example: "ab" keeps rows whose model name or DSN
                    // contains "ab" in any case, while "a" shows every row.
                    if (query.length() > 1) {
                        String text = query;
                        text = text.toLowerCase();
                        if (text != null && !text.equals("")) {
                            schemeList.clear();
                            for (HashMap<String, String> temp : temp_schemeList) {
                                // key2 is the model name and key3 the DSN, as filled in TPR_List2.
                                if (temp.get("key2").toLowerCase().contains(text) || temp.get("key3").toLowerCase().contains(text)) {
                                    schemeList.add(temp);
                                }
                            }
                        }
                    } else {
                        schemeList.clear();
                        schemeList.addAll(temp_schemeList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Returning false lets the SearchView also carry out its default submit
                    // action.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Same filtering as on submit, run on each keystroke so the list narrows while
                    // typing.
                    if (query.length() > 1) {
                        String text = query;
                        text = text.toLowerCase();
                        if (text != null && !text.equals("")) {
                            schemeList.clear();
                            for (HashMap<String, String> temp : temp_schemeList) {
                                if (temp.get("key2").toLowerCase().contains(text) || temp.get("key3").toLowerCase().contains(text)) {
                                    schemeList.add(temp);
                                }
                            }
                        }
                    } else {
                        schemeList.clear();
                        schemeList.addAll(temp_schemeList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });

        }
        // Called on every onCreateView, not only when the view is first built, so the list is
        // fetched again each time the fragment is shown.
        getListData();
        return mView;
    }

    /**
     * It is used to create HashMap from the parsing of response.
     */
    public ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> list, TprClaimListDSN.Data[] data) {
        // Appends one map per element to the given list and returns that same list; an empty array
        // adds nothing, and an exception such as a null array is printed, keeping the rows added
        // so far.
        try {
            if (data.length != 0) {
                for (TprClaimListDSN.Data name : data) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // key5 holds the activation date used in the CSV export.
                    hashMap.put("key1", name.getSale_date());
                    hashMap.put("key5", name.getFro_date());
                    hashMap.put("key2", name.getModel_name());
                    hashMap.put("key3", name.getDsn());
                    hashMap.put("key4", name.getStatus());
                    list.add(hashMap);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Request code handed to EasyCsv when the file is created.
     */
    public final int WRITE_PERMISSON_REQUEST_CODE = 231;
    /**
     * This method is used to initiate share CSV file.
     */
    void sendCSV() {

            // MainActivity.context is cast to Activity, so it must be an Activity at this point or
            // the cast fails.
            EasyCsv easyCsv = new EasyCsv(((Activity) MainActivity.context));

            List<String> rowsData = new ArrayList<String>();
            List<String> rowHeader = new ArrayList<String>();
            // The header is a single cell already joined with the same "_" and ";" separators as
            // the rows, in the same column order.
            rowHeader.add("Sale-Date_DSN_Model_Activation_Status;");
        // Exports schemeList, so only the rows that match the current search are written.
        for (HashMap<String, String> country : schemeList) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("sale_date",country.get("key1") );
            data.put("dsn",country.get("key3"));
            data.put("model_name", country.get("key2"));
            data.put("status",country.get("key4"));
            data.put("act_date", country.get("key5"));
            // Example: sale date S, DSN D, model M, activation date A and status X give the row
            // "S_D_M_A_X;". A missing key is written as the text null.
            rowsData.add(data.get("sale_date")+"_"+data.get("dsn")
                    +"_"+data.get("model_name")+"_"+data.get("act_date")+"_"+data.get("status")+";");

        }

        easyCsv.setSeparatorColumn("_");
        easyCsv.setSeperatorLine(";");

            // Writes the rows to a file named TPRdsn, and the callback reports the result.
            easyCsv.createCsvFile("TPRdsn", rowHeader, rowsData, WRITE_PERMISSON_REQUEST_CODE , new FileCallback() {
                @Override
                public void onSuccess(File file) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    File files = new File(file.getAbsolutePath());
                    // The cycle argument fills the subject of the share and the dsn argument fills
                    // its body text.
                    String tit=getArguments().getString("cycle");
                    String msg=getArguments().getString("dsn");
                    String dat=getArguments().getString("date");

                    // The share chooser opens only if the file exists, but the Saved file toast
                    // below is shown in either case.
                    if (files.exists()) {
                        sendIntent.setType("application/csv");
                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"TPR DSN File "+tit);
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Dear Partner,\nFind the attached file containing DSNs claimed in "+msg+"\n\nThanks & Regards,\nTeam Example Retail");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext().getPackageName() + ".provider", file));
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                        }

                        startActivity(Intent.createChooser(sendIntent, "Share File"));
                    }
                    Toast.makeText(MainActivity.context, "Saved file", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String error) {
                    // The error text is not shown; the user sees only a generic toast.
                    Toast.makeText(MainActivity.context, "Error", Toast.LENGTH_SHORT).show();
                }
            });


    }

    /**
     * This method is used to get list of DSN of selected TPR claim number.
     */
    public void getListData() {

        // The claim_id argument must be present, and getArguments() must not be null here.
        String tpr_claim_nos=getArguments().getString("claim_id");
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("claim_id").value(tpr_claim_nos)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, no request is sent and the list stays as it was.
        if (jsonData == null) {
            return;
        }
        // Posts the body; onResponse handles the reply and moves its UI work onto the main thread
        // with runOnUiThread.
        OKhttpConnect.doPostRequestWithLoaderWithCases(
                "https://retailer.example/api/retailer/tpr_claim/detail",
                jsonData.toString(), new HTTPcallback() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // Status "2" means the server sent a message to show and "1" means it
                            // sent data; any other status is ignored.
                            String responseCode = jsonObject.getString("status");
                            if (responseCode.equalsIgnoreCase("2")) {
                                final String message = jsonObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                    }
                                });
                            } else if (responseCode.equalsIgnoreCase("1")) {
                                Gson gson = new Gson();
                                Type collectionType = new TypeToken<TprClaimListDSN>() {
                                }.getType();
                                // The response is parsed twice: Gson builds the model that
                                // supplies the rows, and org.json is used to check the data array.
                                final TprClaimListDSN tprListModel = gson.fromJson(response, collectionType);

                                // getJSONArray throws when data is missing or is not an array; the
                                // outer catch prints the error and nothing is shown.
                                final JSONArray jsonArrayn = jsonObject.getJSONArray("data");
                                // An empty data array shows the server's message instead of
                                // changing the list.
                                if (jsonArrayn.equals("null") || jsonArrayn.length() == 0) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                        }
                                    });
                                } else {
                                    final TprClaimListDSN.Data[] list = tprListModel.getData();
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (list != null) {
                                                if (list[0] != null) {
                                                    // Both lists are cleared before refilling, so a new
                                                    // response replaces the old rows instead of adding
                                                    // to them, and any active search filter is dropped.
                                                    schemeList.clear();
                                                    temp_schemeList.clear();
                                                    TPR_List2(schemeList, list);
                                                    temp_schemeList.addAll(schemeList);
                                                }
                                            }
                                            if (adapter != null) {
                                                // The adapter is notified only when rows exist.
                                                if (schemeList.size() > 0 ) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A network failure shows a fixed snackbar, and the list keeps its
                        // previous rows.
                        UtilityMethods.ShowSnackBarNotification("Unable to load data. Please check your connection and try again.");
                    }
                });
    }
}
