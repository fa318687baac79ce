/*
 * Builds a retailer dashboard: a four-tab pager of device and accessory stock-in-hand and sell-out
 * pages fed by one server call. allDetailRequest posts the stored unique code, token and device,
 * and parses the reply into a DashboardModel. When the status is "1", it refills four shared
 * static lists and the per-entry bar-chart arrays, then redraws charts and notifies the tab
 * adapters. The nested tab fragments reach that state through static fields and build their
 * adapters and charts from it on creation and on resume. A floating button opens a product grid
 * whose pick comes back through CallBack, which narrows the lists to one SKU of the last parsed
 * model.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.AccessStockRecyclerAdapter;
import com.app.triad.adoreretailer.adapters.AccessStoreSellOutRecyclerAdapter;
import com.app.triad.adoreretailer.adapters.DashboardProductListAdpater;
import com.app.triad.adoreretailer.adapters.Stock_In_HandRecyclerAdapter;
import com.app.triad.adoreretailer.adapters.StoreSelloutRecyclerAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.interfaces.ProductSelectionInterface;
import com.app.triad.adoreretailer.models.DashboardModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Registers itself with the product-grid adapter as its ProductSelectionInterface, so a picked
 * product comes back through the five-argument CallBack.
 */
public class DashboardMainFragment extends Fragment implements ProductSelectionInterface {
    View v;
    /**
     * Set by ShowProductList and dismissed by CallBack, so CallBack expects the product dialog to
     * have been opened first.
     */
    Dialog dialog;
    private Context context;
    /**
     * Six tab drawables. getPageTitle reads only indices 2 to 5, one per page, so index 2 goes
     * with page 0 and index 5 with page 3.
     */
    private int[] tabIcons = {
            R.drawable.tab_achievement,
            R.drawable.tab_attandance,
            R.drawable.tab_stockin,
            R.drawable.tab_selloutdevice,
            R.drawable.tab_stockinaccessories,
            R.drawable.tab_selloutaccessroies
    };
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Filled by a tap on an accessory stock row with the accessories of all products in that row's
     * category. If no category matches, the previous contents stay.
     */
    public static ArrayList<ProductModel.Data.Product.Accessory> itemAccessoryListModels = new ArrayList<>();
    ViewPager.OnPageChangeListener mOnPageChangeListener;

    PagerTabStrip mTab;

    public static int subcategoryskuPosition;
    public static int skuPosition;
    public static String sku;
    public static String  skuSubName;
    public static String imageSubCategory = "";
    MainActivity mainActivity;

    //SwipeRefreshLayout
    public static SwipeRefreshLayout leadsSwipeRefreshLayout;
    ViewPager mViewPager;

    /**
     * These adapters are static so that two sides can reach them: the outer fragment, which
     * notifies them after each refill, and the tab fragments, which create them. Each stays null
     * until its tab builds it, hence the null check before every notify.
     */
    public static StoreSelloutRecyclerAdapter adapter2;

    public static AccessStoreSellOutRecyclerAdapter adapter4;
    public   static AccessStockRecyclerAdapter accessStockListadapter;

    public static Stock_In_HandRecyclerAdapter adapter;

    /**
     * The four lists are written by allDetailRequest and CallBack and handed to the tab adapters.
     * Both writers clear and refill them in place rather than assigning new lists, then notify the
     * adapters.
     */
    public static   ArrayList<DashboardModel.Stock_in_hand_data> stockListInHand                 = new ArrayList<>();
    public static  ArrayList<DashboardModel.Store_data> storeListSellout = new ArrayList<>();
    public static  ArrayList<DashboardModel.Acc_stock_in_hand> accessStockListInHand = new ArrayList<>();
    public  static ArrayList<DashboardModel.Acc_store_data> accessSelloutstoreList = new ArrayList<>();

    FloatingActionButton floatingActionButton;

    /**
     * Last parsed server reply, kept so CallBack can filter without a new request. It is null
     * until the first response arrives, and CallBack answers that case with a toast.
     */
    DashboardModel dashboardModel;



    //aim
    public static String isd_taget;
    public static String isd_target_achvd;

    //pointer val
    public static    float pointer_val = 0.0f;
    public static    float pointer_val_acc = 0.0f;

    /**
     * Number of data entries in the last status-"1" reply. Both stock chart arrays are sized to
     * it, and each stock tab's setDataChart loops up to it, so the arrays and this count change
     * together.
     */
    public static   int graph_lenth = 0;

    /**
     * Opens a full-screen dialog listing MainActivity.ProductList in a grid. The chosen product
     * comes back through the five-argument CallBack, which dismisses this dialog.
     */
    private void ShowProductList() {
        dialog = new Dialog(MainActivity.context, R.style.AppTheme);
        LayoutInflater li = ((MainActivity) MainActivity.context).getLayoutInflater();
        View view = li.inflate(R.layout.productlist_dialog_layout, null);
        setUpRecyclerView(view);
        // The animation style is set on the window attributes before show(), so it applies to the
        // dialog's opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The parameter is the inflated dialog content, not the Dialog. The adapter receives this
     * fragment as its selection listener.
     */
    private void setUpRecyclerView(View dialog) {
        RecyclerView my_recycler_view = dialog.findViewById(R.id.my_recycler_view);

        my_recycler_view.setHasFixedSize(true);

        // Two columns per row in the product grid.
        my_recycler_view.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));

