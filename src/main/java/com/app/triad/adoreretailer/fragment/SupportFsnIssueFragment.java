/*
 * Builds a support screen where the user reports an issue for a device. The user picks a product
 * in mProductSpinner, sometimes a sub-category in a dialog, then a device in spinner_asin_list,
 * and then enters remarks and a 16-character code, either typed into tv_fsn or filled in by the
 * barcode scanner. Listeners share their choices through fields: asin comes from the device
 * spinner, subCategoryName from the product spinner, and dtnBarcode from a tile's scan icon, which
 * onActivityResult reads later. When tv_fsn is visible, submit posts a single code through
 * submitFSNIssue. Otherwise it reads the codes from the tiles inside mContainer and posts them
 * through onSubmitCalledCombo.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.Dialog.DialogForFsnIssueSubCategorySelction;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ProductListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ProductListModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFsnIssueFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Code field of the tile whose scan icon was tapped last. onActivityResult writes the scanned
     * text here whenever tv_fsn is hidden.
     */
    EditText dtnBarcode;
    /**
     * Sub-category of the chosen product, taken from MainActivity.ProductData. It is reset to
     * empty when the product spinner returns to position 0, and both submit requests send it.
     */
    String subCategoryName = "";

    /**
     * Value for the chosen device, or null while spinner_asin_list sits on position 0. The submit
     * listener checks it before building any request.
     */
    String asin;
    TextView submit_fsn_issue;
    TextView tv_fsn;
    /**
     * Product spinner. A position p greater than 0 maps to MainActivity.ProductData[p-1], because
     * position 0 is treated as no selection.
     */
    Spinner mProductSpinner;
    /**
     * Backing list for adapter_spinner. It is cleared and refilled in place rather than replaced,
     * and each change is followed by notifyDataSetChanged. The device spinner reads the entry at
     * the same index as its own position.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();

    private String mParam1;
    private String mParam2;
    private ImageView barcode;
    private ProductListModel mProductModel;
    private AVLoadingIndicatorView loading;
    /**
     * Cached view. onCreateView inflates and wires it only on the first call and returns the same
     * view afterwards, so listeners and adapters are attached only once.
     */
    private View rootView;
    AppCompatSpinner spinner_asin_list;
    EditText et_fsn_remarks;
    private ProductListAdapter adapter_spinner;
    ArrayAdapter productListAdapter;

    public SupportFsnIssueFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the argument bundle under ARG_PARAM1 and ARG_PARAM2, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static SupportFsnIssueFragment newInstance(String s, String s1) {
        SupportFsnIssueFragment fragment = new SupportFsnIssueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, s);
        args.putString(ARG_PARAM2, s1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made through the empty constructor, so the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the toolbar that MainActivity holds in a static field each time the
        // fragment is attached to its activity.
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_fsn_issue, container, false);

            spinner_asin_list =  rootView.findViewById(R.id.spinner_asin_list);
            submit_fsn_issue = rootView.findViewById(R.id.submit_fsn_issue);
            tv_fsn = rootView.findViewById(R.id.tv_fsn);
            // Upper-cases letters as they enter the code field, so a 16-character code is stored
            // in one case.
            tv_fsn.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
            barcode = rootView.findViewById(R.id.barcode);
            et_fsn_remarks = rootView.findViewById(R.id.et_fsn_remarks);

            loading = rootView.findViewById(R.id.loading);

            adapter_spinner = new ProductListAdapter(getActivity(),productListModel);
            spinner_asin_list.setAdapter(adapter_spinner);
            // Tapping the code field opens the scanner instead of plain entry, but only if the
            // camera permission is already granted. Otherwise it requests the permission with code
            // 1, and onRequestPermissionsResult starts the scan if the user grants it.
            tv_fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission(Manifest.permission.CAMERA,getActivity().getApplicationContext(),getActivity())) {

                        new IntentIntegrator(getActivity());
                        // forSupportFragment makes the scan result come back to this fragment's
                        // onActivityResult.
                        IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA,1,getActivity());
                    }
                }
            });

            // The scan icon next to the code field acts the same as tapping the field.
            barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission(Manifest.permission.CAMERA,getActivity().getApplicationContext(),getActivity())) {

                        new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA,1,getActivity());
                    }
                }
            });

            submit_fsn_issue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order and stop at the first failure, each with its own
                    // toast: a device item exists, asin is set, both spinners are off position 0,
                    // and then either the single-code checks or the tile checks.
                    if(spinner_asin_list.getSelectedItem()!=null) {
                        if (asin != null) {
                            // Both spinners must be past their placeholder. A product picked with
                            // the device spinner still on 0 fails here, even though asin was
                            // checked just above.
                            if(spinner_asin_list.getSelectedItemPosition() == 0
                                    || mProductSpinner.getSelectedItemPosition() == 0)
                            {
                                Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Single-code mode. The text must be non-empty and exactly 16
                            // characters, and remarks must be filled in, before submitFSNIssue
                            // runs. For example, a 15-character entry shows "Enter 16 digit DSN."
                            // and nothing is sent.
                            if(tv_fsn.getVisibility() == View.VISIBLE) {

                                if (!spinner_asin_list.getSelectedItem().toString().equals("Select Product")) {

                                    if (tv_fsn.getText().toString() != null && !tv_fsn.getText().toString().isEmpty()) {

                                        if (tv_fsn.getText().toString().length() == 16) {

                                            if (et_fsn_remarks.getText().toString() != null && !et_fsn_remarks.getText().toString().isEmpty()) {

                                                submitFSNIssue();
                                            } else {
                                                Toast.makeText(getActivity(), "Please enter remarks.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Enter DSN.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();

                                }
                            }
                            else{

                                // Tile mode. CheckFSNCheck shows its own toast when it fails, so
                                // this branch adds none for a bad tile.
                                if (CheckFSNCheck()) {

                                    if (!spinner_asin_list.getSelectedItem().toString().equals("Select Product")) {

                                        if (et_fsn_remarks.getText().toString() != null && !et_fsn_remarks.getText().toString().isEmpty()) {

                                            onSubmitCalledCombo();
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter remarks.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();

                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Select Product", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            spinner_asin_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i reads productListModel.get(i), so entry 0 of that list stands for
                    // the placeholder and leaves asin null. For example, choosing position 2 takes
                    // the value from the list's third entry.
                    if (i != 0) {
                        asin = productListModel.get(i).getAsin().toString();
                    } else
                        asin = null;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Both calls run only inside the first-inflation block. AddCombo must set mContainer
            // before submit, because CheckFSNCheck, onSubmitCalledCombo and the product listener
            // all dereference it.
            AddProductSpinner();
            AddCombo();
        }

        return rootView;
    }
    private LinearLayout mContainer;
    /**
     * Inflates one tile and appends it to mContainer, showing the container. Each tile has a
     * number label, a code field and its own scan icon.
     */
    private View addcustomview() {

        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.combo_tile, null);
        final TextView noView = (TextView) view.findViewById(R.id.no);
        EditText  dtn = (EditText) view.findViewById(R.id.dtn);
        dtn.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        ImageView barcodeView = view.findViewById(R.id.barcode);
        // The tile's code field is disabled, so its text comes only from a scan through
        // onActivityResult.
        dtn.setEnabled(false);
        barcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which tile should receive the next scan result before the scanner
                // starts.
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA,MainActivity.context,getActivity())) {

                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                } else {
                    requestPermission(Manifest.permission.CAMERA,1,getActivity());
                }
            }
        });
        // The label uses the field i and then increments it. It starts at 0, so the first tile
        // shows "0" and the second shows "1".
        noView.setText("" + i++);
        mContainer.addView(view);
        return view;

    }

    /**
     * Tile counter used by addcustomview. The loop variables named i in the methods below shadow
     * it and leave it unchanged.
     */
    int i = 0;
    void AddCombo()
    {
        // Only looks up the tile container. It adds no tiles.
        mContainer  = (LinearLayout) rootView.findViewById(R.id.container);
    }

    /**
     * Joins the code text of each tile in child order, with a ';' after every entry. For example,
     * tiles holding A and B give "A;B;", and an empty container gives "".
     */
    String getFSNLIst()
    {

      String dsnlist  = "";
        final int childCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < childCount; ++i) {
            View v = mContainer.getChildAt(i);
            EditText dtn = v.findViewById(R.id.dtn);
            dsnlist += dtn.getText().toString()+";";

        }

        return dsnlist;
    }

    /**
     * Returns true only when every tile's code text has exactly 16 characters. It stops at the
     * first tile that fails and shows a toast. With no tiles it returns true.
     */
    boolean CheckFSNCheck()
    {



        final int childCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < childCount; ++i) {
            View v = mContainer.getChildAt(i);
            EditText dtn = v.findViewById(R.id.dtn);
            if(dtn.getText().toString().length()!=16) {
                Toast.makeText(getActivity(), "Please Enter 16 digit DSN", Toast.LENGTH_SHORT).show();
                return false;
            }

        }

        return true;
    }

    /**
     * Sends the tile codes as separately numbered keys along with the product sku, sub-category,
     * role, remarks and device, and then reacts to the status in the response. Unlike
     * submitFSNIssue, it does not touch the loader or the submit button.
     */
    private void onSubmitCalledCombo() {
        String token = "";
        String stock_in_url = "https://retailer-api.example/api/retailer/stock/stock_in_echo_twin_pack";
        JSONObject jsonSend = null;
        try {
            token  = PreferenceConfigration.getPreference("uniquecode");
            jsonSend = new JSONObject();
            jsonSend.put("sku", mProductSpinner.getSelectedItem().toString());
            jsonSend.put("sub_category", subCategoryName);
            jsonSend.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            jsonSend.put("uniquecode", token);
            EditText dtn;
            int count = mContainer.getChildCount();

            // keys are numbered from 1, children from 0
            for(int i=1 ;i<= count;i++)
            {

                // With three tiles, keys dsn1, dsn2 and dsn3 take the text of children 0, 1 and 2.
                View v = mContainer.getChildAt(i - 1);
                dtn = v.findViewById(R.id.dtn);
                jsonSend.put("dsn"+i, dtn.getText().toString());

            }

            jsonSend.put("remarks", et_fsn_remarks.getText().toString());
            jsonSend.put("token", UtilityMethods.tokenValue());
            jsonSend.put("device", PreferenceConfigration.getPreference("device").toString());

        } catch (JSONException j) {
            j.printStackTrace();
        }

        // UI work in this callback goes through runOnUiThread on MainActivity.context.
        OKhttpConnect.doPosttRequestWithLoader(stock_in_url,jsonSend.toString(),

                new HTTPcallback() {
                    @Override
                    public void onResponse(String callbackId) {
                        Log.e("stock in ", "" + callbackId);
                        if (callbackId != null) {

                            if (!callbackId.isEmpty()) {
                                try {
                                    JSONObject object = new JSONObject(callbackId);
                                    // If the response lacks "status" or "message", getString
                                    // throws. The catch below then ends the handling with nothing
                                    // shown.
                                    final String status = object.getString("status");
                                    final String msg = object.getString("message");
                                        // Status "0" shows the message, "-1" opens the dialog from
                                        // requestDialog, and "2" shows the message and leaves the
                                        // screen. No branch handles any other status.
                                        if (status.equals("0")) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(msg);
                                                }
                                            });
                                        } else if (status.equals("-1")) {
                                            final String restartAppMsg = object.getString("message");
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                        UtilityMethods.requestDialog(restartAppMsg);
                                                    }
                                                }
                                            });
                                        } else if (status.equals("2")) {
                                            final String message = object.getString("message");
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(message);
                                                    // Pops back only when the back stack has at least
                                                    // one entry, returning to the previous screen after
                                                    // status "2".
                                                    if (SupportFsnIssueFragment.this.getFragmentManager() != null && SupportFsnIssueFragment.this.getFragmentManager().getBackStackEntryCount() >= 1) {
                                                        SupportFsnIssueFragment.this.getFragmentManager().popBackStack();
                                                    }
                                                }
                                            });

                                        }
                                    }
                                    catch (Exception ex)
                                    {

                                    }
                            }

                            else
                            {
                                UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                            }
                        }

                    }
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }
                });

    }


    /**
     * Fills the product spinner from a new list that copies MainActivity.ProductListForAdapter.
     * Selecting a product reloads the device list for it. For example, position 3 uses
     * ProductData[2]. If that entry has two sub-products a dialog opens, and tapping row k=1 loads
     * ConverterProductModel(2, 1) and the sub-category of getProduct()[1].
     */
    private void AddProductSpinner() {
        mProductSpinner = rootView.findViewById(R.id.product_spinner);

        ArrayList<String> productList = new ArrayList<>();
        productList.addAll(MainActivity.ProductListForAdapter);
        productListAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, productList);
        mProductSpinner.setAdapter(productListAdapter);

         mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {


                if (i != 0) {
                    // More than one sub-product needs a choice in the dialog. With one, index 0 is
                    // used directly in the else branch.
                    if (MainActivity.ProductData[i-1].getProduct().length > 1) {
                        final DialogForFsnIssueSubCategorySelction dialogForFsnIssueSubCategorySelction = new DialogForFsnIssueSubCategorySelction(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[i-1].getProduct(), MainActivity.ProductData[i-1].getProduct().length, MainActivity.ProductData[i-1].getCategory());
                        dialogForFsnIssueSubCategorySelction.show();
                        // The row listener is attached to the dialog's listView field after
                        // show(). Nothing changes until a row is tapped, and dismissing the dialog
                        // leaves the previous device list in place.
                        dialogForFsnIssueSubCategorySelction.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int k, long l) {
                                dialogForFsnIssueSubCategorySelction.dismiss();
                                productListModel.clear();
                                productListModel.addAll(UtilityMethods.ConverterProductModel(i-1, k));
                                adapter_spinner.notifyDataSetChanged();
                                // Puts the device spinner back on its placeholder, so a device
                                // from the previous product list does not stay selected.
                                spinner_asin_list.setSelection(0);
                                // Hides the tiles and shows the code field and its scan icon. This
                                // sends submit down the single-code path and scan results into
                                // tv_fsn.
                                mContainer.setVisibility(View.GONE);
                                tv_fsn.setVisibility(View.VISIBLE);
                                barcode.setVisibility(View.VISIBLE);
                                subCategoryName = MainActivity.ProductData[i-1].getProduct()[k].getSub_category();

                            }
                        });
                    } else {
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(i-1, 0));
                        adapter_spinner.notifyDataSetChanged();
                        spinner_asin_list.setSelection(0);
                        mContainer.setVisibility(View.GONE);
                        tv_fsn.setVisibility(View.VISIBLE);
                        barcode.setVisibility(View.VISIBLE);
                        subCategoryName = MainActivity.ProductData[i-1].getProduct()[0].getSub_category();

                    }
                } else {
                    // Position 0 empties the device list and the sub-category and shows a prompt
                    // instead of loading any product data.
                    productListModel.clear();
                    adapter_spinner.notifyDataSetChanged();
                    subCategoryName = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Asks for a single permission with the given request code. Code 1 is the one handled in
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permissionName,int permissionRequestCode,Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permissionName},
                permissionRequestCode);
    }

    /**
     * Returns true only when the permission is already granted. It never prompts, and only the
     * context argument is used.
     */
    public boolean checkPermission(String permissionName,Context context,Activity activity) {
        return  ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {

                // An empty grantResults array, as in a cancelled request, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {

                    new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(SupportFsnIssueFragment.this).initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only successful results that carry the scanner's request code. Other results are
        // not passed to super here.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents means the user left the scanner without a code.
                if (result.getContents() == null) {
                    Log.d("MainActivity", "Cancelled scan");
                } else {
                    // With tv_fsn visible, the scan must be exactly 16 characters: a 12-character
                    // scan clears the field and shows a toast. With tv_fsn hidden, the text goes
                    // into the tile in dtnBarcode with no length check here, and CheckFSNCheck
                    // enforces the length at submit.
                    if(tv_fsn.getVisibility() == View.VISIBLE) {
                        if(result.getContents().toString().length()==16)
                        tv_fsn.setText(result.getContents().toString());
                        else
                        {
                            tv_fsn.setText("");
                            Toast.makeText(MainActivity.context, "Insert 16 digit DSN.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        dtnBarcode.setText(result.getContents().toString());
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the loader, re-enables the submit button and restores its label on the UI thread, so
     * the HTTP callback can call it.
     */
    private void restoreSubmitButton() {
        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
                loading.hide();
                submit_fsn_issue.setEnabled(true);
                submit_fsn_issue.setText("SUBMIT");
            }
        });
    }

    /**
     * Posts the single-code or joined tile codes with the device value, store, remarks, product
     * and sub-category. The button is disabled and blanked while the loader shows, and each
     * handled response path or failure turns it back on.
     */
    private void submitFSNIssue() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        submit_fsn_issue.setEnabled(false);
        submit_fsn_issue.setText("");
        // One-element array holding the request body. It stays "" if building the JSON throws, and
        // that empty string is what gets posted.
        final String[] fsnresult = {""};
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("asin", asin);
            jsonObject.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));

            // The single code field when visible, otherwise the tile codes joined by getFSNLIst
            // with ';' after each.
            if(tv_fsn.getVisibility() == View.VISIBLE)
                jsonObject.put("dsn", tv_fsn.getText().toString());
          else
           jsonObject.put("dsn", getFSNLIst());

            jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));
            jsonObject.put("remarks", et_fsn_remarks.getText().toString());
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            jsonObject.put("sub_category", subCategoryName);
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());

            fsnresult[0] = jsonObject.toString();
            Log.e("dsn issue", jsonObject.toString());
        } catch (Exception ex) {

        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/retailer/dsn_issue/create",fsnresult[0],
                new HTTPcallback() {
                    @Override
                    public void onResponse(String callbackId) {
                        Log.e("View DSN Issue", "" + callbackId);
                        // A null or empty response restores the button here, and the checks below
                        // then skip further parsing.
                        if (callbackId == null || callbackId.isEmpty()) {
                            restoreSubmitButton();
                        }


                        if (callbackId != null) {

                            if (!callbackId.isEmpty()) {
                                try {
                                    JSONObject object = new JSONObject(callbackId);
                                    final String status = object.getString("status");
                                    final String msg = object.getString("message");
                                    // Each known status hides the loader and restores the button
                                    // on the UI thread. "-1" opens the requestDialog, "0" shows
                                    // the message, and "2" also pops the back stack.
                                    if (status.equals("-1")) {
                                        final String restartAppMsg = object.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit_fsn_issue.setText("SUBMIT");
                                                submit_fsn_issue.setEnabled(true);
                                            }
                                        });
                                    } else if (status.equals("0")) {
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit_fsn_issue.setText("SUBMIT");
                                                submit_fsn_issue.setEnabled(true);
                                            }
                                        });


                                    } else if (status.equals("2")) {
                                        final String message = object.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    UtilityMethods.ShowSnackBarNotification(message);
                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    submit_fsn_issue.setText("SUBMIT");
                                                    submit_fsn_issue.setEnabled(true);
                                                    // Leaves the screen only when there is a back-stack
                                                    // entry. Any exception in this block just restores
                                                    // the button.
                                                    if (SupportFsnIssueFragment.this.getFragmentManager() != null && SupportFsnIssueFragment.this.getFragmentManager().getBackStackEntryCount() >= 1) {
                                                        SupportFsnIssueFragment.this.getFragmentManager().popBackStack();
                                                    }
                                                } catch (Exception j) {
                                                    restoreSubmitButton();
                                                }
                                            }
                                        });

                                    } else {
                                        // Any other status value only restores the button, with no
                                        // message.
                                        restoreSubmitButton();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or lacks "status" or "message",
                                    // also just restores the button.
                                    restoreSubmitButton();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A network failure restores the button without telling the user.
                        restoreSubmitButton();
                    }
                });

    }

}
