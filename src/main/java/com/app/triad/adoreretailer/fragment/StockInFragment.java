/*
 * Shows stock in hand for one product subcategory, picked by two position indices into
 * MainActivity.ProductData, with separate device and accessory tabs. onCreateView reads the
 * arguments, wires the two floating buttons, the tab toggles, swipe-to-refresh and row clicks,
 * then runs comboCheck, setupMethod and bundleChecks; onResume then requests fresh stock from the
 * server. Each response refills deviceStockList or accessStockList, and whichever list matches the
 * selected tab is copied into dataList, the list handed to StockRecyclerAdapter. Combo products
 * (no_of_fsn above 1) use a single bundle request and hide the tab selector. Navigation goes
 * through the AddFragmentCallBack host captured in onAttach, and scanned barcodes come back
 * through onActivityResult after a camera permission check.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.StockRecyclerAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.StockInModel;
import com.app.triad.adoreretailer.models.ViewTicketModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.github.clans.fab.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StockInFragment extends Fragment{
    /**
     * The selected state of these two layouts, not their background, is the tab switch that the
     * click handlers, the response handlers and the barcode result all read to choose between
     * "device" and "accessories".
     */
    RelativeLayout device_layout,acc_layout;
    private TextView emptyList, hhh;
    TextView product_tv;
    private ListView listview;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<ViewTicketModel>();
    private Context mCtx;
    private View rootView;
    Toolbar toolbar;
    /**
     * Built once in setupMethod over dataList; the code changes dataList in place with clear and
     * addAll and then calls notifyDataSetChanged on this adapter.
     */
    public StockRecyclerAdapter adapter;
    LinearLayout layoutSelectable,stock_option;
    private TextView product,accessories;
    ImageView back_img;
    private AddFragmentCallBack mListener;
    /**
     * Rows currently shown; always refilled from one of the two per-tab lists below, never filled
     * directly from a response.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Last device result, kept so a tab click can show it again without a new request; cleared at
     * the start of each device response whatever its status.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Last accessory result, the same idea as deviceStockList; only these rows carry a upc, which
     * the accessory row click passes on.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    private RecyclerView stock_in_hand_listview;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    FloatingActionButton option_barcode, option_manual;
    private ImageView addImage;
    private String sku, uniquecode;
    /**
     * Starts empty; an empty value means no header image is loaded into back_img.
     */
    String img_url="";
    /**
     * Together with subcategoryPosition, indexes
     * MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition] in every request,
     * check and bundle; both stay 0 when no arguments are given.
     */
    int skuPostion;
    int subcategoryPosition;
    private ViewTicketModel viewTicket;
    /**
     * Set only by comboCheck; chooses between the single bundle request and the separate device
     * and accessory requests in onResume and on refresh.
     */
    boolean isCombo = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so when the fragment's view is created again (for
        // example on return from the back stack) the same view is returned and no listener is
        // wired twice.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_in, container, false);
            layoutSelectable = (LinearLayout) rootView.findViewById(R.id.layoutSelectable);
            hhh = (TextView) rootView.findViewById(R.id.hhh);
            back_img = (ImageView) rootView.findViewById(R.id.back_img);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            product_tv = (TextView) rootView.findViewById(R.id.product_tv);
            stock_in_swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.stock_in_swipe_refresh_layout);

            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                img_url = getArguments().getString("img");
                skuPostion = getArguments().getInt("position");
                subcategoryPosition = getArguments().getInt("subPosition");

                // The static DashboardMainFragment.itemAccessoryListModels list is cleared and
                // refilled in place with the models converted for this sku and subcategory
                // position, replacing whatever an earlier screen left there.
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion,subcategoryPosition));
                product_tv.setText(sku);
                hhh.setText(sku + " stock in hand");
                // Picasso is only asked to load when an image address was passed in the arguments.
                if (!(img_url.equals(""))){
                    Picasso.with(mCtx).load(img_url).into(back_img);
                }
            }


            // fab button option
            option_barcode = (FloatingActionButton) rootView.findViewById(R.id.option_barcode);
            // The barcode button has three outcomes: a toast when product data has not been
            // loaded, the combo submit screen for combo products, or a camera scan after the
            // permission check.
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData==null){
                        Toast.makeText(MainActivity.context,"Something went Wrong, restart your app",Toast.LENGTH_SHORT).show();
                    }else {
                        // no_of_fsn is parsed as a whole number; for example "2" makes the product
                        // a combo and opens SaleInSubmitComboFragment with type "barcode", while
                        // "1" goes on to scanning.
                        if (MainActivity.ProductData!=null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                            SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("skuPostion", skuPostion);
                            bundle.putString("type", "barcode");
                            bundle.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                            bundle.putInt("subPosition", subcategoryPosition);
                            // The option sent on is taken from the selected tab, so the same
                            // button submits device or accessory stock depending on the tab in
                            // view.
                            if (device_layout.isSelected()) {
                                bundle.putString("option", "device");
                            } else {
                                bundle.putString("option", "accessories");
                            }
                            fragment.setArguments(bundle);
                            mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                        } else {
                            if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                                // Scanning is started through forSupportFragment so the scan
                                // result is delivered to this fragment's onActivityResult, which
                                // builds the submit screen from the scanned text.
                                final IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(StockInFragment.this);
                                intentIntegrator.initiateScan();
                            } else {
                                // Request code 1 is the one onRequestPermissionsResult handles,
                                // where a grant starts the same scan.
                                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                            }
                        }
                    }
                }
            });
            // fab button option
            option_manual = (FloatingActionButton) rootView.findViewById(R.id.option_manual);
            // The manual button follows the same combo test as the barcode button but never scans;
            // the whole handler sits in a try, so a bad index or an unparsable no_of_fsn is only
            // logged and nothing opens.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MainActivity.ProductData==null){
                            Toast.makeText(MainActivity.context,"Something went Wrong, restart your app",Toast.LENGTH_SHORT).show();
                        }else {

                           if (MainActivity.ProductData!=null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1) {
                                SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sku", sku);
                                bundle.putInt("skuPostion", skuPostion);
                                bundle.putInt("subPosition", subcategoryPosition);
                                // The type "manual" is the only difference from the combo bundle
                                // built by the barcode button.
                                bundle.putString("type", "manual");
                                bundle.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                if (device_layout.isSelected()) {
                                    bundle.putString("option", "device");
                                } else {
                                    bundle.putString("option", "accessories");
                                }
                                fragment.setArguments(bundle);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            } else {
                                // The non-combo manual path opens the same submit screen as a scan
                                // result but without "param1", so no scanned code is passed along.
                                SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sku", sku);
                                bundle.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                                bundle.putInt("skuPostion", skuPostion);
                                bundle.putInt("subPosition", subcategoryPosition);
                                if (device_layout.isSelected()) {
                                    bundle.putString("option", "device");
                                } else {
                                    bundle.putString("option", "accessories");
                                }
                                fragment.setArguments(bundle);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView arrow_down = (ImageView) rootView.findViewById(R.id.arrow_down);
            product = (TextView) rootView.findViewById(R.id.product);
            accessories = (TextView) rootView.findViewById(R.id.accessories);
            // The floating button listeners above read device_layout, which is only assigned here;
            // that holds because clicks can only arrive after onCreateView has returned.
            device_layout = (RelativeLayout) rootView.findViewById(R.id.device_layout);
            acc_layout = (RelativeLayout) rootView.findViewById(R.id.acc_layout);
            // The device tab starts selected, matching what onResume restores each time the
            // fragment resumes.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            // Switching to devices only swaps styling and copies the cached deviceStockList into
            // dataList; no request is sent, so the rows are those of the last device response.
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    product.setTextColor(getResources().getColor(R.color.colorPrimary));
                    accessories.setTextColor(getResources().getColor(R.color.grayDark));
                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    // Click handlers already run on the main thread, where runOnUiThread runs the
                    // runnable at once.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // The selected flags are what later responses check, so they must follow the
                    // tab the user last tapped.
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                }
            });
            // Mirror of the device tab: accessory styling, cached accessStockList copied into
            // dataList, and the accessory layout marked selected.
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                    acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                    product.setTextColor(getResources().getColor(R.color.grayDark));
                    accessories.setTextColor(getResources().getColor(R.color.colorPrimary));
                    option_manual.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(accessStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(false);
                    acc_layout.setSelected(true);
                }
            });
            // swipe refresh layout
            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            stock_in_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // After a 100 ms delay the same requests as onResume are sent, chosen by
                    // isCombo, and the refresh spinner is turned off in the same runnable right
                    // after the request methods return.
                    new Handler().postDelayed(new Runnable() {

                        @Override

                        public void run() {
                            if (isCombo){
                                stockInDeviceRequestCoombo();

                            }else {

                                stockInDeviceRequest();
                                stockInAccessoriesDataRequest();
                            }

                            stock_in_swipe_refresh_layout.setRefreshing(false);
                        }

                    }, 100);

                }
            });
            // recycler view
            stock_in_hand_listview = (RecyclerView) rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            // Row clicks index dataList directly; the size check skips clicks while the list is
            // empty, and the selected tab decides which detail screen opens.
            stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    if (dataList.size()>0) {
                        if (device_layout.isSelected() ) {
                            Bundle bundle = new Bundle();
                            bundle.putString("description", dataList.get(position).getItem_description());
                            bundle.putString("mrp", dataList.get(position).getMrp());
                            bundle.putString("model", dataList.get(position).getModel());
                            bundle.putString("internal_name", dataList.get(position).getInternal_name());
                            bundle.putString("sku", sku);
                            // skuSubName and subName carry the same sub_category value under two
                            // keys for the next screen.
                            bundle.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                            bundle.putInt("skuposition", skuPostion);
                            bundle.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                            bundle.putInt("subPosition", subcategoryPosition);
                            // The combo flag is passed on so the FSN screen knows this product
                            // used the bundle request.
                            bundle.putBoolean("iscombo", (isCombo));
                            bundle.putString("option", "device");
                            bundle.putString("img", img_url);
                            StockInFsnFragment fragment = new StockInFsnFragment();
                            fragment.setArguments(bundle);
                            ((MainActivity) getActivity()).replaceFragment(fragment, true, "Stock In Fsn", "Stock In Fsn");
                        } else {
                            SelloutFragment fragment1 = new SelloutFragment();
                            Bundle bundle = new Bundle();
                            // The upc exists only on accessory rows, since only the accessory
                            // response sets it.
                            bundle.putString("param1", dataList.get(position).getUpc());
                            bundle.putString("model", dataList.get(position).getModel());
                            bundle.putString("sku", sku);
                            bundle.putString("skuSubName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                            // fsn_id is given the model value, which the responses fill from the
                            // server's "asin" field.
                            bundle.putString("fsn_id", dataList.get(position).getModel());
                            bundle.putInt("skuposition", skuPostion);
                            bundle.putInt("subPosition", subcategoryPosition);
                            bundle.putString("option", "accessories");
                            fragment1.setArguments(bundle);
                            mListener.replaceFragment(fragment1, true, "Barcode", "Barcode");
                        }
                    }
                }
            }));

            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = (TextView) rootView.findViewById(R.id.no_stock_available_tv);
            // Order matters: comboCheck sets isCombo and setupMethod creates the adapter, and
            // onResume, which always runs after onCreateView, needs both.
            comboCheck();
            setupMethod();
            bundleChecks();
        }

        return rootView;
    }

    /**
     * Any failure, such as product data not loaded, an index out of range or a non-numeric
     * no_of_fsn, shows a toast and leaves isCombo false, so the separate device and accessory
     * requests are used.
     */
    private void comboCheck() {
        try {
            // For example no_of_fsn "3" hides the tab selector and sets isCombo, so only the
            // bundle request runs and only the device list is ever filled.
            if (MainActivity.ProductData!=null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn()) > 1){
                layoutSelectable.setVisibility(View.GONE);
                isCombo = true;
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context,"Something went Wrong",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A sub_category of exactly "Bundle" hides both the tab selector and the barcode button,
     * leaving only manual entry; if the lookup fails the barcode button is hidden as well, after a
     * toast.
     */
    private void bundleChecks() {
        try{
            if (MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category().equals("Bundle")){
                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context,"Something went Wrong",Toast.LENGTH_SHORT).show();
            option_barcode.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, including returns from the submit and detail screens, so stock is
     * re-requested each time and the view goes back to the device tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only index and null errors are caught here; any other exception from the requests or
        // view updates leaves this method.
        try {
                if (isCombo){
                    stockInDeviceRequestCoombo();

                }else {

                    stockInDeviceRequest();
                    stockInAccessoriesDataRequest();
                }

                option_manual.setVisibility(View.VISIBLE);
                dataList.clear();
                // dataList is refilled from deviceStockList as it was before the new request, so
                // the previous device rows show until the device response replaces them.
                dataList.addAll(deviceStockList);
                adapter.notifyDataSetChanged();
                device_layout.setSelected(true);
                acc_layout.setSelected(false);
                device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                // The title is set here as well as in onActivityCreated because onActivityCreated
                // does not run again when the fragment resumes from the back stack.
                MainActivity.toolbar.setTitle("Stock'n Sale");

        }catch (ArrayIndexOutOfBoundsException | NullPointerException e){
             e.printStackTrace();
        }
    }

    /**
     * Creates the adapter over dataList and attaches it to the recycler view; it runs once from
     * onCreateView, and every later update goes through dataList and notifyDataSetChanged.
     */
    private void setupMethod() {
            // set recycle view adapter
            adapter = new StockRecyclerAdapter(MainActivity.context, dataList, 0, null);

            if (adapter != null)
            {
                stock_in_hand_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else
            {
                stock_in_hand_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
    }
    /**
     * Sends the combo stock request for the device option and maps the response status: "0" toasts
     * the message, "2" toasts the data text, "-1" shows the request dialog with the message, and
     * "1" parses the data array into deviceStockList.
     */
    private void stockInDeviceRequestCoombo(){
        // The body holds sku, sub_category, option, the stored uniquecode, the token and the
        // stored device value; jsonStringer stays null only when building it throws, and then no
        // request is sent.
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category())
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // send post request to server
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand/bundle", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // An empty or null body is ignored without any message, leaving the lists and rows
                // unchanged.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObjMain = null;
                    try {
                        jsonObjMain = new JSONObject(response);
                        String status = jsonObjMain.getString("status");
                        final String msg = jsonObjMain.getString("message");
                        // The cache is cleared before the status is checked, so for statuses other
                        // than "1" deviceStockList ends up empty while dataList still shows the
                        // old rows until the next device tab click or resume.
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {

                            final String message = jsonObjMain.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });

                        }else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObjMain.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        }else if (status.equals("1")) {

                            deviceStockList.clear();
                            // data must be a JSON array for status "1"; any other type throws into
                            // the catch below, leaving deviceStockList empty and dataList
                            // unchanged.
                            JSONArray jsonArray = (JSONArray) jsonObjMain.get("data");
                            if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(jObject.getString("mrp"));
                                    stockInModel.setQty(jObject.getString("qty"));
                                    // The row model is filled from the server's "asin" field,
                                    // which later becomes "model" and "fsn_id" in the row click
                                    // bundles.
                                    stockInModel.setModel(jObject.getString("asin"));
                                    stockInModel.setInternal_name(jObject.getString("internal_name"));
                                    stockInModel.setItem_description(jObject.getString("description"));
                                    deviceStockList.add(stockInModel);
                                }
                            }

                            // The view update is posted to the main thread, and only the device
                            // tab's rows are replaced; otherwise the adapter is just notified.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Rows are replaced whenever the device tab is selected,
                                        // so an empty result clears the rows already shown.
                                        if (device_layout.isSelected()) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }catch (Exception e){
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

            @Override
            public void onFailure(Request request, IOException e) {
                showRequestFailure();
            }
        });
    }
    /**
     * Same flow and status handling as stockInDeviceRequestCoombo, but posted to the regular
     * stock-in-hand address; it runs together with stockInAccessoriesDataRequest for non-combo
     * products.
     */
    private void stockInDeviceRequest(){
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category())
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // send post request to server
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObjMain = null;
                    try {
                        jsonObjMain = new JSONObject(response);
                        String status = jsonObjMain.getString("status");
                        final String msg = jsonObjMain.getString("message");
                        // As in the combo request, the device cache is emptied before the status
                        // is read, so only a status "1" response leaves device rows behind.
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {

                            final String message = jsonObjMain.getString("data");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();

                                }
                            });

                        }else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObjMain.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        }else if (status.equals("1")) {

                            deviceStockList.clear();
                            JSONArray jsonArray = (JSONArray) jsonObjMain.get("data");
                            if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(jObject.getString("mrp"));
                                    stockInModel.setQty(jObject.getString("qty"));
                                    stockInModel.setModel(jObject.getString("asin"));
                                    stockInModel.setInternal_name(jObject.getString("internal_name"));
                                    stockInModel.setItem_description(jObject.getString("description"));
                                    deviceStockList.add(stockInModel);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A device response that arrives while the accessory tab
                                        // is selected updates only deviceStockList, which is shown
                                        // at the next device tab click.
                                        if (device_layout.isSelected()) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }catch (Exception e){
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

            @Override
            public void onFailure(Request request, IOException e) {
                showRequestFailure();
            }
        });
    }
    /**
     * Fetches the accessory stock with option "accessories" from the same address as the device
     * request, and writes into accessStockList instead of deviceStockList.
     */
    private void stockInAccessoriesDataRequest(){
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category())
                    .key("option").value("accessories")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // send post request to server
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                    // Unlike the device handlers, the body is parsed without an emptiness check; a
                    // null or empty response throws inside the try and is only logged.
                    JSONObject jsonObjMain = null;
                    try {
                        jsonObjMain = new JSONObject(response);
                        String status = jsonObjMain.getString("status");
                        final String msg = jsonObjMain.getString("message");
                        // Cleared before the status check, so every status except "1" leaves the
                        // accessory cache empty.
                        accessStockList.clear();
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Accessories", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {

                            // For status "2" the data field is read but nothing is shown; if the
                            // field is missing the read throws into the catch.
                            jsonObjMain.getString("data");

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }else if (status.equals("-1")) {
                            final String restartAppMsg = jsonObjMain.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        }else if (status.equals("1")) {
                            accessStockList.clear();
                            JSONArray jsonArray = (JSONArray) jsonObjMain.get("data");
                            if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    // Only accessory rows get a upc, which the accessory row click
                                    // passes to SelloutFragment as "param1".
                                    stockInModel.setUpc(jObject.getString("upc"));
                                    stockInModel.setMrp(jObject.getString("mrp"));
                                    stockInModel.setQty(jObject.getString("qty"));
                                    stockInModel.setModel(jObject.getString("asin"));
                                    stockInModel.setInternal_name(jObject.getString("internal_name"));
                                    stockInModel.setItem_description(jObject.getString("description"));
                                    accessStockList.add(stockInModel);
                                }
                            }

                           ( (Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The same rule as for devices applies: rows are replaced
                                        // whenever the accessories tab is selected.
                                        if (acc_layout.isSelected()) {
                                            dataList.clear();
                                            dataList.addAll(accessStockList);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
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
                showRequestFailure();
            }
        });
    }
    /**
     * getActivity returns null once the fragment is detached, so a late failure callback shows no
     * toast instead of failing.
     */
    private void showRequestFailure() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Wraps ActivityCompat.requestPermissions for a single permission; the barcode button calls it
     * with the camera permission and request code 1.
     */
    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Returns true only when the permission is already granted; any other check result counts as
     * not granted.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, which the platform gives when the request is interrupted,
                // is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    final IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(StockInFragment.this);
                    intentIntegrator.initiateScan();
                } else {
                    // permission denied
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared toolbar on MainActivity is retitled when the fragment's activity is created.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    // called before onCreateView when the instance of the fragment is created
    @Override
    public void onAttach(Context context) {
        // The host must implement AddFragmentCallBack, because every screen change except the
        // device row click goes through mListener; any other host makes attaching throw.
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
        // Cleared on detach so the fragment no longer refers to the activity; mListener is only
        // set while the fragment is attached.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && requestCode == IntentIntegrator.REQUEST_CODE){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // A result with no contents gets a retry toast; otherwise the scanned text is sent
                // to SaleInSubmitFragment as "param1" with the selected tab's option.
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", result.getContents().toString());
                    bundle.putString("sku", sku);
                    bundle.putInt("skuPostion", skuPostion);
                    bundle.putInt("subPosition", subcategoryPosition);
                    // The subcategory name is looked up again from MainActivity.ProductData, so
                    // product data must still be loaded when the scan returns.
                    bundle.putString("subName", MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getSub_category());
                    if (device_layout.isSelected()){
                        bundle.putString("option", "device");
                    }else{
                        bundle.putString("option", "accessories");
                    }
                    fragment.setArguments(bundle);
                    mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
