/*
 * Shows MainActivity.ProductList in a two-column grid and acts on a pick reported through the
 * five-argument CallBack. The argument "fragmentName" chooses the next screen. With "Stock",
 * StockInSoftBundleFragment opens for the sub-name "Echo" and StockInFragment opens otherwise; any
 * other value opens ActivitySockinSoftBundleFragment. The picked sku, sub-position and sub-name
 * are also kept in static fields that outlive the instance.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ProductsSelectionAdapter;
import com.app.triad.adoreretailer.interfaces.ProductSelectionInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSelectionFragment extends Fragment implements ProductSelectionInterface {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    String fragmentName, activity_code, status;
    public ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<>();
    private View rootView;
    int isForDeleteDSN = 0;

    public ProductSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Static, so these values are shared by every instance; each pick overwrites them.
     */
    public static int skuPosition;
    public static int subcategoryskuPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_selection, container, false);
            // The arguments must be present, since getArguments() is dereferenced directly. They
            // are read only on the first view creation because of the rootView cache.
            fragmentName = getArguments().getString("fragmentName");
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
            setUpRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Products");
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This fragment is passed as the ProductSelectionInterface, so the adapter reports picks
        // back through CallBack.
        mAdapter = new ProductsSelectionAdapter(MainActivity.ProductList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public static String sku, skuSubName;

    @Override
    public void CallBack(int sub, int position, String sku, String img, String skuSubName) {

        // Written through this, but the fields are static, so the values of the last pick are
        // visible to every instance and to other classes.
        this.sku = sku;
        this.subcategoryskuPosition = sub;
        this.skuSubName = skuSubName;


        // The match is case-sensitive. Any other value, including "stock", opens
        // ActivitySockinSoftBundleFragment, the activity's stock.
        if (fragmentName.equals("Stock")) {


            // Case-insensitive, and calling equalsIgnoreCase on skuSubName requires it to be
            // non-null.
            if (skuSubName.equalsIgnoreCase("Echo")) {


                StockInSoftBundleFragment fragobj = new StockInSoftBundleFragment();
                Bundle argobj = new Bundle();
                argobj.putInt("position", position);
                argobj.putString("sku", sku);
                // Reads the static fields just assigned, so these hold the same values as the sub
                // and skuSubName parameters.
                argobj.putInt("skusub", ProductSelectionFragment.subcategoryskuPosition);
                argobj.putString("skusubname", ProductSelectionFragment.skuSubName);
                argobj.putString("isActivity", "true");
                argobj.putString("img", img);
                fragobj.setArguments(argobj);
                ((MainActivity) MainActivity.context).replaceFragment(fragobj, true, "Stock'n Sale", "Stock'n Sale");



            } else {

                StockInFragment fragobj = new StockInFragment();
                Bundle argobj = new Bundle();
                argobj.putInt("position", position);
                argobj.putString("sku", sku);
                // A null img leaves the "img" key absent; both non-null branches end up storing
                // the same string as img.
                if (img != null) {
                    if (!img.isEmpty()) {
                        argobj.putString("img", img);
                    } else {
                        argobj.putString("img", "");
                    }
                }
                argobj.putInt("subPosition", subcategoryskuPosition);
                argobj.putString("skusubname", skuSubName);
                fragobj.setArguments(argobj);
                ((MainActivity) MainActivity.context).replaceFragment(fragobj, true, "Stock'n Sale", "Stock'n Sale");

            }

        } else {


            // Passes this screen's own activity_code and status through with the pick.
            ActivitySockinSoftBundleFragment fragment = new ActivitySockinSoftBundleFragment();
            Bundle args = new Bundle();
            args.putString("activity_code", activity_code);
            args.putString("status", status);
            args.putInt("position", position);
            args.putInt("subPosition", subcategoryskuPosition);
            args.putString("skusubname", skuSubName);
            args.putString("sku", sku);
            fragment.setArguments(args);
            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Activity stock", "Activity stock");

        }
    }

    /**
     * The other two interface overloads have empty bodies, so calls through them open no screen.
     */
    @Override
    public void CallBack(String sku, int position, String img) {

    }

    @Override
    public void CallBack(String sku, int position, String img, String skuSubName) {

    }
}
