/*
 * Loads the retailer's sales history and shows it in one list with two tabs. DataRequest posts
 * uniquecode, token and device. On status 1 it turns data.stock_in and data.sell_out into rows of
 * count and store name and keeps them in StockinList and StockoutList. dataList is the list the
 * adapter displays, and it is refilled from whichever list the selected tab names. Tab clicks and
 * the response handler both refill dataList and notify the adapter that setupMethod attaches.
 * Other statuses only show a toast or a dialog.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.KRSStockAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.KRSStockInModel;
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

public class KRSSalesHistoryFragment extends Fragment {
    private ViewTicketModel viewTicket;
    private ListView listview;
    private ListView stock_in_hand_listview;
    private View rootView;
    private TextView product,accessories;
    public KRSStockAdapter adapter;
    /**
     * Backing list of the adapter. In this code it is only ever cleared and refilled from one of
     * the two source lists.
     */
    public ArrayList<KRSStockInModel> dataList = new ArrayList<>();
    /**
     * Rows parsed from data.stock_in, shown under the product tab.
     */
    public ArrayList<KRSStockInModel> StockinList = new ArrayList<>();
    /**
     * Rows parsed from data.sell_out, shown under the accessories tab.
     */
    public ArrayList<KRSStockInModel> StockoutList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the request run only on the first onCreateView. Coming back to the fragment
        // shows the lists already loaded without asking the server again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_krs_sales, container, false);
            product =rootView.findViewById(R.id.product);
            accessories =rootView.findViewById(R.id.accessories);
            // The product tab starts out selected, so the first successful response fills the list
            // with stock_in rows.
            product.setSelected(true);
            accessories.setSelected(false);

            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                       // Rows are copied into dataList rather than shared with it, so clearing
                       // dataList never empties the source lists.
                       dataList.clear();
                       dataList.addAll(StockinList);
                       adapter.notifyDataSetChanged();
                        product.setSelected(true);
                        accessories.setSelected(false);
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.clear();
                    dataList.addAll(StockoutList);
                    adapter.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                }
            });

            stock_in_hand_listview = rootView.findViewById(R.id.stock_in_hand_listview2);
            DataRequest();
            setupMethod();

        }
        return rootView;
    }

    /**
     * The adapter wraps dataList itself. Later clear and addAll calls followed by
     * notifyDataSetChanged are what refresh the screen.
     */
    private void setupMethod() {
        adapter = new KRSStockAdapter(getActivity(), dataList);
        stock_in_hand_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the body with JSONStringer. On a JSONException jsonStringer stays null and no request
     * is sent.
     */
    private void DataRequest() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/ars_sales_history", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Status 0 shows the message field and status 2 shows the data field, each
                        // with " for Devices" appended.
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (status.equals("2")) {
                            final String message = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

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
                        } else if (status.equals("1")) {
                            // Status 1 expects data to be an object holding stock_in and sell_out
                            // arrays. A missing key or a wrong type throws, and the outer catch
                            // drops the whole response.
                            final JSONObject data = (JSONObject) jsonObject.get("data");
                            final JSONArray stockOut = (JSONArray) data.get("stock_in");
                            final JSONArray sellOut = (JSONArray) data.get("sell_out");
                            // Rows are gathered into local lists first. The fields the adapter
                            // reads are therefore changed only inside the UI-thread runnable
                            // below.
                            final ArrayList<KRSStockInModel> stockInRows = new ArrayList<>();
                            final ArrayList<KRSStockInModel> stockOutRows = new ArrayList<>();
                            if (stockOut != null && !stockOut.equals("null") && !stockOut.equals("[]") && !stockOut.equals("")) {
                                for (int i = 0; i < stockOut.length(); i++) {
                                    // Each entry becomes one row from its count and store_name
                                    // strings. For example, a stock_in array with two entries
                                    // gives two rows, and an entry missing either key throws.
                                    final JSONObject jsonObject_effectivedTicket_list = stockOut.getJSONObject(i);
                                    KRSStockInModel effectiveTicketModel = new KRSStockInModel();
                                    effectiveTicketModel.setCount(jsonObject_effectivedTicket_list.getString("count"));
                                    effectiveTicketModel.setStore_name(jsonObject_effectivedTicket_list.getString("store_name"));
                                    stockInRows.add(effectiveTicketModel);
                                }
                            }
                            if (sellOut != null && !sellOut.equals("null") && !stockOut.equals("[]") && !sellOut.equals("")) {
                                for (int i = 0; i < sellOut.length(); i++) {
                                    final JSONObject jsonObject_effectivedTicket_list = sellOut.getJSONObject(i);
                                    KRSStockInModel effectiveTicketModel = new KRSStockInModel();
                                    effectiveTicketModel.setCount(jsonObject_effectivedTicket_list.getString("count"));
                                    effectiveTicketModel.setStore_name(jsonObject_effectivedTicket_list.getString("store_name"));
                                    stockOutRows.add(effectiveTicketModel);
                                }
                            }


                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // Rows are appended, not replaced. Only one request runs
                                        // per instance, so the lists are not filled twice.
                                        StockinList.addAll(stockInRows);
                                        StockoutList.addAll(stockOutRows);
                                        // The product list is shown when that tab is selected.
                                        // Otherwise the sell_out rows are shown.
                                        if(product.isSelected()==true){
                                            dataList.clear();
                                            dataList.addAll(StockinList);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            dataList.clear();
                                            dataList.addAll(StockoutList);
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
                }
            }

        });

    }

    /**
     * Sets the toolbar title each time the host activity is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Sales History");
    }
}
