/*
 * Shows the stock held for one SKU sub-category as a list that switches between device rows and
 * accessory rows, and routes the user to the next screen by row tap, barcode scan, manual entry or
 * a two-row soft-bundle pick. onCreateView builds the view once, reads the SKU and the two
 * ProductData indexes from the arguments, wires every listener and then runs comboCheck,
 * setupMethod and bundleChecks. onResume and pull-to-refresh post the stock requests, and each
 * response refills deviceStockList or accessStockList before copying it into dataList. dataList is
 * the one list every adapter here is built over, and the selected tab decides which backing list
 * it mirrors. firstSelected, secondSelected and countChecked hold the soft-bundle picks as
 * dataList positions, and they are reset whenever soft-bundle mode is toggled or the device list
 * is rebound.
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
import android.widget.Button;
import android.widget.CheckBox;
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

public class StockInSoftBundleFragment extends Fragment {
    LinearLayout layoutSelectable,stock_option;
    private ImageView addImage;
    ImageView back_img;
    /**
     * Indexes into MainActivity.ProductData and into that entry's getProduct() array, taken from
     * the arguments and used for every combo, bundle and count lookup below.
     */
    int subCategorySkuPosition,skuPostion;
    FloatingActionButton option_barcode, option_manual;
    private TextView emptyList,hhh,product,accessories;
    private ListView listview;
    String img_url;
    private AddFragmentCallBack mListener;
    private ArrayList<ViewTicketModel> ticketList = new ArrayList<>();
    private View rootView;
    private String sku;
    private String skusub;
    private ViewTicketModel viewTicket;
    private RecyclerView stock_in_hand_listview;
    TextView product_tv;
    /**
     * Each StockRecyclerAdapter built here is given this same list, so tab switches and responses
     * swap its contents with clear plus addAll and then notify or rebind.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    /**
     * Filled only by the two device requests; the device tab, onResume and refresh copy it into
     * dataList.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Filled only by stockInAccessoriesDataRequest and copied into dataList when the accessories
     * tab is chosen.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    private  String uniquecode;
    private Context mCtx;
    public  StockRecyclerAdapter adapter;
    RelativeLayout device_layout,acc_layout;
    Button softBundle;
    TextView Continue;
    Toolbar toolbar;
    private String booleanForSequence;
    /**
     * True while soft-bundle mode is on, which turns row taps into picks instead of navigation.
     */
    boolean flagForSoftIsActive = false;
    /**
     * Picked dataList positions, -1 when a slot is empty; countChecked counts the filled slots and
     * stays between 0 and 2.
     */
    int firstSelected = -1;
    int secondSelected = -1;
    int countChecked = 0;
    /**
     * Set by comboCheck when the product needs more than one FSN; it chooses the bundle request
     * over the plain device and accessory requests.
     */
    boolean isCombo =false ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired only once per fragment instance, so a return from the back
        // stack reuses the same view, listeners and argument values without reading the arguments
        // again.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_stock_in_softbundle, container, false);
            layoutSelectable = rootView.findViewById(R.id.layoutSelectable);
            hhh = rootView.findViewById(R.id.hhh);

            back_img = rootView.findViewById(R.id.back_img);
            toolbar = rootView.findViewById(R.id.toolbar);
            product_tv = rootView.findViewById(R.id.product_tv);
            stock_in_swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.stock_in_swipe_refresh_layout);
            Continue = rootView.findViewById(R.id.Continue);
            softBundle = rootView.findViewById(R.id.softBundle);
             softBundle.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // Toggling soft-bundle mode changes the button alpha (0.5 off, 1 on) and
                     // binds a new adapter over the same dataList, with no row picked.
                     countChecked = 0;
                     firstSelected = -1;
                     secondSelected = -1;
                     Continue.setVisibility(View.GONE);
                     if(flagForSoftIsActive ){
                         softBundle.setAlpha((float) 0.5);
                         flagForSoftIsActive = false;
                          adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                         stock_in_hand_listview.setAdapter(adapter);
                         adapter.notifyDataSetChanged();
                     }else {
                         flagForSoftIsActive = true;
                         softBundle.setAlpha((float) 1);
                         adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                         stock_in_hand_listview.setAdapter(adapter);
                         adapter.notifyDataSetChanged();
                     }

                 }
             });

            // Continue is shown only after a pick in soft-bundle mode, and that mode exists only
            // on the device tab, so dataList mirrors deviceStockList here and the pick positions
            // index both lists alike.
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty deviceStockList means no device response has filled it yet, so the
                    // user is asked to wait instead of moving on.
                    if(deviceStockList.size()==0 ){
                        Toast.makeText(MainActivity.context,"Wait..",Toast.LENGTH_LONG).show();
                    }else {
                        Bundle args = new Bundle();
                        // The descriptive fields come from the first row of dataList whatever rows
                        // were picked; only the two FSN values depend on the picks.
                        args.putString("description", dataList.get(0).getItem_description());
                        args.putString("mrp", dataList.get(0).getMrp());
                        args.putString("model", dataList.get(0).getModel());
                        args.putString("internal_name", dataList.get(0).getInternal_name());
                        args.putString("sku", sku);
                        args.putString("subName", skusub);
                        args.putString("skuSubName", skusub);
                        args.putBoolean("iscombo", isCombo);
                        args.putInt("skusub", subCategorySkuPosition);
                        args.putInt("position", skuPostion);
                        args.putString("img", img_url);
                        // An empty slot sends an empty string, so the next screen always receives
                        // both keys. For example, picking rows 3 and 5 and then unpicking 3 leaves
                        // firstSelected at -1 and secondSelected at 5, so firstFsn is empty and
                        // secondFsn is row 5's model.
                        if(firstSelected!= -1){
                            args.putString("firstFsn",deviceStockList.get(firstSelected).getModel()+"") ;
                        }else {
                            args.putString("firstFsn","");

                        }
                        if(secondSelected!= -1){
                            args.putString("secondFsn",deviceStockList.get(secondSelected).getModel()+"") ;
                        }else {
                            args.putString("secondFsn","");

                        }
                        args.putString("option", "device");
                        StockInFSNBundlesoftFragment fragment = new StockInFSNBundlesoftFragment();
                        fragment.setArguments(args);
                        ((MainActivity) getActivity()).replaceFragment(fragment, true, "Stock In Fsn", "Stock In Fsn");
                    }
                }

            });
            // The arguments give the SKU, its image url and the two ProductData indexes; the
            // shared accessory list in DashboardMainFragment is cleared first so it holds only
            // what ConverterAccessoryModel returns for these indexes.
            if (getArguments() != null) {
                sku = getArguments().getString("sku");
                img_url = getArguments().getString("img");
                subCategorySkuPosition = getArguments().getInt("skusub");
                skusub = getArguments().getString("skusubname");
                skuPostion = getArguments().getInt("position");
                DashboardMainFragment.itemAccessoryListModels.clear();
                DashboardMainFragment.itemAccessoryListModels.addAll(UtilityMethods.ConverterAccessoryModel(skuPostion, subCategorySkuPosition));
                product_tv.setText(sku);
            }
            // An empty url skips the Picasso load and leaves back_img showing its layout image.
            if (!img_url.equals("")){Picasso.with(mCtx).load(img_url).into(back_img);}
            //Option Barcode
            option_barcode = (FloatingActionButton) rootView.findViewById(R.id.option_barcode);
            // Combo products open SaleInSubmitComboFragment with type barcode and the current tab
            // as option; single-FSN products scan from here, and the result comes back to
            // onActivityResult.
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) {
                        Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                    } else {
                        // getNo_of_fsn is a string, so it is parsed before the count is compared
                        // with 1.
                        if (MainActivity.ProductData != null && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                            SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                            Bundle args = new Bundle();
                            args.putString("sku", sku);
                            args.putInt("skuPostion", skuPostion);
                            args.putInt("subPosition", subCategorySkuPosition);
                            args.putString("type", "barcode");
                            args.putString("subName", skusub);
                            if (device_layout.isSelected()) {
                                args.putString("option", "device");
                            } else {
                                args.putString("option", "accessories");
                            }
                            fragment.setArguments(args);
                            mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                        } else {
                            // forSupportFragment(this) makes the scan result arrive in this
                            // fragment's onActivityResult; without the permission it is requested
                            // with code 1, the case handled in onRequestPermissionsResult.
                            if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                                new IntentIntegrator(getActivity());
                                IntentIntegrator.forSupportFragment(StockInSoftBundleFragment.this).initiateScan();
                            } else {
                                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                            }
                        }
                    }
                }
            });

            //Option Manual
            option_manual = (FloatingActionButton) rootView.findViewById(R.id.option_manual);
            // Manual entry follows the same combo test as the barcode button, but a single-FSN
            // product opens SaleInSubmitFragment with no param1, because no code has been scanned.
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from the index or count lookups is caught and printed, so a
                    // bad lookup leaves the screen as it is.
                    try {
                        if (MainActivity.ProductData == null) {
                            Toast.makeText(MainActivity.context, "Something went Wrong, restart your app", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                                SaleInSubmitComboFragment fragment = new SaleInSubmitComboFragment();
                                Bundle args = new Bundle();
                                args.putString("sku", sku);
                                args.putInt("skuPostion", skuPostion);
                                args.putInt("subPosition", subCategorySkuPosition);
                                args.putString("type", "manual");
                                args.putString("subName", skusub);
                                if (device_layout.isSelected()) {
                                    args.putString("option", "device");
                                } else {
                                    args.putString("option", "accessories");
                                }
                                fragment.setArguments(args);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            } else {
                                SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                                Bundle args = new Bundle();
                                args.putString("sku", sku);
                                args.putString("subName", skusub);
                                args.putInt("skuPostion", skuPostion);
                                args.putInt("subPosition", subCategorySkuPosition);
                                if (device_layout.isSelected()) {
                                    args.putString("option", "device");
                                } else {
                                    args.putString("option", "accessories");
                                }
                                fragment.setArguments(args);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            ImageView img_arrow_down = rootView.findViewById(R.id.arrow_down);
             product = rootView.findViewById(R.id.product);
             accessories = rootView.findViewById(R.id.accessories);
            device_layout=rootView.findViewById(R.id.device_layout);
            acc_layout=rootView.findViewById(R.id.acc_layout);
            // The device tab is the starting state; the barcode, manual and row-tap handlers read
            // device_layout.isSelected() to choose between the device and accessories options.
            device_layout.setSelected(true);
            acc_layout.setSelected(false);

            // Switching to devices copies deviceStockList into the current adapter's list and
            // leaves the soft-bundle flag and picks as they are; the accessories handler has
            // already turned soft-bundle mode off.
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
                    // Click handlers already run on the UI thread, where runOnUiThread runs the
                    // notify at once.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(true);
                    acc_layout.setSelected(false);
                    softBundle.setVisibility(View.VISIBLE);
                }
            });


            // Accessories can't be bundled, so this tab leaves soft-bundle mode, hides Continue
            // and binds a fresh adapter, and later taps on these rows navigate instead of picking.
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
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    device_layout.setSelected(false);
                    acc_layout.setSelected(true);
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // view around it does not shift between tabs.
                    softBundle.setVisibility(View.INVISIBLE);
                    softBundle.setAlpha((float) 0.5);
                    flagForSoftIsActive = false;
                    Continue.setVisibility(View.GONE);
                    adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                    stock_in_hand_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });


            //Set color and listener to swiperefreshlayout
            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            // After a 2500 ms delay the refresh posts the same requests as onResume and resets the
            // view to the device tab; the copy at that point uses whatever deviceStockList holds,
            // and the response callbacks rebind when their data arrives.
            stock_in_swipe_refresh_layout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(isCombo){
                                        stockInDeviceRequestCoombo();
                                    }else {
                                        stockInDeviceRequest();
                                        stockInAccessoriesDataRequest();
                                    }
                                    stock_in_swipe_refresh_layout.setRefreshing(false);
                                    option_manual.setVisibility(View.VISIBLE);
                                    dataList.clear();
                                    dataList.addAll(deviceStockList);
                                    adapter.notifyDataSetChanged();
                                    device_layout.setSelected(true);
                                    acc_layout.setSelected(false);
                                }
                            }, 2500);
                        }
                    });


            // The listeners above read this field only when they fire, after it has been set here.
            stock_in_hand_listview = (RecyclerView) rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setLayoutManager(new LinearLayoutManager(MainActivity.context));
            // RecyclerView reuses row views, so a view attached at a new position may still show
            // the tick of the row it last showed; this resets the tick from the pick slots.
            stock_in_hand_listview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // In soft-bundle mode a row shows the tick only when its position is one of the picks.
                    if (flagForSoftIsActive) {
                        int pos = stock_in_hand_listview.getChildAdapterPosition(view);
                        boolean picked = pos != RecyclerView.NO_POSITION && (pos == firstSelected || pos == secondSelected);
                        CheckBox check = (CheckBox) view.findViewById(R.id.check);
                        check.setChecked(picked);
                        check.setVisibility(picked ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
            // In soft-bundle mode a tap picks or unpicks a row, and otherwise it opens that row's
            // detail screen, with position indexing dataList.
            stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, final int position) {
                    if(flagForSoftIsActive){
                        CheckBox check = (CheckBox) view.findViewById(R.id.check);
                        // Tapping a picked row empties whichever slot held it and hides Continue
                        // when no pick is left.
                        if (position == firstSelected || position == secondSelected){
                            countChecked--;
                            check.setVisibility(View.GONE);
                            if( countChecked ==0){
                                Continue.setVisibility(View.GONE);
                            }
                            if( position  ==secondSelected) {
                                secondSelected = -1;
                            }
                            if ( position ==firstSelected){
                                firstSelected = -1;

                            }
                            check.setChecked(false);
                        }else{
                            // A third pick is ignored. For example, tap 4 gives first=4 and count
                            // 1, tap 7 gives second=7 and count 2, tap 9 does nothing, tap 4
                            // clears first, and tap 9 then fills first because that slot is empty.
                            if(countChecked==2){return;}
                            Continue.setVisibility(View.VISIBLE);
                            if(countChecked==0 ){
                                firstSelected = position ;
                                secondSelected = -1 ;
                            }
                            // With one pick made, the new row goes into whichever slot is still
                            // -1, so an earlier unpick of the first row is refilled before the
                            // second.
                            if(countChecked ==1 ){
                                if(firstSelected ==-1){
                                    firstSelected = position ;
                                }else {
                                    secondSelected = position ;
                                }
                            }
                            countChecked ++ ;
                            check.setChecked(true);
                            check.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Device rows open StockInFsnFragment with that row's fields; accessory
                        // rows open SelloutFragment with the UPC as param1 and the model sent as
                        // both model and fsn_id.
                        if(dataList.size()>0) {

                            if (device_layout.isSelected()) {
                                Bundle args = new Bundle();
                                args.putString("description", dataList.get(position).getItem_description());
                                args.putString("mrp", dataList.get(position).getMrp());
                                args.putString("model", dataList.get(position).getModel());
                                args.putString("internal_name", dataList.get(position).getInternal_name());
                                args.putString("sku", sku);
                                args.putString("subName", skusub);
                                args.putBoolean("iscombo", isCombo);
                                args.putInt("skuposition", skuPostion);
                                args.putString("option", "device");
                                StockInFsnFragment fragment = new StockInFsnFragment();
                                fragment.setArguments(args);
                                ((MainActivity) getActivity()).replaceFragment(fragment, true, "Stock In Fsn", "Stock In Fsn");
                            } else {
                                SelloutFragment fragment = new SelloutFragment();
                                Bundle args = new Bundle();
                                args.putString("param1", dataList.get(position).getUpc());
                                args.putString("model", dataList.get(position).getModel());
                                args.putString("sku", sku);
                                args.putString("subName", skusub);
                                args.putString("skuSubName", skusub);
                                args.putString("fsn_id", dataList.get(position).getModel());
                                args.putString("option", "accessories");
                                fragment.setArguments(args);
                                mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                            }
                        }
                    }
                }
            }));


            stock_option = rootView.findViewById(R.id.stock_option);
            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            emptyList = (TextView) rootView.findViewById(R.id.no_stock_available_tv);

            // comboCheck must run before onResume reads isCombo, and setupMethod creates the
            // adapter that onResume notifies; Android calls onResume after onCreateView has
            // returned.
            comboCheck();
            setupMethod();
            bundleChecks();
        }
        return rootView;
    }
     /**
      * When the product needs more than one FSN, the device and accessory tabs are hidden and
      * isCombo switches loading to the bundle request. Any exception, such as a null product
      * entry, a bad index or a non-numeric count, only shows a toast and leaves isCombo false, so
      * the plain requests run.
      */
     private void comboCheck(){
        try {

            if(MainActivity.ProductData!=null) {
                if (Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getNo_of_fsn()) > 1) {
                    layoutSelectable.setVisibility(View.GONE);
                    isCombo= true ;
                }
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
        }
     }

     /**
      * A sub-category of exactly "Bundle" hides the tab row and the barcode button. There is no
      * null check here, so a null ProductData or a bad index lands in the catch, which shows a
      * toast and also hides the barcode button.
      */
     private void bundleChecks(){
        try{
            if( MainActivity.ProductData[skuPostion].getProduct()[subCategorySkuPosition].getSub_category().equals("Bundle")) {
                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
            option_barcode.setVisibility(View.GONE);
        }
     }

    @Override
    public void onResume() {
        super.onResume();

        // Only ArrayIndexOutOfBoundsException is caught here; any other exception from these steps
        // is not.
        try {
            if(isCombo){
                 stockInDeviceRequestCoombo();
            }else {
                 // Plain products load devices and accessories with two separate requests; each
                 // response rebinds only if its own tab is selected.
                 stockInDeviceRequest();
                stockInAccessoriesDataRequest();
            }
            option_manual.setVisibility(View.VISIBLE);
            // This copy uses deviceStockList as it stands now, which after a return to the screen
            // is the previous response's data, until the new device response rebinds the list.
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            device_layout.setSelected(true);
            acc_layout.setSelected(false);
            softBundle.setVisibility(View.VISIBLE);
            device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
            acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
            // The toolbar is static on MainActivity, so the title is set again each time this
            // screen returns over another fragment.
            MainActivity.toolbar.setTitle("Stock'n Sale");

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the first adapter over dataList, which is still empty on first build, and binds it;
     * later rebinds replace this adapter instead of reusing it.
     */
    private void setupMethod(){
        adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
        if (adapter != null){
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else {
            stock_in_hand_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

     /** Getting Stock In Hand device data for combo products */
    private void stockInDeviceRequestCoombo() {
        // The request body carries the SKU, sub-category, option device, the stored uniquecode and
        // device preferences and the token from UtilityMethods.tokenValue().
        JSONStringer stocks = null;
        try {
            stocks = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())

                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while building the body leaves stocks null, so no request is sent.
        if (stocks == null) return;
        //Hiting Url With Loader
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/stock/stock_in_hand/bundle", stocks.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty response changes nothing, so the lists keep their previous
                // contents.
                if (response == null || response.isEmpty()) {
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // The device list is cleared before the status is read, so a 0, 2 or -1
                        // reply leaves it empty, while dataList keeps its last copy until the next
                        // copy into it.
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, msg + " for Devices", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (status.equals("2")) {
                            // For status 2 the text shown comes from the data field, not from
                            // message.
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
                                    // The message is compared with itself, which holds for any
                                    // message read, so every -1 reply opens the request dialog.
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {

                            deviceStockList.clear();
                            // data must be a JSON array, or the cast throws and the outer catch
                            // ends the update. Each element needs mrp, qty, asin, internal_name
                            // and description; a missing key stops the loop, keeps the rows read
                            // so far and skips the rebind, and asin is stored as the model.
                            JSONArray productListdata = (JSONArray) jsonObject.get("data");
                            if (productListdata != null && !productListdata.equals("null") && !productListdata.equals("")) {
                                for (int i = 0; i < productListdata.length(); i++) {
                                    JSONObject obj1 = productListdata.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(obj1.getString("mrp"));
                                    stockInModel.setQty(obj1.getString("qty"));
                                    stockInModel.setModel(obj1.getString("asin"));
                                    stockInModel.setInternal_name(obj1.getString("internal_name"));
                                    stockInModel.setItem_description(obj1.getString("description"));
                                    deviceStockList.add(stockInModel);
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The device view is rebound only while its tab is
                                        // selected and rows arrived; the picks are reset because
                                        // their positions refer to the rows being replaced.
                                        if (device_layout.isSelected() && deviceStockList.size() > 0) {
                                            countChecked = 0;
                                            firstSelected = -1;
                                            secondSelected = -1;
                                            Continue.setVisibility(View.GONE);
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                            stock_in_hand_listview.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        } else {


                                            // Otherwise a fresh adapter is bound over dataList's
                                            // current contents, so the accessory view or the last
                                            // device copy stays on screen.
                                            adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                            stock_in_hand_listview.setAdapter(adapter);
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
     * Same request and response handling as stockInDeviceRequestCoombo, but posted to the plain
     * stock-in-hand endpoint for non-combo products.
     */
    private void stockInDeviceRequest() {
        //Adding Json Data
        JSONStringer stocks = null;
        try {
            stocks = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("option").value("device")
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())

                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while building the body leaves stocks null and skips the request.
        if (stocks == null) return;
        //Hiting Url With Loader
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/stock/stock_in_hand", stocks.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.isEmpty()) {
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Cleared before the status is checked, so any status other than 1 leaves
                        // the device list empty until a later 1 reply.
                        deviceStockList.clear();
                        if (status.equals("0")) {
                            // If the fragment is detached when the reply arrives, getActivity()
                            // returns null and the exception is caught below, so the update is
                            // dropped.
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
                                    // The self-comparison holds for any message, so each -1 reply
                                    // shows the dialog.
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {

                            deviceStockList.clear();
                            // A non-array data value or a missing field ends the update in the
                            // outer catch, with deviceStockList holding only the rows parsed
                            // before it.
                            JSONArray productListdata = (JSONArray) jsonObject.get("data");
                            if (productListdata != null && !productListdata.equals("null") && !productListdata.equals("")) {
                                for (int i = 0; i < productListdata.length(); i++) {
                                    JSONObject obj1 = productListdata.getJSONObject(i);
                                    StockInModel stockInModel = new StockInModel();
                                    stockInModel.setMrp(obj1.getString("mrp"));
                                    stockInModel.setQty(obj1.getString("qty"));
                                    stockInModel.setModel(obj1.getString("asin"));
                                    stockInModel.setInternal_name(obj1.getString("internal_name"));
                                    stockInModel.setItem_description(obj1.getString("description"));
                                    deviceStockList.add(stockInModel);
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Picks are cleared only when the device view is actually
                                        // replaced, since only then do their positions refer to
                                        // old rows.
                                        if (device_layout.isSelected() && deviceStockList.size() > 0) {
                                            countChecked = 0;
                                            firstSelected = -1;
                                            secondSelected = -1;
                                            Continue.setVisibility(View.GONE);
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                            stock_in_hand_listview.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        } else {


                                            // Without new device rows, or with the accessories tab
                                            // selected, dataList is rebound as it is.
                                            adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                            stock_in_hand_listview.setAdapter(adapter);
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
    /** Getting Stock In Hand Accessories Data */
    private void stockInAccessoriesDataRequest() {
        //Adding Json Data
        JSONStringer stocks = null;
        try {
            // Same body shape as the device request, with option set to accessories.
            stocks = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skusub)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("option").value("accessories")
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No body means no request, so accessStockList keeps its previous rows.
        if (stocks == null) return;

        //Hiting url with loader
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/stock/stock_in_hand", stocks.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // There is no empty check here; a null or empty response throws in the JSONObject
                // constructor and is caught below, leaving the lists unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    // Cleared before the status is checked, so a 0, 2 or -1 reply leaves the
                    // accessory list empty.
                    accessStockList.clear();
                    if (status.equals("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.context, msg + " for Accessories", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (status.equals("2")) {
                        // For accessories a status 2 reply shows nothing; data is still read, so a
                        // reply without it ends in the catch.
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
                                // The message is compared with itself, so the dialog opens for
                                // every -1 reply.
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    } else if (status.equals("1")) {

                        accessStockList.clear();
                        JSONArray productListdata = (JSONArray) jsonObject.get("data");
                        if (productListdata != null && !productListdata.equals("null") && !productListdata.equals("")) {
                            for (int i = 0; i < productListdata.length(); i++) {
                                JSONObject obj1 = productListdata.getJSONObject(i);
                                StockInModel stockInModel = new StockInModel();
                                // Accessory rows also carry upc, which a row tap sends to
                                // SelloutFragment as param1.
                                stockInModel.setUpc(obj1.getString("upc"));
                                stockInModel.setMrp(obj1.getString("mrp"));
                                stockInModel.setQty(obj1.getString("qty"));
                                stockInModel.setModel(obj1.getString("asin"));
                                stockInModel.setInternal_name(obj1.getString("internal_name"));
                                stockInModel.setItem_description(obj1.getString("description"));
                                accessStockList.add(stockInModel);
                            }
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The accessory view is rebound only while its tab is selected
                                    // and rows arrived; picks are not touched because accessory
                                    // rows are never in soft-bundle mode.
                                    if (acc_layout.isSelected() && accessStockList.size() > 0) {
                                        dataList.clear();
                                        dataList.addAll(accessStockList);
                                        adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                        stock_in_hand_listview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // Otherwise dataList is rebound unchanged, which keeps the
                                        // device view intact when the accessory reply arrives
                                        // second.
                                        adapter = new StockRecyclerAdapter(getActivity(), dataList, 0, null);
                                        stock_in_hand_listview.setAdapter(adapter);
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

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }

    /** Barcode Permissions*/
    public void requestPermission(String strPermission, int perCode, Activity _c) {
        // Asks for one permission under the given request code; the barcode button uses code 1.
        ActivityCompat.requestPermissions(_c, new String[]{strPermission}, perCode);
    }

    /**
     * Returns true only when the permission is granted in the given Context.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        boolean already = false;
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            already = true;
        }
        return already;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the camera request from the barcode button; other codes are ignored here.
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the scan starts at once, so the user does not have to tap the
                    // barcode button again.
                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(this).initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume sets the same title, so it is restored when the screen comes back from the back
        // stack.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack, since the barcode, manual and accessory-row
        // paths navigate through mListener; any other host fails at attach time.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so navigation through mListener works only while the fragment is
        // attached.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results with the scanner's request code are parsed as scans, and other
        // results are ignored here.
        if ((resultCode == Activity.RESULT_OK) && requestCode == IntentIntegrator.REQUEST_CODE) {

            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                // A result with no contents means nothing was read, so the user is asked to try
                // again.
                if (scanResult.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    // A scanned code goes to SaleInSubmitFragment as param1 with the same SKU,
                    // index and option keys as the manual path.
                    SaleInSubmitFragment fragment = new SaleInSubmitFragment();
                    Bundle args = new Bundle();
                    args.putString("param1", scanResult.getContents().toString());
                    args.putString("sku", sku);
                    args.putInt("skuPostion", skuPostion);
                    args.putInt("subPosition", subCategorySkuPosition);
                    args.putString("subName", skusub);
                    if (device_layout.isSelected()) {
                        args.putString("option", "device");
                    } else {
                        args.putString("option", "accessories");
                    }
                    fragment.setArguments(args);
                    mListener.replaceFragment(fragment, true, "Barcode", "Barcode");
                }
            }
            // super is called only for results handled in this branch, after the scan is
            // processed.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
