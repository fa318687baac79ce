/*
 * Shows the stock-in-hand device list for one SKU of an activity and routes the user to follow-up
 * screens: per-row detail, a two-item soft bundle, manual entry or a barcode scan. onResume posts
 * a request to the bundle stock endpoint, and the response callback rebuilds deviceStockList and
 * copies it into dataList, the list the StockAdapter renders. Selection state for soft-bundle mode
 * lives in flagForSoftIsActive, countChecked, firstSelected and secondSelected, and is read back
 * when Continue is tapped. Positions into MainActivity.ProductData come from the fragment
 * arguments (skuPostion) and from static fields on ProductSelectionFragment, so both must be set
 * before this view is created. The host activity must implement AddFragmentCallBack, which
 * onAttach enforces.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.StockAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.models.StockInModel;
import com.app.triad.adoreretailer.models.ViewTicketModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivitySockinSoftBundleFragment extends Fragment {
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<ViewTicketModel>();
    private ViewTicketModel viewTicket;
    public StockAdapter adapter;
    private View rootView;
    private ListView listview;
    private TextView emptyList;
    private AddFragmentCallBack mListener;
    /**
     * Backing list handed to every StockAdapter built here. It is refilled in place with
     * clear/addAll, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<StockInModel>();
    /**
     * Filled by the device stock response callbacks and copied into dataList. It is cleared as
     * soon as any parsable response arrives, whatever its status.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<StockInModel>();
    /**
     * Filled only by stockInAccessoriesDataRequest. Nothing shown copies it into dataList.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<StockInModel>();
    private ListView stock_in_hand_listview;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    private TextView product;
    private TextView option_barcode, option_manual;
    private String sku;
    private ImageView addImage;
    LinearLayout stock_option;
    private String activity_code, status;
    private Context mCtx;
    private String uniquecode;
    /**
     * Static, so it is shared by every instance. It is cleared and refilled each time a view is
     * built with arguments.
     */
    public static ArrayList<ProductModel.Data.Product.Accessory> itemAccessoryListModels = new ArrayList<ProductModel.Data.Product.Accessory>();
    /**
     * Index into MainActivity.ProductData, read from the "position" argument. It is paired with
     * ProductSelectionFragment.subcategoryskuPosition to reach the product entry.
     */
    int skuPostion;
    Button softBundle;
    /**
     * True while soft-bundle selection mode is on. Row taps then toggle check boxes instead of
     * opening the detail screen.
     */
    boolean flagForSoftIsActive = false;
    TextView Continue,product_tv;
    RelativeLayout layoutSelectable;
    /**
     * List positions of the chosen soft-bundle rows, where -1 means that slot is empty. Either
     * slot can be freed independently when a row is unchecked.
     */
    int firstSelected=-1,secondSelected=-1;
    /**
     * Number of rows currently checked in soft-bundle mode, kept between 0 and 2 by the item click
     * handler.
     */
    int countChecked=0;
    private String booleanForSequence;
    /**
     * Set by comboCheck when the product needs more than one FSN. It is forwarded as "iscombo" to
     * both detail screens.
     */
    boolean isCombo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment returns from the back stack the same
        // view, listeners and argument values are reused. Only onResume runs again.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_activity_softbundle, container, false);

            layoutSelectable= rootView.findViewById(R.id.layoutSelectable);
            product_tv= rootView.findViewById(R.id.product_tv);
            stock_in_swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.stock_in_swipe_refresh_layout);
            Continue= rootView.findViewById(R.id.Continue);
            softBundle =rootView.findViewById(R.id.softBundle);

            softBundle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status is read only from the arguments, so they must supply it before this
                    // button or the barcode and manual options can be tapped.
                    if (status.equals("Active")) {
                        // Every toggle, on or off, starts from an empty selection and hides
                        // Continue until a row is checked again.
                        countChecked=0;
                        firstSelected=-1;
                        secondSelected=-1;
                        Continue.setVisibility(View.GONE);
                        // Alpha 0.5 marks the mode as off and 1 as on. Both branches attach a
                        // fresh adapter over the same dataList, so the list re-creates its row
                        // views and the check boxes ticked under the previous mode are dropped
                        // along with the counters.
                        if (flagForSoftIsActive){
                            softBundle.setAlpha(0.5f);
                            flagForSoftIsActive=false;
                            adapter = new StockAdapter(getActivity(), dataList);
                            stock_in_hand_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            flagForSoftIsActive=true;
                            softBundle.setAlpha(1f);
                            adapter = new StockAdapter(getActivity(), dataList);
                            stock_in_hand_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }else {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stock arrives asynchronously from the request started in onResume, so an
                    // empty list means the response has not been applied yet. Row 0 is then used
                    // as the source of the shared description, mrp, model and name fields.
                    if (deviceStockList.size()==0 || dataList.size()==0) {
                        Toast.makeText(MainActivity.context, "Wait..", Toast.LENGTH_LONG).show();

                    }else {
                        Bundle argumentFilterSortData = new Bundle();
                        argumentFilterSortData.putString("description", dataList.get(0).getItem_description());
                        argumentFilterSortData.putString("mrp", dataList.get(0).getMrp());
                        argumentFilterSortData.putString("model", dataList.get(0).getModel());
                        argumentFilterSortData.putString("internal_name", dataList.get(0).getInternal_name());
                        argumentFilterSortData.putString("sku", sku);
                        argumentFilterSortData.putInt("skuposition", skuPostion);
                        argumentFilterSortData.putBoolean("iscombo", isCombo);
                        // The selected positions were recorded against dataList but are read from
                        // deviceStockList. The two hold the same items after each copy, and the
                        // size check skips a position that no longer exists after a refresh shrank
                        // the list. For example, with firstSelected 2 and secondSelected -1,
                        // firstFsn is the model of row 2 and secondFsn is the empty string.
                        if (firstSelected!=-1 && firstSelected<deviceStockList.size()){
                            argumentFilterSortData.putString("firstFsn",""+deviceStockList.get(firstSelected).getModel());
                        }else {
                            argumentFilterSortData.putString("firstFsn","");
                        }
                        if (secondSelected!=-1 && secondSelected<deviceStockList.size()){
                            argumentFilterSortData.putString("secondFsn",""+deviceStockList.get(secondSelected).getModel());

                        }else {
                            argumentFilterSortData.putString("secondFsn","");
                        }
                        argumentFilterSortData.putString("option", "device");
                        argumentFilterSortData.putString("activity_code", activity_code);
                        argumentFilterSortData.putInt("position", skuPostion);
                        // Sub-category position and name come from static fields on
                        // ProductSelectionFragment rather than from this fragment's arguments.
                        argumentFilterSortData.putInt("skusub", ProductSelectionFragment.subcategoryskuPosition);
                        argumentFilterSortData.putString("subName", ProductSelectionFragment.skuSubName);
                        StockInFSNBundlesoftFragment f1 = new StockInFSNBundlesoftFragment();
                        f1.setArguments(argumentFilterSortData);

                        ((MainActivity) getActivity()).replaceFragment(f1, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }
            });


            // The listeners above read sku, status and the positions only when tapped, so filling
            // them after the listeners are registered still works. With no arguments these fields
            // stay null or zero.
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                status = getArguments().getString("status");
                activity_code = getArguments().getString("activity_code");
                skuPostion = getArguments().getInt("position");
                itemAccessoryListModels.clear();
                // The shared accessory list is rebuilt from the SKU position and the static
                // sub-category position.
                itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion,ProductSelectionFragment.subcategoryskuPosition));
                product_tv.setText(sku);
            }
            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status.equals("Active")) {
                        // Only the context is used to check the camera permission. When it is
                        // missing, the system request is raised with code 1 and no scan starts
                        // from this tap.
                        if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                            IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
                            // forSupportFragment sends the scan result to this fragment's
                            // onActivityResult rather than to the activity.
                            scanIntegrator.forSupportFragment(ActivitySockinSoftBundleFragment.this).initiateScan();
                        } else {
                            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            option_manual = (TextView) rootView.findViewById(R.id.option_manual);
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (status.equals("Active")) {
                            SelloutFragment homeFragment = new SelloutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sku", sku);
                            bundle.putInt("position", skuPostion);
                            bundle.putString("sku", sku);
                            bundle.putInt("position", skuPostion);
                            bundle.putString("activity_code", activity_code);
                            bundle.putInt("skuposition", skuPostion);
                            bundle.putInt("subPosition", ProductSelectionFragment.subcategoryskuPosition);
                            bundle.putString("skuSubName", ProductSelectionFragment.skuSubName);
                            // The device or accessories option follows the selected state of the
                            // product tab, which starts selected.
                            if (product.isSelected()) {
                                bundle.putString("option", "device");
                            } else {
                                bundle.putString("option", "accessories");
                            }
                            homeFragment.setArguments(bundle);
                            // mListener is set in onAttach and cleared in onDetach. Any failure
                            // here, including a null listener, is caught and only logged.
                            mListener.replaceFragment(homeFragment, true, "Activity stockout", "Activity stockout");
                        } else {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // A second listener is set on the same add_stock view further down and replaces this
            // one, so that later listener is the one that runs.
            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stock_option.getVisibility() == View.VISIBLE) {
                        stock_option.setVisibility(View.GONE);
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        stock_option.setVisibility(View.VISIBLE);
                    }
                }
            });


            ImageView arrowDownImage = (ImageView) rootView.findViewById(R.id.arrow_down);
            product = (TextView) rootView.findViewById(R.id.product);

            // Starting with the product tab selected is what lets the response callbacks and
            // onResume copy device stock into dataList.
            product.setSelected(true);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the product tab reloads the last fetched device stock into the
                    // displayed list without a new request. This handler already runs on the UI
                    // thread, so the posted Runnable executes immediately.
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    product.setSelected(true);
                    softBundle.setVisibility(View.VISIBLE);
                }
            });

            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            stock_in_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After a 2.5 second pause a new request is sent, and the spinner is stopped
                    // before its response arrives. The copy just below uses deviceStockList as it
                    // stands at that moment, and the response callback refreshes the list again
                    // when it lands.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stockInDeviceRequestCoombo();

                            stock_in_swipe_refresh_layout.setRefreshing(false);
                            dataList.clear();
                            dataList.addAll(deviceStockList);
                            adapter.notifyDataSetChanged();
                            product.setSelected(true);
                        }
                    }, 2500);
                }
            });




            // Row taps behave differently depending on flagForSoftIsActive: in soft-bundle mode
            // they toggle a check box, otherwise they open the detail screen for that row.
            stock_in_hand_listview = (ListView) rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setItemsCanFocus(true);
            stock_in_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (flagForSoftIsActive){
                        // soft bundle mode: up to two rows can be checked
                        CheckBox checkBox=(CheckBox) view.findViewById(R.id.check);
                        // The check box inside the tapped row view holds the selection state.
                        // Unchecking frees whichever slot held this position and hides Continue
                        // once nothing is checked.
                        if (checkBox.isChecked()){
                            countChecked--;
                            checkBox.setVisibility(View.GONE);
                            if (countChecked==0){
                                Continue.setVisibility(View.GONE);
                            }
                            if (position==secondSelected){
                                secondSelected=-1;
                            }
                            if (position==firstSelected){
                                firstSelected=-1;
                            }

                            checkBox.setChecked(false);
                        }else {
                            // A third check is ignored. For example, tap row 3 (first=3, count 1),
                            // then row 5 (second=5, count 2), and row 1 is then ignored.
                            // Unchecking row 3 gives first=-1, count 1, and tapping row 7 next
                            // fills the empty first slot, giving first=7.
                            if (countChecked==2){
                                return;

                            }else {
                                Continue.setVisibility(View.VISIBLE);
                                if (countChecked==0){
                                    firstSelected=position;
                                    secondSelected=-1;
                                }
                                if (countChecked==1){
                                    if (firstSelected==-1){
                                        firstSelected=position;
                                    }else {
                                        secondSelected=position;

                                    }
                                }
                                countChecked++;
                                checkBox.setChecked(true);
                                checkBox.setVisibility(View.VISIBLE);

                            }
                        }

                    }else  if (dataList.size() > 0 && product.isSelected()) {
                        Bundle argument = new Bundle();
                        argument.putString("description", dataList.get(position).getItem_description());
                        argument.putString("mrp", dataList.get(position).getMrp());
                        argument.putString("model", dataList.get(position).getModel());
                        argument.putString("internal_name", dataList.get(position).getInternal_name());
                        argument.putString("sku", sku);
                        argument.putBoolean("iscombo", isCombo);
                        argument.putString("option", "device");
                        argument.putString("activity_code", activity_code);
                        argument.putString("krecode", PreferenceConfigration.getPreference("uniquecode"));
                        argument.putString("model_number", dataList.get(position).getModel());
                        argument.putString("role","are");
                        argument.putInt("skuposition", skuPostion);
                        argument.putInt("subPosition", ProductSelectionFragment.subcategoryskuPosition);
                        argument.putString("subName", ProductSelectionFragment.skuSubName);
                        StockInFsnFragment stockOutFsnFragment = new StockInFsnFragment();
                        stockOutFsnFragment.setArguments(argument);
                        ((MainActivity) getActivity()).replaceFragment(stockOutFsnFragment, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }
            });
            // These lookups run after the listeners above are registered. The listeners only use
            // the fields when tapped, by which point the fields are assigned.
            stock_option = (LinearLayout) rootView.findViewById(R.id.stock_option);
            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = (TextView) rootView.findViewById(R.id.no_stock_available_tv);
            addImage = (ImageView) rootView.findViewById(R.id.add_image);
            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (stock_option.getVisibility() == View.VISIBLE) {
                            stock_option.setVisibility(View.GONE);
                            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                        } else {
                            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                            stock_option.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // setupMethod creates the adapter that onResume and the response callbacks notify.
            // onResume runs after onCreateView, so the adapter exists by then.
            comboCheck();
            setupMethod();
            bundleChecks();
        }
        return rootView;
    }

    /**
     * Parses the product's no_of_fsn. A value above 1, for example "2", hides the selectable
     * layout and marks the SKU as a combo. A value of "1" leaves both unchanged, and a non-numeric
     * value or a bad index is caught and shown as a generic error toast. If ProductData is null,
     * nothing happens.
     */
    private void comboCheck() {
        try {
            if(MainActivity.ProductData!=null) {
                if(Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getNo_of_fsn())>1) {
                    layoutSelectable.setVisibility(View.GONE);
                    isCombo = true;
                }
            }

        } catch (Exception e) {
            Toast.makeText(MainActivity.context,"Something went Wrong",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A sub-category equal to "Bundle" hides the selectable layout. Unlike comboCheck there is no
     * null check on ProductData, so a null array or a bad index ends in the error toast.
     */
    private void bundleChecks() {
        try {
            if (MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Toast.makeText(MainActivity.context,"Something went Wrong",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each time the fragment resumes, the add-stock panel is collapsed, its icon is reset and a
     * fresh request is posted. The copy below uses whatever the previous response left in
     * deviceStockList, which is empty on the first resume, and only an array index error is caught
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            stock_option.setVisibility(View.GONE);
            stockInDeviceRequestCoombo();
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            product.setSelected(true);
            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));

            MainActivity.toolbar.setTitle("Stock'n Sale");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds a StockAdapter over dataList. Later clear/addAll calls on dataList followed by
     * notifyDataSetChanged refresh this same adapter.
     */
    private void setupMethod() {
        adapter = new StockAdapter(getActivity(), dataList);
        if (adapter != null) {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Builds the JSON body from the activity code, SKU, sub-category, the "device" option, the
     * stored unique code, a token and the stored device value. The body goes to the bundle stock
     * endpoint, and a JSONException while building it aborts the call before anything is sent.
     */
    private void stockInDeviceRequestCoombo() {
        JSONStringer jsonstringer = null;
        try {
            jsonstringer = new JSONStringer().object().key("activity_id").value(activity_code)
                    .key("sku").value(sku)
                    .key("sub_category").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("device").key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonstringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand/bundle", jsonstringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String serverCallBack) {
                // A null or empty body is ignored, and so is onFailure, so the current list stays
                // on screen when the request fails.
                if (serverCallBack != null && !serverCallBack.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(serverCallBack);
                        String status = jsonObject.getString("status");
                        final String message = jsonObject.getString("message");
                        // Cleared before the status is examined, so a status of 0, 2 or -1 leaves
                        // deviceStockList empty and the next copy into dataList will show nothing.
                        deviceStockList.clear();
                        // Status "0" shows the message, "2" shows the data string, "-1" opens the
                        // restart dialog with the message, and "1" carries the stock rows. Any
                        // other value only clears the list.
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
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
                            deviceStockList.clear();
                            // If "data" is not a JSON array, the cast throws and the outer catch
                            // drops the whole response after only logging it.
                            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                            if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    StockInModel model = new StockInModel();
                                    model.setMrp(jObject.getString("mrp"));
                                    model.setQty(jObject.getString("qty"));
                                    // The "asin" field is stored as the model. The soft-bundle
                                    // FSNs and the detail screen's "model_number" are read from
                                    // it.
                                    model.setModel(jObject.getString("asin"));
                                    model.setInternal_name(jObject.getString("internal_name"));
                                    model.setItem_description(jObject.getString("description"));
                                    deviceStockList.add(model);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The displayed list is replaced only when the product tab
                                        // is selected and at least one row came back. An empty
                                        // result sets the empty view and leaves dataList as it
                                        // was.
                                        if (product.isSelected() && deviceStockList.size() > 0) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            stock_in_hand_listview.setEmptyView(emptyList);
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

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Same request and parsing as stockInDeviceRequestCoombo, but the sub-category is sent under
     * the "sku" key with no separate SKU field, and the body goes to the plain stock_in_hand
     * endpoint.
     */
    private void stockInDeviceRequest() {
        JSONStringer jsonstringer = null;
        try {
            jsonstringer = new JSONStringer().object().key("activity_id").value(activity_code)
                    .key("sku").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("device").key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonstringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand", jsonstringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String serverCallBack) {
                // Responses are handled as in stockInDeviceRequestCoombo: an empty body is
                // ignored, the device list is cleared first and only status "1" fills it.
                if (serverCallBack != null && !serverCallBack.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(serverCallBack);
                        String status = jsonObject.getString("status");
                        final String message = jsonObject.getString("message");
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, message + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg = jsonObject.getString("data");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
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
                            deviceStockList.clear();
                            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                            if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    StockInModel model = new StockInModel();
                                    model.setMrp(jObject.getString("mrp"));
                                    model.setQty(jObject.getString("qty"));
                                    model.setModel(jObject.getString("asin"));
                                    model.setInternal_name(jObject.getString("internal_name"));
                                    model.setItem_description(jObject.getString("description"));
                                    deviceStockList.add(model);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (product.isSelected() && deviceStockList.size() > 0) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            stock_in_hand_listview.setEmptyView(emptyList);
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

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Requests accessory stock with the "accessories" option. The response goes to
     * accessStockList, and UI work is posted through MainActivity.context cast to an Activity
     * rather than getActivity().
     */
    private void stockInAccessoriesDataRequest() {
        JSONStringer jsonstringer = null;
        try {
            jsonstringer = new JSONStringer().object().key("activity_id").value(activity_code)
                    .key("sku").value(MainActivity.ProductData[skuPostion].getProduct()[ProductSelectionFragment.subcategoryskuPosition].getSub_category())
                    .key("option").value("accessories").key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonstringer == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/stock/stock_in_hand", jsonstringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String serverCallBack) {
                try {
                    // There is no empty-body guard here, so a null or unparsable response throws
                    // inside the try and is only logged.
                    JSONObject jsonObject = new JSONObject(serverCallBack);
                    String status = jsonObject.getString("status");
                    final String message = jsonObject.getString("message");
                    accessStockList.clear();

                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, message + " for Accessories", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (status.equals("2")) {
                        jsonObject.getString("data");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if (status.equals("-1")) {
                        final String restartAppMsg = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("1")) {
                        accessStockList.clear();
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        if (jsonArray!=null && !jsonArray.equals("null") && !jsonArray.equals("")){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                StockInModel model = new StockInModel();
                                // Accessory rows also carry a "upc" field, which the device
                                // parsers do not read.
                                model.setUpc(jObject.getString("upc"));
                                model.setMrp(jObject.getString("mrp"));
                                model.setQty(jObject.getString("qty"));
                                model.setModel(jObject.getString("asin"));
                                model.setInternal_name(jObject.getString("internal_name"));
                                model.setItem_description(jObject.getString("description"));
                                accessStockList.add(model);
                            }
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the empty view is set and the adapter notified. The
                                    // adapter's backing dataList is not touched, so accessory rows
                                    // are not shown by this step.
                                    stock_in_hand_listview.setEmptyView(emptyList);
                                    adapter.notifyDataSetChanged();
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

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Thin wrapper around ActivityCompat.requestPermissions for a single permission. The result
     * arrives in onRequestPermissionsResult.
     */
    public void requestPermission(String permission, int code, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    /**
     * The activity parameter is not consulted; only the context decides whether the permission is
     * granted.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permission results are not acted on here. After granting camera access, the user taps the
     * barcode option again to start a scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same title is set again in onResume, so it is restored after returning from another
        // screen.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast stored here is what option_manual and the scan result use to swap fragments. A
        // host that does not implement the interface fails immediately with a RuntimeException.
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
        // Dropping the listener on detach means any later use of mListener before the next attach
        // finds null.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the scanner's request code is handled. A cancelled scan
        // returns a non-OK code and is ignored, including the call to super.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (null != scanningResult) {
                // A result with no contents shows "try again". Otherwise the scanned text is
                // passed as "param1" to the submit screen, along with the SKU, the positions and
                // the device or accessories option taken from the product tab.
                if (scanningResult.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    SaleInSubmitFragment secondFragment = new SaleInSubmitFragment();
                    final Bundle arguments = new Bundle();
                    arguments.putString("param1", scanningResult.getContents().toString());
                    arguments.putString("sku", sku);
                    arguments.putInt("skuPostion", skuPostion);
                    arguments.putInt("subPosition", ProductSelectionFragment.subcategoryskuPosition);
                    arguments.putString("subName", ProductSelectionFragment.skuSubName);
                    if (product.isSelected()) {
                        arguments.putString("option", "device");
                    } else {
                        arguments.putString("option", "accessories");
                    }
                    secondFragment.setArguments(arguments);
                    mListener.replaceFragment(secondFragment, true, "Barcode", "Barcode");
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