        DashboardProductListAdpater mAdapter = new DashboardProductListAdpater(MainActivity.ProductList, DashboardMainFragment.this);
        my_recycler_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Inflates the layout and wires the button, refresh layout and pager only on the first call.
     * Later calls return the same cached view, so listeners are not added twice on one instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (v == null) {

            context = getActivity();
            v = inflater.inflate(R.layout.fragment_dashboardmain, container, false);


             floatingActionButton=v.findViewById(R.id.fab);

            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShowProductList();
                }
            });


            mTab = v.findViewById(R.id.tab_title);
            // The pager adapter uses the activity's fragment manager rather than this fragment's
            // child manager, so the tab fragments are managed at activity level.
            mSectionsPagerAdapter = new SectionsPagerAdapter(((MainActivity) context).getSupportFragmentManager());

            // Stored in a static field so the nested tab fragments can enable it, disable it and
            // stop its spinner.
            leadsSwipeRefreshLayout = v.findViewById(R.id.view_lead_swipe_refresh_layout);

            //set color of loader
            leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            leadsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is hidden after 200 ms on a timer, independent of when the
                    // request below finishes. The request itself shows no loader.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stop animation
                            leadsSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200); // Delay in millis

                    // The sell-out tab's store-name label is static and exists only after that tab
                    // has built its view, hence the null check.
                    if (DashboardSellOutFragment.dashboard_sellout_storename_tv != null)
                        DashboardSellOutFragment.dashboard_sellout_storename_tv.setText(PreferenceConfigration.getPreference("store") + "'s Sell Out");
                    // Refreshing repeats the full dashboard request, which replaces every list and
                    // chart.
                    allDetailRequest();
                }
            });


            mViewPager = v.findViewById(R.id.pager);
            // Posted so setupTabIcons runs after the tab strip has been attached and laid out.
            mTab.post(new Runnable() {
                @Override
                public void run() {
                    setupTabIcons();
                }
            });

            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                // Pull-to-refresh is allowed only while the pager is idle, so a sideways drag
                // between tabs does not start a refresh.
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (leadsSwipeRefreshLayout != null)
                        leadsSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // With four pages, a limit of 4 keeps every tab within range of the current one. The
            // static views the outer fragment updates therefore stay in place while the user
            // switches tabs.
            mViewPager.setOffscreenPageLimit(4);
        }
        return v;
    }


    /**
     * Stores the host activity, then reloads the dashboard on every resume, even if the data was
     * loaded moments before.
     */
    @Override
    public void onResume() {
        super.onResume();
        mainActivity= (MainActivity) getActivity();
        allDetailRequest();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Part of ProductSelectionInterface. Selections of this shape are ignored here.
     */
    @Override
    public void CallBack(String value, int position, String name) {

    }

    /**
     * Also ignored here. In this class, only the five-argument form is acted on.
     */
    @Override
    public void CallBack(String value, int position, String name, String subname) {

    }

    /**
     * Narrows the four shared lists to the entry of the last reply whose SKU equals skuIn, then
     * notifies the adapters. It neither calls the server nor redraws the stock charts. The
     * position, type and both name arguments are not read.
     */
    @Override
    public void CallBack(int position, int type, String skuIn, String skuNameIn, String skuCategoryName) {
        dialog.dismiss();

                // Filtered on the UI thread, so the lists the adapters show never change while a
                // list is laid out.
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first reply there is nothing to filter, so the lists are left
                        // as they are.
                        if (dashboardModel == null) {
                            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Cleared before searching, so a SKU with no match leaves all four lists
                        // empty.
                        stockListInHand.clear();
                        storeListSellout.clear();
                        accessSelloutstoreList.clear();
                        accessStockListInHand.clear();

                        try {

                            // An entry whose SKU is null throws here. The empty catch below
                            // swallows it, and the lists keep whatever was added before.
                            for (int i = 0; i < dashboardModel.getData().length; i++) {
                                if (dashboardModel.getData()[i].getSku().equals(skuIn)) {


                                    DashboardModel.Stock_in_hand_data[] stock_in_hand_data = dashboardModel.getData()[i].getStock_in_hand_data();
                                    if (stock_in_hand_data != null && !stock_in_hand_data.equals("[]")) {
                                        for (int j = 0; j < stock_in_hand_data.length; j++) {
                                            DashboardModel.Stock_in_hand_data dly = stock_in_hand_data[j];
                                            stockListInHand.add(dly);
                                        }
                                    }
                                    DashboardModel.Store_data[] store_data = dashboardModel.getData()[i].getStore_data();
                                    if (store_data != null) {
                                        for (int j = 0; j < store_data.length; j++) {
                                            DashboardModel.Store_data data = store_data[j];
                                            // Missing S_FTD, S_MTD and S_QTD values are written as
                                            // "0" into the model objects themselves. The change
                                            // therefore stays in dashboardModel for later filters.
                                            if (data.getS_FTD() == null) {
                                                data.setS_FTD("0");
                                            }
                                            if (data.getS_MTD() == null) {
                                                data.setS_MTD("0");
                                            }
                                            if (data.getS_QTD() == null) {
                                                data.setS_QTD("0");
                                            }
                                            storeListSellout.add(data);
                                        }
                                    }
                                    DashboardModel.Acc_store_data[] acc_store_data = dashboardModel.getData()[i].getAcc_store_data();
                                    if (acc_store_data != null) {
                                        for (int j = 0; j < acc_store_data.length; j++) {
                                            DashboardModel.Acc_store_data data = acc_store_data[j];

                                            if (data.getS_FTD() == null) {
                                                data.setS_FTD("0");
                                            }


                                            if (data.getS_MTD() == null) {
                                                data.setS_MTD("0");
                                            }
                                            if (data.getS_QTD() == null) {
                                                data.setS_QTD("0");
                                            }

                                            accessSelloutstoreList.add(data);
                                        }
                                    }
                                    DashboardModel.Acc_stock_in_hand[] acc_stock_in_hand = dashboardModel.getData()[i].getAcc_stock_in_hand();
                                    if (acc_stock_in_hand != null) {
                                        for (int j = 0; j < acc_stock_in_hand.length; j++) {
                                            DashboardModel.Acc_stock_in_hand dly = acc_stock_in_hand[j];
                                            accessStockListInHand.add(dly);

                                        }
                                    }
                                    // Only the first entry with an equal SKU is used. Later
                                    // entries with the same SKU are not read.
                                    break;
                                }
                            }

                        } catch (Exception ex) {
                        }
                        // Notifies whichever adapters the tabs have created. This code already
                        // runs on the UI thread, so runOnUiThread executes the inner runnable at
                        // once.
                        if (v != null)
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (adapter4 != null)
                                        adapter4.notifyDataSetChanged();
                                    if (adapter2 != null)
                                        adapter2.notifyDataSetChanged();
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    if (accessStockListadapter != null)
                                        accessStockListadapter.notifyDataSetChanged();
                                }
                            });
                    }
                });
    }

    /**
     * Formats chart values as whole numbers with grouping. For example, 1234567.4 becomes
     * "1,234,567" under a locale that groups with commas.
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;
        private MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return ""+ mFormat.format(value);
        }
    }

    /////////////////////////TAB/////////////////////

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Backs the four dashboard tabs: 0 is device stock, 1 device sell-out, 2 accessory stock
         * and 3 accessory sell-out. getCount and getPageTitle must stay in step with these cases.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new DashboardStockInHandFragment();
                case 1:
                    return new DashboardSellOutFragment();
                case 2:
                    return new DashboardStockInHandAccessFragment();
                case 3:
                    return new DashboardSellOutAccessFragment();
                default:
                    return null;
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


        @Override
        public int getCount() {
            // Matches the four cases of getItem. A larger count would reach its null default.
            return 4;
        }


        /**
         * Builds each tab title as text with a leading icon: the first character, a space, is
         * covered by an ImageSpan of the matching drawable.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            SpannableStringBuilder sb=null;
            Drawable d=null;
            switch (position) {
                    case 0:
                        // The leading spaces leave room after the icon. The span covers only the
                        // first of them.
                        sb= new SpannableStringBuilder("  Device Stock in Hand");
                        d = MainActivity.context.getResources().getDrawable(tabIcons[2]);
                        break;

                    case 1:
                        sb= new SpannableStringBuilder("   Device Sell Out");
                        d = MainActivity.context.getResources().getDrawable(tabIcons[3]);
                        break;
                     case 2:
                            sb= new SpannableStringBuilder("   Accessories Stock in" + "\nHand");
                            d = MainActivity.context.getResources().getDrawable(tabIcons[4]);
                         break;
                 case 3:
                          sb= new SpannableStringBuilder("   Accessories Sell Out");
                          d = MainActivity.context.getResources().getDrawable(tabIcons[5]);
                    break;
                    default:
            }
            // Bounds are in pixels, 38 by 38, so the icon size does not follow screen density.
            // ALIGN_BASELINE puts the icon's bottom on the text baseline.
            d.setBounds(0, 0, 38, 38);
            ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            sb.setSpan(is, 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }

    }


    private void setupTabIcons() {

    }

    /**
     * Shows the attendance and notification actions while this fragment is in front. The menu must
     * contain both ids, because findItem returns null otherwise.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_attendance).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fetches the whole dashboard and rebuilds every tab's data. The JSON body holds the stored
     * unique code and device plus a token from UtilityMethods.
     */
    public void allDetailRequest() {

        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // If building the body failed, nothing is sent and the current data stays on screen.
        if (jsonStringer == null) {
            return;
        }
        // The reply arrives on a callback. All parsing and view work is posted to the UI thread of
        // MainActivity.context.
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/retailer/dashboard", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // Parsed and applied on the UI thread, so the lists the adapters show never change
                // while a list is laid out.
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null or empty reply is ignored entirely. The lists, charts and
                        // dashboardModel keep their previous contents.
                        if (response != null) {
                            if (!response.isEmpty()) {
                                Log.e("res", "" + response);
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<DashboardModel>() {
                                    }.getType();

                                    // dashboardModel is replaced before the status is read. Even a
                                    // status "0" or "-1" reply becomes what CallBack filters next.
                                    dashboardModel = gson.fromJson(response, type);
                                    final String status = dashboardModel.getStatus();
                                    final String msg = dashboardModel.getMessage();
                                    // Status "0" shows the message as a snackbar, "-1" shows it in
                                    // a dialog, and "1" rebuilds the data. Any other value changes
                                    // nothing on screen. A null status makes equals throw into the
                                    // catch.
                                    if (status.equals("0")) {

                                        ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                            }
                                        });

                                    } else if (status.equals("-1")) {
                                        ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.requestDialog(msg);
                                            }
                                        });

                                    } else if (status.equals("1")) {
                                        stockListInHand.clear();
                                        storeListSellout.clear();
                                        accessSelloutstoreList.clear();
                                        accessStockListInHand.clear();
                                        // Both stock tabs get fresh chart arrays with one slot per
                                        // data entry, holding zeros and nulls until the loop fills
                                        // them. A null data array throws here, and the catch skips
                                        // the rebuild after the lists were already cleared.
                                        graph_lenth=dashboardModel.getData().length;
                                        DashboardStockInHandFragment.chart_values = new int[graph_lenth];
                                        DashboardStockInHandFragment.chart_labels = new String[graph_lenth];
                                        DashboardStockInHandAccessFragment.chart_values = new int[graph_lenth];
                                        DashboardStockInHandAccessFragment.chart_labels = new String[graph_lenth];
                                        //Stock in Hand
                                        for (int i = 0; i < dashboardModel.getData().length; i++) {

                                            // For each entry, the bar value is the sum of its
                                            // stock quantities. For example, items with qty "3"
                                            // and "5" give chart_values[i] = 8.
                                            int counter_data=0;
                                            DashboardModel.Stock_in_hand_data[] stock_in_hand_data = dashboardModel.getData()[i].getStock_in_hand_data();
                                            if (stock_in_hand_data != null && !stock_in_hand_data.equals("[]")) {
                                                for (int j = 0; j < stock_in_hand_data.length; j++) {
                                                    DashboardModel.Stock_in_hand_data dly = stock_in_hand_data[j];
                                                    stockListInHand.add(dly);
                                                    String val=dly.getQty();
                                                    // A quantity that is not an integer string throws
                                                    // NumberFormatException. That ends the whole loop in
                                                    // the catch below, leaving later entries unread.
                                                    counter_data=counter_data+Integer.parseInt(val);
                                                    // The bar label is the category of the entry's last
                                                    // stock item, since each item overwrites it. An
                                                    // entry with no stock items keeps a null label,
                                                    // which setDataChart shows as empty.
                                                    DashboardStockInHandFragment.chart_labels[i]=dly.getCategory();

                                                }
                                                DashboardStockInHandFragment.chart_values[i]=counter_data;
                                                // Runs once per entry with stock data, and acts only
                                                // when the stock tab's chart exists. Because this is
                                                // already the UI thread, the chart is redrawn
                                                // mid-loop: slots for later entries stay zero until
                                                // their own pass.
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (DashboardStockInHandFragment.mChartBar != null) {
                                                                if (adapter != null) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                                if (DashboardStockInHandFragment.stock_in_hand_listview != null && stockListInHand != null) {
                                                                    if (stockListInHand.size() < 1) {
                                                                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.VISIBLE);
                                                                        DashboardStockInHandFragment.tv_empty_view.setText("No stock available");
                                                                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.GONE);
                                                                    } else {
                                                                        DashboardStockInHandFragment.tv_empty_view.setVisibility(View.GONE);
                                                                        DashboardStockInHandFragment.stock_in_hand_listview.setVisibility(View.VISIBLE);
                                                                    }
                                                                }
                                                                if (DashboardStockInHandFragment.mChartBar != null) {
                                                                    DashboardStockInHandFragment.setDataChart();
                                                                    DashboardStockInHandFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                                    DashboardStockInHandFragment.mChartBar.notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }


                                            // Sell-out rows of every entry are appended in entry
                                            // order. Missing period figures are set to "0", as in
                                            // CallBack.
                                            DashboardModel.Store_data[] store_data = dashboardModel.getData()[i].getStore_data();
                                            if (store_data != null) {
                                                for (int j = 0; j < store_data.length; j++) {
                                                    DashboardModel.Store_data data = store_data[j];
                                                    if (data.getS_FTD() == null) {
                                                        data.setS_FTD("0");
                                                    }
                                                    if (data.getS_MTD() == null) {
                                                        data.setS_MTD("0");
                                                    }
                                                    if (data.getS_QTD() == null) {
                                                        data.setS_QTD("0");
                                                    }
                                                    storeListSellout.add(data);
                                                }
                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (DashboardSellOutFragment.store_listview != null) {
                                                            adapter2 = new StoreSelloutRecyclerAdapter(getActivity(), storeListSellout);
                                                            DashboardSellOutFragment.store_listview.setAdapter(adapter2);
                                                        }
                                                    }
                                                });
                                            }
                                            // Accessory stock follows the device stock pattern:
                                            // quantities are summed per entry into the accessory
                                            // chart, and the label comes from the last item's
                                            // category.
                                            DashboardModel.Acc_stock_in_hand[] acc_stock_in_hand = dashboardModel.getData()[i].getAcc_stock_in_hand();
                                            if (acc_stock_in_hand != null && !acc_stock_in_hand.equals("[]")) {

                                                    int counter_data_access_device = 0;
                                                    for (int j = 0; j < acc_stock_in_hand.length; j++) {
                                                        DashboardModel.Acc_stock_in_hand dly = acc_stock_in_hand[j];
                                                        accessStockListInHand.add(dly);
                                                        String val=dly.getQty();
                                                        counter_data_access_device=counter_data_access_device+Integer.parseInt(val);
                                                        DashboardStockInHandAccessFragment.chart_labels[i]=dly.getCategory();
                                                     }
                                                    DashboardStockInHandAccessFragment.chart_values[i]=counter_data_access_device;

                                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (DashboardStockInHandAccessFragment.stock_in_hand_listview_access != null) {
                                                            if (accessStockListInHand != null) {
                                                                if (accessStockListInHand.size() < 1) {
                                                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.VISIBLE);
                                                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setText("No stock available");
                                                                    DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.GONE);
                                                                } else {
                                                                    DashboardStockInHandAccessFragment.tv_empty_view_access.setVisibility(View.GONE);
                                                                    DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                                                                 }
                                                            }
                                                            accessStockListadapter = new AccessStockRecyclerAdapter(getActivity(), accessStockListInHand);
                                                            DashboardStockInHandAccessFragment.stock_in_hand_listview_access.setAdapter(accessStockListadapter);
                                                            if (DashboardStockInHandAccessFragment.mChartBar != null) {
                                                                DashboardStockInHandAccessFragment.setDataChart();
                                                                DashboardStockInHandAccessFragment.mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                                                DashboardStockInHandAccessFragment.mChartBar.notifyDataSetChanged();

                                                            }

                                                        }
                                                    }
                                                });
                                            }
                                            // Accessory sell-out rows are appended like the device
                                            // rows. A fresh AccessStoreSellOutRecyclerAdapter is
                                            // attached to that tab when its list exists.
                                            DashboardModel.Acc_store_data[] acc_store_data = dashboardModel.getData()[i].getAcc_store_data();
                                            if (acc_store_data != null) {
                                                for (int j = 0; j < acc_store_data.length; j++) {
                                                    DashboardModel.Acc_store_data data = acc_store_data[j];

                                                    if (data.getS_FTD() == null) {
                                                        data.setS_FTD("0");
                                                    }


                                                    if (data.getS_MTD() == null) {
                                                        data.setS_MTD("0");
                                                    }
                                                    if (data.getS_QTD() == null) {
                                                        data.setS_QTD("0");
                                                    }


                                                    accessSelloutstoreList.add(data);
                                                }
                                                ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (DashboardSellOutAccessFragment.store_listview != null) {
                                                            adapter4 = new AccessStoreSellOutRecyclerAdapter(getActivity(), accessSelloutstoreList);
                                                            DashboardSellOutAccessFragment.store_listview.setAdapter(adapter4);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            // Runs after the try even when parsing failed, so the adapters pick up
                            // whatever the lists hold, including lists cleared before a failure.
                            if (v != null)
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (adapter4 != null)
                                            adapter4.notifyDataSetChanged();
                                        if (adapter2 != null)
                                            adapter2.notifyDataSetChanged();
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        if (accessStockListadapter != null)
                                            accessStockListadapter.notifyDataSetChanged();

                                    }
                                });
                        }
                        }
                    }
                });
            }
            // A network failure is dropped without a message or retry. The lists and charts keep
            // the previous data.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Device stock-in-hand tab: a bar chart of total stock per data entry above a list of
     * stockListInHand. Its views are static so allDetailRequest can update them. The chart and
     * adapter are rebuilt on first creation and on every resume.
     */
    public static class DashboardStockInHandFragment extends Fragment {

        View view;
        public static RecyclerView stock_in_hand_listview;
        public static TextView tv_empty_view;
        public static String[] chart_labels;
        public static int[] chart_values;
        public static BarChart mChartBar;
        /**
         * Values and labels for the three-bar chart drawn by setData1. allDetailRequest does not
         * set them.
         */
        public static int m1, m2, m3, m4, m5;
        public static String nm1 = "",nm2="",nm3="",nm4="",nm5="";
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated once per fragment instance and reused on later onCreateView
            // calls.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardstockinhand, container, false);

                stock_in_hand_listview = view.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view = view.findViewById(R.id.tv_empty_view);
                mChartBar = view.findViewById(R.id.chart_bar);
                // Creating this tab turns pull-to-refresh off and stops its spinner. The scroll
                // listener below turns it back on once the list is at its top.
                if (leadsSwipeRefreshLayout != null) {
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }
                stock_in_hand_listview.setHasFixedSize(true);



                // use a linear layout manager
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                stock_in_hand_listview.setLayoutManager(layoutManager);
                // Taps on stock rows are received but do nothing.
                stock_in_hand_listview.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                         }
                  }));
                stock_in_hand_listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {

                            // findFirstCompletelyVisibleItemPosition returns 0 at the top and -1
                            // when no item is fully visible. Both count as the top here, so
                            // refresh is enabled.
                            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            //refresh is only enabled while the list is at its top
                            if (firstVisiblePosition > 0) {
                                if (leadsSwipeRefreshLayout != null) {
                                    leadsSwipeRefreshLayout.setEnabled(false);
                                }
                            } else {
                                // If the refresh layout is null here, the resulting exception is
                                // caught and logged below.
                                leadsSwipeRefreshLayout.setEnabled(true);
                                //stop a touch scroll while refreshing
                                if (stock_in_hand_listview.getScrollState() == 1) {
                                    if (leadsSwipeRefreshLayout != null) {
                                        if (leadsSwipeRefreshLayout.isRefreshing()) {
                                            stock_in_hand_listview.stopScroll();

                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("tui", "Scroll Error : " + ex.getLocalizedMessage());
                        }

                    }
                });
                stockInHandMethod();
            }
            return view;
        }
        /**
         * Redraws the chart from the shared arrays, then attaches a new
         * Stock_In_HandRecyclerAdapter over stockListInHand and publishes it in the static adapter
         * field. Finally it shows either the list or the "No stock available" text.
         */
        private void stockInHandMethod() {
            setDataChart();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            mChartBar.notifyDataSetChanged();
            adapter = new Stock_In_HandRecyclerAdapter(MainActivity.context,  stockListInHand,0,null);
            stock_in_hand_listview.setAdapter(adapter);

            // The list counts as empty when it has no rows, for example before the first reply or
            // after CallBack found no matching SKU.
            if (stock_in_hand_listview != null && stockListInHand != null) {
                if (stockListInHand.size() < 1) {
                    tv_empty_view.setVisibility(View.VISIBLE);
                    tv_empty_view.setText("No stock available");
                    stock_in_hand_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view.setVisibility(View.GONE);
                    stock_in_hand_listview.setVisibility(View.VISIBLE);
                }
            }

        }
        /**
         * Resuming redraws the chart and replaces the adapter, so data loaded while the tab was
         * away is shown.
         */
        @Override
        public void onResume() {
            super.onResume();
            stockInHandMethod();
        }
        /**
         * Draws three bars at x 0, 1 and 2 from m1 to m3, labelled nm1 to nm3 through an index
         * formatter that maps each x position to the label at that index.
         */
        public static void setData1() {



            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            // Each int goes through its string form to a float, so m1 = 7 gives a bar height of
            // 7.0.
            yVals1.add(new BarEntry(0, Float.parseFloat(String.valueOf(m1))));
            yVals1.add(new BarEntry(1, Float.parseFloat(String.valueOf(m2))));
            yVals1.add(new BarEntry(2, Float.parseFloat(String.valueOf(m3))));
            String[] sValues=new String[5];
            sValues[0]=nm1;
            sValues[1]=nm2;
            sValues[2]=nm3;
            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(sValues));
            //maxEntries means number of bars of the chart
            xAxis.setLabelCount(yVals1.size());
            XAxis xl = mChartBar.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawLabels(true);
            xl.setDrawGridLines(false);
            xl.setDrawAxisLine(true);
            YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setAxisMinimum(0f);
            //maxEntries means number of labels on left axis
            leftAxis.setLabelCount(5);
            mChartBar.getAxisRight().setEnabled(false);
            ArrayList<String> year = new ArrayList<>();
            year.add(nm1);
            year.add(nm2);
            year.add(nm3);
            // create a dataset and give it a type
            BarDataSet yourset = new BarDataSet(yVals1, "Product Wise Stock In Hand");

            int first = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int two = ContextCompat.getColor(MainActivity.context, R.color.red);
            int three = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

            yourset.setDrawIcons(false);
            yourset.setIconsOffset(new MPPointF(0, 40));
            // setColors cycles the three colors over the bars in order, one color per bar.
            yourset.setColors(first,two,three);

            BarData data = new BarData(yourset);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
            mChartBar.setData(data);

            Description d = new Description();
            d.setText("");
            mChartBar.setDescription(null);
            mChartBar.highlightValues(null);
            mChartBar.invalidate();

        }


        /**
         * Draws one bar per data entry from chart_values, labelled from chart_labels. Before the
         * first reply both arrays are null and the chart is left untouched. Both must hold at
         * least graph_lenth slots, which allDetailRequest ensures by allocating them together.
         */
        public static void setDataChart() {
            if(chart_labels!=null&&chart_values!=null) {
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                for (int i = 0; i < graph_lenth; i++) {
                    yVals1.add(new BarEntry(i, Float.parseFloat(String.valueOf(chart_values[i]))));
                }
                String[] sValues = new String[graph_lenth];
                for (int i = 0; i < graph_lenth; i++) {
                    // A null label, from an entry with no stock items, becomes an empty string so
                    // the formatter has text for every bar.
                    if (chart_labels[i] != null)
                        sValues[i] = chart_labels[i];
                    else
                        sValues[i] = "";
                }

                XAxis xAxis = mChartBar.getXAxis();
                xAxis.setValueFormatter(new IndexAxisValueFormatter(sValues));
                xAxis.setLabelCount(yVals1.size());
                XAxis xl = mChartBar.getXAxis();
                xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                xl.setDrawLabels(true);
                xl.setDrawGridLines(false);
                xl.setDrawAxisLine(true);
                YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setAxisMinimum(0f);
                // The left axis requests as many labels as there are bars; with three entries it
                // requests three.
                leftAxis.setLabelCount(graph_lenth);
                mChartBar.getAxisRight().setEnabled(false);
                ArrayList<String> year = new ArrayList<>();

                // create a dataset and give it a type
                BarDataSet yourset = new BarDataSet(yVals1, "Product Wise Stock In Hand");

                int first = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
                int two = ContextCompat.getColor(MainActivity.context, R.color.red);
                int three = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

                yourset.setDrawIcons(false);
                yourset.setIconsOffset(new MPPointF(0, 40));

                BarData data = new BarData(yourset);
                data.setValueFormatter(new LargeValueFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                mChartBar.setData(data);

                Description d = new Description();
                d.setText("");
                mChartBar.setDescription(null);
                mChartBar.highlightValues(null);
                mChartBar.invalidate();
            }
        }
        /**
         * Uses the same grouped whole-number format as the outer formatter; 999.6 gives "1,000"
         * after rounding.
         */
        public static class MyValueFormatter implements IValueFormatter {
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return ""+ mFormat.format(value);
            }
        }

    }
    /**
     * Accessory stock-in-hand tab: a chart of accessory totals per data entry above
     * accessStockListInHand. Tapping a row opens the sell-out screen for that accessory. Like the
     * device tab, it builds its views once, keeps them static, and rebuilds chart and adapter on
     * every resume.
     */
    public static class DashboardStockInHandAccessFragment extends Fragment {

        private View rootView;
        public static RecyclerView stock_in_hand_listview_access;
        public static TextView tv_empty_view_access;
        public static String[] chart_labels;
        public static int[] chart_values;
        public static BarChart mChartBar;
        public static int m1, m2, m3, m4, m5;
        public static String nm1 = "",nm2="",nm3="",nm4="",nm5="";
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_dashboardstockinhand_access, container, false);

                // Looked up by the same id as in the device tab, but inside this tab's own layout.
                stock_in_hand_listview_access = (RecyclerView) rootView.findViewById(R.id.stock_in_hand_listview);
                tv_empty_view_access = (TextView) rootView.findViewById(R.id.tv_empty_view_access);
                mChartBar = (BarChart) rootView.findViewById(R.id.chart_bar);
                if(leadsSwipeRefreshLayout!=null)
                {
                    leadsSwipeRefreshLayout.setEnabled(false);
                    leadsSwipeRefreshLayout.setRefreshing(false);
                }

                stock_in_hand_listview_access.setHasFixedSize(true);
                // use a linear layout manager
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                stock_in_hand_listview_access.setLayoutManager(layoutManager);
                stock_in_hand_listview_access.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only taps on an existing row act. A position beyond the list size, as
                        // after a refill shrank it, is ignored.
                        if (accessStockListInHand.size() > position) {
                            // Product data must have been loaded by MainActivity first. Until then
                            // the tap only shows a toast.
                            if(MainActivity.ProductData == null){
                                Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The first product group whose category equals the tapped row's
                            // category supplies the accessories. The break stops at that match.
                            for (ProductModel.Data data: MainActivity.ProductData){
                                if(data.getCategory().equals(accessStockListInHand.get(position).getCategory())){
                                    // The sell-out screen looks the UPC up among these.
                                    itemAccessoryListModels.clear();
                                    for (ProductModel.Data.Product product : data.getProduct()) {
                                        // Every product's accessories in that group are appended
                                        // in product order.
                                        itemAccessoryListModels.addAll(Arrays.asList(product.getAccessory()));
                                    }
                                    break;
                                }
                            }

                            // The sell-out screen receives the row's UPC as param1, its model
                            // under both model and fsn_id, its category as sku, its sub-category
                            // as skuSubName, and option "accessories".
                            SelloutFragment fragmentobj = new SelloutFragment();
                            Bundle args = new Bundle();
                            args.putString("param1", accessStockListInHand.get(position).getUpc());
                            args.putString("model", accessStockListInHand.get(position).getModel());
                            args.putString("fsn_id", accessStockListInHand.get(position).getModel());
                            args.putString("sku", accessStockListInHand.get(position).getCategory());
                            args.putString("skuSubName", accessStockListInHand.get(position).getSub_category());
                            args.putString("option", "accessories");
                            // Bottom navigation item 3 is unchecked before
                            // MainActivity.replaceFragment swaps in the sell-out screen.
                            MainActivity.navigation.getMenu().getItem(3).setChecked(false);
                            fragmentobj.setArguments(args);
                            ((MainActivity) MainActivity.context).replaceFragment(fragmentobj, true, "Barcode", "Barcode");
                        }
                    }
                }));

                setupMethod();

            }


            return rootView;

        }
        @Override
        public void onResume() {
            super.onResume();
            setupMethod();
        }
        /**
         * Follows the same order as the device tab: redraw the accessory chart, attach a new
         * AccessStockRecyclerAdapter over accessStockListInHand and publish it, then toggle the
         * empty text.
         */
        private void setupMethod() {
            setDataChart();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            mChartBar.notifyDataSetChanged();
            accessStockListadapter = new AccessStockRecyclerAdapter(MainActivity.context, accessStockListInHand);
            stock_in_hand_listview_access.setAdapter(accessStockListadapter);
            accessStockListadapter.notifyDataSetChanged();
            if (stock_in_hand_listview_access != null && accessStockListInHand != null) {
                if (accessStockListInHand.size() < 1) {
                    tv_empty_view_access.setVisibility(View.VISIBLE);
                    tv_empty_view_access.setText("No stock available");
                    stock_in_hand_listview_access.setVisibility(View.GONE);
                } else {
                    tv_empty_view_access.setVisibility(View.GONE);
                    stock_in_hand_listview_access.setVisibility(View.VISIBLE);
                }
            }
        }
        /**
         * Draws three bars from m1 to m3, as in the device tab's setData1, with black x-axis
         * labels.
         */
        private static void setData_acc() {


            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            yVals1.add(new BarEntry(0, Float.parseFloat(String.valueOf(m1))));
            yVals1.add(new BarEntry(1, Float.parseFloat(String.valueOf(m2))));
            yVals1.add(new BarEntry(2, Float.parseFloat(String.valueOf(m3))));
            String[] sValues=new String[5];
            sValues[0]=nm1;
            sValues[1]=nm2;
            sValues[2]=nm3;
            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(sValues));
            xAxis.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
            //maxEntries means number of bars of the chart
            xAxis.setLabelCount(yVals1.size());
            XAxis xl = mChartBar.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawLabels(true);
            xl.setDrawGridLines(false);
            xl.setDrawAxisLine(true);
            YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setAxisMinimum(0f);
            //maxEntries means number of labels on left axis
            leftAxis.setLabelCount(5);
            mChartBar.getAxisRight().setEnabled(false);
            ArrayList<String> year = new ArrayList<>();
            year.add(nm1);
            year.add(nm2);
            year.add(nm3);
            // create a dataset and give it a type
            BarDataSet yourset = new BarDataSet(yVals1, "Accessories Wise Stock In Hand");

            int first = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int two = ContextCompat.getColor(MainActivity.context, R.color.red);
            int three = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

            yourset.setDrawIcons(false);
            yourset.setIconsOffset(new MPPointF(0, 40));
            yourset.setColors(first,two,three);

            BarData data = new BarData(yourset);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
            mChartBar.setData(data);

            Description d = new Description();
            d.setText("");
            mChartBar.setDescription(null);
            mChartBar.highlightValues(null);
            mChartBar.invalidate();

        }
        /**
         * Draws like the device tab's setDataChart, but from this tab's arrays. graph_lenth is
         * shared, so both stock tabs draw the same number of bars.
         */
        public static void setDataChart() {
            if(chart_labels!=null&&chart_values!=null) {
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                for (int i = 0; i < graph_lenth; i++) {
                    yVals1.add(new BarEntry(i, Float.parseFloat(String.valueOf(chart_values[i]))));
                }
                String[] sValues = new String[graph_lenth];
                for (int i = 0; i < graph_lenth; i++) {
                    if (chart_labels[i] != null)
                        sValues[i] = chart_labels[i];
                    else
                        sValues[i] = "";
                }

                XAxis xAxis = mChartBar.getXAxis();
                xAxis.setValueFormatter(new IndexAxisValueFormatter(sValues));
                xAxis.setLabelCount(yVals1.size());
                XAxis xl = mChartBar.getXAxis();
                xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                xl.setDrawLabels(true);
                xl.setDrawGridLines(false);
                xl.setDrawAxisLine(true);
                YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setAxisMinimum(0f);
                leftAxis.setLabelCount(graph_lenth);
                mChartBar.getAxisRight().setEnabled(false);
                ArrayList<String> year = new ArrayList<>();

                // create a dataset and give it a type
                BarDataSet yourset = new BarDataSet(yVals1, "Product Wise Stock In Hand");

                int first = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
                int two = ContextCompat.getColor(MainActivity.context, R.color.red);
                int three = ContextCompat.getColor(MainActivity.context, R.color.chat_green);

                yourset.setDrawIcons(false);
                yourset.setIconsOffset(new MPPointF(0, 40));

                BarData data = new BarData(yourset);
                data.setValueFormatter(new LargeValueFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                mChartBar.setData(data);

                Description d = new Description();
                d.setText("");
                mChartBar.setDescription(null);
                mChartBar.highlightValues(null);
                mChartBar.invalidate();
            }
        }
        /**
         * Axis formatter that truncates toward zero and does not use mFormat: 12.9 shows as "12"
         * and -0.5 as "0".
         */
        public static class MyValueFormatter implements IAxisValueFormatter {
            private DecimalFormat mFormat;
            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return ""+ (int)value;
            }
        }

    }

    /**
     * Device sell-out tab: its store list shows storeListSellout through adapter2. It computes the
     * last three month names once and attaches a fresh adapter on creation and on every resume.
     */
    public static class DashboardSellOutFragment extends Fragment {

        View view;
        /**
         * Records which view store_sellout or isd_sellout last showed, "STORE" or "ISD".
         */
        public static String flagSellout = "ISD";
        /**
         * Figures for the first group of setData2's chart. They are parsed as floats, so each must
         * be a numeric string.
         */
        public static String m1 = "23", m2 = "33", m3 = "35";
        public static String nm1, nm2, nm3;
        private static RecyclerView kre_listview, store_listview;
        private TextView dashboard_sellout_krename_tv;
         TextView isd_sellout_tv, store_sellout_tv;
        BarChart mChartBar;
        int count;
        public static TextView target;
        public static TextView target_achvd;
        public static TextView tv_empty_view;
        RelativeLayout dynamic_layout;
        /**
         * Static so the outer pull-to-refresh can set the store's name. It is null until this tab
         * is created.
         */
        static TextView dashboard_sellout_storename_tv;
       public static PointerSpeedometer pointerSpeedometer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardsellout, container, false);

                isd_sellout_tv = view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv = view.findViewById(R.id.store_sellout_tv);
                tv_empty_view = view.findViewById(R.id.tv_empty_view_sellout);

                // use a linear layout manager
                kre_listview = view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                kre_listview.setLayoutManager(layoutManager);
                // use a linear layout manager
                store_listview = view.findViewById(R.id.store_listview);
                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getContext());
                store_listview.setLayoutManager(layoutManager2);
                dynamic_layout = view.findViewById(R.id.dynamic_layout);
                mChartBar = view.findViewById(R.id.chart_bar);
                dashboard_sellout_krename_tv = view.findViewById(R.id.dashboard_sellout_krename_tv);
                dashboard_sellout_storename_tv = view.findViewById(R.id.dashboard_sellout_storename_tv);



                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });
                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });

                // get current date time with Calendar()
                Calendar calendar = new GregorianCalendar();
                // nm3 is the current month's full name, nm2 the previous month and nm1 the one
                // before, in the default locale. In March they are January, February and March. In
                // January the calendar rolls back into the previous year's November and December.
                Date trialTime = new Date();
                calendar.setTime(trialTime);
                Locale locale = Locale.getDefault();
                SimpleDateFormat dt = new SimpleDateFormat("MMMM", locale);
                nm3 = dt.format(calendar.getTime());
                calendar.add(calendar.MONTH, -1);
                nm2 = dt.format(calendar.getTime());
                calendar.add(calendar.MONTH, -1);
                nm1 = dt.format(calendar.getTime());

                dashboardSellOutMethod();
            }
            return view;
        }
        @Override
        public void onResume() {
            super.onResume();
            dashboardSellOutMethod();
        }

        /**
         * Switches the sell-out area to the store view. It highlights the store toggle, titles a
         * new sub-layout with the stored store name and hides that layout's chart. It then shows
         * the store list, or the empty text when storeListSellout has no rows.
         */
        private void store_sellout() {
            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));

            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.white));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));

            // Removing the previous sub-layout first keeps repeated switches from stacking views
            // in the dynamic area.
            dynamic_layout.removeAllViews();
            final View sub_view = getLayoutInflater().inflate(R.layout.graph_layout_view_store_sellout, dynamic_layout, false);
            TextView storename = sub_view.findViewById(R.id.dashboard_sellout_storename_tv);
            storename.setText(PreferenceConfigration.getPreference("store") + "'s Sell Out");
            // From here on, mChartBar refers to the chart inside the new sub-layout, not the one
            // found in onCreateView.
            mChartBar = sub_view.findViewById(R.id.chart_bar);
            mChartBar.setVisibility(View.GONE);

            dynamic_layout.addView(sub_view);
            kre_listview.setVisibility(View.GONE);
            store_listview.setVisibility(View.VISIBLE);
            flagSellout = "STORE";

            if (storeListSellout != null) {
                if (storeListSellout.size() < 1) {
                    tv_empty_view.setVisibility(View.VISIBLE);
                    store_listview.setVisibility(View.GONE);
                } else {
                    tv_empty_view.setVisibility(View.GONE);
                    store_listview.setVisibility(View.VISIBLE);
                }
            }


        }
        /**
         * Draws a grouped bar chart of three data sets, one color each, over the months nm1 to
         * nm3.
         */
        private void setData2() {

            int first = ContextCompat.getColor(MainActivity.context, R.color.red);
            int two = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int three = ContextCompat.getColor(MainActivity.context, R.color.green);


            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add(nm1);
            xVals.add(nm2);
            xVals.add(nm3);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();


            // Only the first group uses m1 to m3. The second and third groups take the literal
            // numbers written below.
            yVals1.add(new BarEntry(1, Float.parseFloat(m1)));
            yVals2.add(new BarEntry(1, Float.parseFloat(m2)));
            yVals3.add(new BarEntry(1, Float.parseFloat(m3)));

            yVals1.add(new BarEntry(2, 12));
            yVals2.add(new BarEntry(2, 22));
            yVals3.add(new BarEntry(2, 33));

            yVals1.add(new BarEntry(3, 23));
            yVals2.add(new BarEntry(3, 45));
            yVals3.add(new BarEntry(3, 33));

            BarDataSet set1, set2, set3;
            set1 = new BarDataSet(yVals1, "Stardust");
            set1.setColor(first);
            set2 = new BarDataSet(yVals2, "Comet");
            set2.setColor(two);
            set3 = new BarDataSet(yVals3, "Supernova");
            set3.setColor(three);

            BarData data = new BarData(set1, set2, set3);

            data.setValueFormatter(new MyValueFormatter());


            mChartBar.setDescription(null);
            mChartBar.setData(data);
            mChartBar.animateY(1400);

            // Group width is 3 × (0.30 + 0.00) + 0.10 = 1.0, so each group fills exactly one x
            // unit. Grouping from 0 then places the groups at 0–1, 1–2 and 2–3, matching the axis
            // range 0 to 3 and the centred month labels.
            float groupSpace = 0.10f;
            float barSpace = 0.00f;
            float barWidth = 0.30f;

            mChartBar.getBarData().setBarWidth(barWidth);
            mChartBar.getXAxis().setAxisMinimum(0);
            mChartBar.groupBars(0, groupSpace, barSpace);
            mChartBar.getBarData().setHighlightEnabled(false);
            mChartBar.invalidate();

            XAxis xAxis = mChartBar.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
            mChartBar.getAxisRight().setEnabled(false);
            YAxis leftAxis = mChartBar.getAxisLeft();
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);
            leftAxis.setSpaceTop(35f);
            leftAxis.setAxisMinimum(0f);
        }
        /**
         * Switches the sell-out area to the ISD view. It highlights that toggle, titles a new
         * sub-layout with the stored name, hides its speedometer, and shows kre_listview instead
         * of the store list.
         */
        private void isd_sellout() {

            isd_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
            isd_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));

            store_sellout_tv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.white));
            store_sellout_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));


            dynamic_layout.removeAllViews();
            // As in store_sellout, the previous sub-layout is removed first, so only one
            // sub-layout is ever in the dynamic area.
            final View sub_view = getLayoutInflater().inflate(R.layout.graph_layout_view_isd_sellout, dynamic_layout, false);
            TextView dashboard_sellout_krename_tv = sub_view.findViewById(R.id.dashboard_sellout_krename_tv);
             PointerSpeedometer pointer_meter = sub_view.findViewById(R.id.pointerSpeedometer);
            pointer_meter.setUnit("");
            pointer_meter.setVisibility(View.GONE);
            dynamic_layout.addView(sub_view);
            kre_listview.setVisibility(View.VISIBLE);
            store_listview.setVisibility(View.GONE);
            flagSellout = "ISD";


            dashboard_sellout_krename_tv.setText(PreferenceConfigration.getPreference("name") + "  Sell Out");

        }

        /**
         * Attaches a new StoreSelloutRecyclerAdapter over storeListSellout and stores it in the
         * shared adapter2, whether or not one existed. The outer fragment then notifies the
         * adapter this tab is showing.
         */
        private void dashboardSellOutMethod() {

            if (adapter2 == null) {
                adapter2 = new StoreSelloutRecyclerAdapter(getActivity(), storeListSellout);
                store_listview.setAdapter(adapter2);
            } else {
                adapter2 = new StoreSelloutRecyclerAdapter(getActivity(), storeListSellout);
                store_listview.setAdapter(adapter2);
            }

        }


        /**
         * Formats setData2's bar values as grouped whole numbers; 23.0 shows as "23".
         */
        public static class MyValueFormatter implements IValueFormatter {

            private DecimalFormat mFormat;

            private MyValueFormatter() {
                mFormat = new DecimalFormat("###,###,##0");
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + mFormat.format(value);
            }
        }




    }

    /**
     * Accessory sell-out tab: it mirrors the device sell-out tab but shows accessSelloutstoreList
     * through adapter4. Its list-view and name fields are its own statics, separate from the
     * device tab's.
     */
    public static class DashboardSellOutAccessFragment extends Fragment {

        View view;
        /**
         * Initial mode label for this tab. Nothing in this tab changes it.
         */
        public static String flagSelloutAccess = "ISD";
        public static String m1 = "23", m2 = "33", m3 = "35";
        public static String nm1, nm2, nm3;
        private static RecyclerView kre_listview, store_listview;
        private TextView dashboard_sellout_krename_tv;
        TextView isd_sellout_tv, store_sellout_tv;
        BarChart mChartBar;

        public static TextView tv_empty_view_sellout_access;
        RelativeLayout dynamic_layout;
        private     TextView dashboard_sellout_storename_tv;
        public static PointerSpeedometer pointerSpeedometer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            if (view == null) {
                view = inflater.inflate(R.layout.fragment_dashboardsellout_access, container, false);


                isd_sellout_tv = view.findViewById(R.id.isd_sellout_tv);
                store_sellout_tv = view.findViewById(R.id.store_sellout_tv);

                tv_empty_view_sellout_access = view.findViewById(R.id.tv_empty_view_sellout_access);
                // use a linear layout manager
                kre_listview = view.findViewById(R.id.kre_listview);
                kre_listview.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                kre_listview.setLayoutManager(layoutManager);
                // use a linear layout manager
                store_listview = view.findViewById(R.id.store_listview);
                store_listview.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getContext());
                store_listview.setLayoutManager(layoutManager2);
                dynamic_layout = view.findViewById(R.id.dynamic_layout);
                mChartBar = view.findViewById(R.id.chart_bar);

                isd_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });
                store_sellout_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });

                // get current date time with Calendar()
                Calendar calendar = new GregorianCalendar();
                Date trialTime = new Date();
                calendar.setTime(trialTime);
                Locale locale = Locale.getDefault();
                SimpleDateFormat dt = new SimpleDateFormat("MMMM", locale);
                // Computes the month names as in the device tab: the current month in nm3, and one
                // and two months back in nm2 and nm1.
                nm3 = dt.format(calendar.getTime());
                calendar.add(calendar.MONTH, -1);
                nm2 = dt.format(calendar.getTime());
                calendar.add(calendar.MONTH, -1);
                nm1 = dt.format(calendar.getTime());

                dashboardSellOutMethod();


            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            dashboardSellOutMethod();
        }

        /**
         * On every call, attaches a new AccessStoreSellOutRecyclerAdapter over
         * accessSelloutstoreList and stores it in adapter4, so the outer fragment's notify reaches
         * the adapter on screen.
         */
        private void dashboardSellOutMethod() {

            if (adapter4 == null) {
                adapter4 = new AccessStoreSellOutRecyclerAdapter(getActivity(), accessSelloutstoreList);
                store_listview.setAdapter(adapter4);
            } else {
                adapter4 = new AccessStoreSellOutRecyclerAdapter(getActivity(), accessSelloutstoreList);
                store_listview.setAdapter(adapter4);
            }
        }

    }


}
