/*
 * Shows the products of a chosen category as a list that can be narrowed to devices or
 * accessories. On the first view creation it binds the views, builds a horizontal category strip
 * and loads the "All" data set. Each load fills tempproductListModel, the unfiltered copy, from
 * UtilityMethods converters that read static data on MainActivity. The two tab layouts and the
 * type spinner then rebuild productListModel from that copy by the type string "device" or "acc".
 * The inflated view is cached in rootView, so this setup runs once per fragment instance.
 */
package com.app.triad.adoreretailer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.Dialog.DialogSubCategorySelection;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ProductMasterAdapter;
import com.app.triad.adoreretailer.adapters.ProdutListHorizontalAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.models.Header;
import com.app.triad.adoreretailer.models.ProductListModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;

public class ProductListFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    /**
     * Bundle keys used by newInstance to store its two strings and by onCreate to read them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private AddFragmentCallBack mListener;
    /**
     * Rows shown by the ListView; it is cleared and refilled in place from tempproductListModel
     * whenever a filter is applied.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    /**
     * Full set for the current category, combining converted products and accessories; filters
     * only read it, and it is replaced only when a category is loaded.
     */
    private ArrayList<ProductModel.Data.Product.Device> tempproductListModel = new ArrayList<>();
    private ProductListModel mProductModel;
    ArrayAdapter<String> adapterList;
    private ArrayList<String> itemList = new ArrayList<>();
    private ProductMasterAdapter adapter;
    private Context mCtx;
    private View rootView;
    private RecyclerView mrecyclerView;
    private Spinner mProductTypeSpinner;
    ArrayAdapter ProductmastreAdapter;
    private ListView mProductListView;
    Spinner mProductSpinner;

    public static ProductListFragment newInstance(String param1, String param2) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is a static field on MainActivity, so the title is set on whatever toolbar
        // that class currently holds.
        MainActivity.toolbar.setTitle("Product List");
    }
    public ProductListFragment() {
        // Required empty public constructor
    }

    RelativeLayout device_layout, acc_layout;
    TextView device, acc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCtx = getActivity();
        // A cached rootView is returned as is, so binding, the strip setup and the initial load
        // are not repeated when the view is created again for the same instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
            // bindView must run before horizontalList, because horizontalList calls AddAllData,
            // which ends in deviceClickMethod and needs the tab views and mProductListView already
            // found.
            bindView();
            horizontalList();
            device_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceClickMethod();
                }
            });
            acc_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accessoriesMethod();
                }
            });
        }
        return rootView;
    }

    /**
     * Highlights the device tab and greys the accessory tab, then keeps only the entries of
     * tempproductListModel whose type is exactly "device"; entries with a null type are skipped.
     * For example, a copy holding [device, acc, device] leaves two rows.
     */
    void deviceClickMethod() {
        device.setTextColor(getResources().getColor(R.color.colorPrimary));
        acc.setTextColor(getResources().getColor(R.color.grayDark));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
        productListModel.clear();
        for (int i = 0; i < tempproductListModel.size(); i++) {
            if (tempproductListModel.get(i).getType() != null && tempproductListModel.get(i).getType().equals("device")) {
                productListModel.add(tempproductListModel.get(i));

            }
        }
        adapter = new ProductMasterAdapter(getActivity(), productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of deviceClickMethod for the accessory tab: it keeps entries whose type is exactly
     * "acc" and swaps the highlight and grey colours.
     */
    void accessoriesMethod() {
        acc.setTextColor(getResources().getColor(R.color.colorPrimary));
        device.setTextColor(getResources().getColor(R.color.grayDark));
        acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
        device_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
        productListModel.clear();

        for (int i = 0; i < tempproductListModel.size(); i++) {
            if (tempproductListModel.get(i).getType() != null && tempproductListModel.get(i).getType().equals("acc")) {
                productListModel.add(tempproductListModel.get(i));

            }
        }
        adapter = new ProductMasterAdapter(getActivity(), productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void horizontalList() {
        // The "All" header label is handed to the strip adapter together with
        // MainActivity.ProductList.
        final Header mHeader = getHeader("All");
        ArrayList<Header> HeaderArrayList = new ArrayList<>();
        HeaderArrayList.addAll(MainActivity.ProductListForAdapter);
        HeaderArrayList.remove(0);
        final ProdutListHorizontalAdapter adapter = new ProdutListHorizontalAdapter(MainActivity.context, mHeader, MainActivity.ProductList);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mrecyclerView = rootView.findViewById(R.id.mrecyclerView);
        // The "All" data is loaded before the tap listener and the adapter are attached to the
        // strip.
        AddAllData();
        mrecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Both lists are emptied and the current list adapter is notified before new data
                // is loaded. The tabs are reset to the device look to match the deviceClickMethod
                // call that ends each branch.
                productListModel.clear();
                tempproductListModel.clear();
                ProductListFragment.this.adapter.notifyDataSetChanged();
                device_layout.setBackground(getResources().getDrawable(R.drawable.circle_on));
                acc_layout.setBackground(getResources().getDrawable(R.drawable.circle_off));
                device.setTextColor(getResources().getColor(R.color.colorPrimary));
                acc.setTextColor(getResources().getColor(R.color.grayDark));

                // Strip position 0 is "All" and loads the same combined data as AddAllData. Any
                // other position n reads category MainActivity.ProductData[n - 1].
                if (position == 0) {
                    productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(position));
                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(position));
                    tempproductListModel.addAll(productListModel);
                    deviceClickMethod();
                } else if (MainActivity.ProductData[position - 1].getProduct().length > 1 && MainActivity.ProductData[position - 1].getProduct().length != 0) {
                    final DialogSubCategorySelection m = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                    m.show();
                    m.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // The chosen dialog row becomes the sub-category index that is passed,
                            // with the category index position - 1, to both converters.
                            positionSubCategory = arg2;

                            productListModel.addAll(UtilityMethods.ConverterProductModel((position - 1), positionSubCategory));
                            // The first converted product entry is dropped before the accessories
                            // are appended. remove(0) needs the converter to return at least one
                            // entry, because productListModel was emptied by the tap.
                            productListModel.remove(0);
                            productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel((position - 1), positionSubCategory));
                            tempproductListModel.addAll(productListModel);
                            deviceClickMethod();
                            // The dialog is closed only after the lists are rebuilt and the device
                            // filter has been applied.
                            m.dismiss();
                        }
                    });
                } else {


                    // A category without a choice of sub-category always uses sub-category 0,
                    // otherwise following the same steps as the dialog branch.
                    productListModel.addAll(UtilityMethods.ConverterProductModel((position - 1), 0));
                    productListModel.remove(0);
                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel((position - 1), 0));
                    tempproductListModel.addAll(productListModel);
                    deviceClickMethod();
                }
            }
        }));
        mrecyclerView.setLayoutManager(layoutManager);
        mrecyclerView.setAdapter(adapter);
    }

    public String id;
    public String name;


    public int positionSubCategory;

    /**
     * Finds the views and fills the type spinner with three fixed labels. onItemSelected compares
     * these labels by exact text, so a renamed label must be changed in both places. The list
     * adapter starts over productListModel, which is still empty at this point.
     */
    public void bindView() {

        device_layout = rootView.findViewById(R.id.device_layout);
        acc_layout = rootView.findViewById(R.id.acc_layout);

        device = rootView.findViewById(R.id.product);
        acc = rootView.findViewById(R.id.accessories);


        mProductTypeSpinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);
        mProductListView = (ListView) rootView.findViewById(R.id.product_listview);

        itemList.add("Select Product Type");
        itemList.add("Device");
        itemList.add("Accessory");

        adapterList = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, itemList);
        mProductTypeSpinner.setAdapter(adapterList);
        mProductTypeSpinner.setOnItemSelectedListener(this);

        adapter = new ProductMasterAdapter(getActivity(), productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement AddFragmentCallBack fails at attach time. The stored
        // callback is cleared again in onDetach.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AddFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows the master card and loads strip position 0: products first, then accessories converted
     * to the device model. Both are copied into tempproductListModel, so the first screen shows
     * the devices of "All".
     */
    private void AddAllData() {
        rootView.findViewById(R.id.master_cardview).setVisibility(View.VISIBLE);
        productListModel.clear();
        tempproductListModel.clear();
        productListModel.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModelFoPosition0(0));
        tempproductListModel.addAll(productListModel);
        deviceClickMethod();
    }

    /**
     * Does nothing while tempproductListModel is empty. "Device" and "Accessory" filter as the tab
     * methods do but leave the tab colours unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        String item = parent.getItemAtPosition(i).toString();
        if (tempproductListModel.size() > 0) {
            if (item.equals("Select Product Type")) {
                // The prompt entry shows the unfiltered copy directly, leaving productListModel
                // holding its last filtered contents.
                adapter = new ProductMasterAdapter(getActivity(), tempproductListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (item.equals("Device")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device")) {
                        productListModel.add(tempproductListModel.get(j));
                    }
                }
                adapter = new ProductMasterAdapter(getActivity(), productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (item.equals("Accessory")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("acc")) {
                        productListModel.add(tempproductListModel.get(j));
                    }
                }
                adapter = new ProductMasterAdapter(getActivity(), productListModel);
                mProductListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Wraps a plain label in a new Header for the strip adapter.
     */
    public Header getHeader(String header) {
        Header mHeader = new Header();
        mHeader.setHeader(header);
        return mHeader;
    }
}
