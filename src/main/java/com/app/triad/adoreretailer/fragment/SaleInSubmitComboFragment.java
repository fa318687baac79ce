/*
 * Builds a stock-in form with one input row for each FSN the chosen product needs, checks the
 * entered values, and posts them with store and user details to the server. onCreate reads the
 * product indexes and entry type from the arguments, and onCreateView uses them to decide how many
 * rows to add and whether rows are typed by hand or filled by the camera scanner. A row's scan
 * button stores that row's field in dtnBarcode, so the scan result that arrives in
 * onActivityResult lands in the row whose button was pressed last. Submit runs CheckFSNCheck and
 * then onSubmitCalled. The server status then chooses between showing a message, opening a retry
 * dialog that leads to a support screen, or popping the back stack.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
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

/**
 * Fragment whose rows are children of mContainer. The position of each row in that container fixes
 * both its label and its dsn key in the request.
 */
public class SaleInSubmitComboFragment extends Fragment  {

    private final String ARG_PARAM1 = "param1";
    private String mParam1 = null;
    TextView memberdetail_title_tv;
    private EditText remarks;
    Dialog retryFragment;
    private String sku;
    /**
     * i numbers the rows as they are added. onCreateView resets it to 1, so the first row is
     * labelled 1 even when the view is rebuilt. skuPostion and subcategoryPosition index
     * MainActivity.ProductData to find the row count.
     */
    private int skuPostion, i = 1;
    /**
     * Field of the row whose scan button was pressed last. onActivityResult writes the scanned
     * text into it.
     */
    EditText dtnBarcode;
    int subcategoryPosition;
    LinearLayout et_remarks_layout;
    private View rootView;
    private LinearLayout container;
    private LinearLayout mContainer;
    private TextView submit;
    EditText asinEdt;
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    ProductModel.Data.Product.Device SelectedDevice;
    EditText barcode;
    /**
     * Assigned by CheckFSNCheck to the row it is checking. addcustomview and getFSNLIst use locals
     * of the same name instead.
     */
    EditText dtn;
    /**
     * Entry mode from the arguments. "barcode" hides remarks and locks rows to scanning, and any
     * other value allows typing and requires remarks. onCreateView calls type.equals, so the
     * arguments must carry a type.
     */
    private String type;
    String subName = "";
    public ArrayList<String> asinListForAdapter = new ArrayList<>();
    public ArrayList<ProductModel.Data.Product.Device> ProductListForAdapter = new ArrayList<>();
    String asin;
    private AVLoadingIndicatorView loading;


    /**
     * Fragments need a no-argument constructor so the system can recreate them. Values reach the
     * fragment through the arguments read in onCreate.
     */
    public SaleInSubmitComboFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the shared toolbar title each time the host activity finishes creating around this
     * fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    /**
     * Copies the launch arguments into fields. Without arguments, sku, subName and type stay null
     * and both positions stay 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            sku = getArguments().getString("sku");
            subcategoryPosition = getArguments().getInt("subPosition");
            skuPostion = getArguments().getInt("skuPostion");
            subName = getArguments().getString("subName");
            type = getArguments().getString("type");
        }
    }

    /**
     * Builds the form in a fixed order. Views are looked up first, then the submit listener is
     * attached, then visibility is set by type, and rows are added last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        i = 1;
        rootView = inflater.inflate(R.layout.fragment_combo_sale_in_submit, container, false);
        remarks = rootView.findViewById(R.id.remarks);
        remarks.setHint("Reason for Manual Stock In");
        mContainer = (LinearLayout) rootView.findViewById(R.id.container);
        et_remarks_layout = (LinearLayout) rootView.findViewById(R.id.remarks_et_layout);
        memberdetail_title_tv = (TextView) rootView.findViewById(R.id.memberdetail_title_tv);
        submit = (TextView) rootView.findViewById(R.id.submit);
        loading = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
        // Maps CheckFSNCheck's result codes to either a toast or onSubmitCalled, so no request is
        // sent until every row passes.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int str = CheckFSNCheck();
                if (str == 2) {
                    // Remarks are required only while the field is shown, which happens when type
                    // is not "barcode". An empty string blocks submit, but a string of spaces
                    // passes.
                    if (remarks.getVisibility() == View.VISIBLE && remarks.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                    } else {

                        onSubmitCalled();
                    }
                } else if (str == 1) {
                    Toast.makeText(MainActivity.context, "Enter 16 digit FSN no.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.context, "FSNs should be different", Toast.LENGTH_LONG).show();
                }
            }
        });

        if(type.equals("barcode")){
            remarks.setVisibility(View.GONE);
            et_remarks_layout.setVisibility(View.GONE);
        }else {
            remarks.setVisibility(View.VISIBLE);
            et_remarks_layout.setVisibility(View.VISIBLE);
        }

        // The row count comes from the product's no_of_fsn string. For example, "2" gives two
        // rows, and a non-numeric value makes parseInt throw NumberFormatException.
        int tile = Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition].getNo_of_fsn());
        // The loop variable shadows the field i, so the counter that addcustomview reads and
        // increments is not changed here.
        for (int i = 0; i < tile; i++) {
            addcustomview();
        }

        return rootView;
    }

    /**
     * Inflates one combo_tile row, wires its scan button, labels it from the field counter and
     * appends it to mContainer. The order of rows in the container becomes the order of dsn1, dsn2
     * and so on in the request.
     */
    private void addcustomview() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.combo_tile, null);
        TextView selectOption = (TextView) addView.findViewById(R.id.no);
        EditText dtn = (EditText) addView.findViewById(R.id.dtn);
        // Upper-cases letters as they are typed, so entries that differ only by case are the same
        // string in the duplicate check.
        dtn.setFilters(new InputFilter[]{new InputFilter.AllCaps()
        });

        ImageView barcodeBtn = (ImageView) addView.findViewById(R.id.barcode);

        // In barcode mode the field is disabled, so only a scan can fill it.
        if(type.equals("barcode")){
           barcodeBtn.setVisibility(View.VISIBLE);
           dtn.setEnabled(false);
        }else {
           barcodeBtn.setVisibility(View.GONE);
           dtn.setEnabled(true);
        }

        barcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's field is remembered before scanning because the result arrives later
                // in onActivityResult, which has no other way to know which row started the scan.
                dtnBarcode = dtn;
                // Scans at once when camera permission is held. Otherwise it asks with request
                // code 1, and onRequestPermissionsResult starts the scan if permission is granted.
                if (checkPermission(android.Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
                } else {
                    requestPermission(android.Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });

        // With three rows the labels are 1, 2 and 3, because i starts at 1 and is incremented
        // after each row.
        selectOption.setText("" + i);

        i++;
        mContainer.addView(addView);
    }

    /**
     * Joins every row's text with a trailing semicolon. For example, rows "A" and "B" give "A;B;",
     * and with no rows the result is an empty string.
     */
    String getFSNLIst() {
        String fsnLst = "";
        int viewCount = mContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View rowView = mContainer.getChildAt(i);
            EditText dtn = (EditText) rowView.findViewById(R.id.dtn);
            fsnLst = fsnLst + dtn.getText().toString() + ";";
        }
        return fsnLst;
    }

    // 2 = all valid, 1 = an FSN is not 16 characters, 3 = an FSN repeats an earlier one
    int CheckFSNCheck() {
        // dtn here is the field, not a local. Each row is compared with every row before it. With
        // no rows the result is 2.
        int viewCount = mContainer.getChildCount();
        // Duplicates are checked before length. With two rows both holding "ABC", the second row
        // returns 3 rather than 1, even though "ABC" is too short.
        for (int i = 0; i < viewCount; i++) {
            View rowView = mContainer.getChildAt(i);
            String current = ((EditText) rowView.findViewById(R.id.dtn)).getText().toString();
            for (int j = 0; j < i; j++) {
                if (((EditText) mContainer.getChildAt(j).findViewById(R.id.dtn)).getText().toString().equals(current)) {
                    return 3;
                }
            }
            dtn = (EditText) rowView.findViewById(R.id.dtn);
            // Only the length is checked. The characters themselves are not inspected.
            if (dtn.getText().toString().length() != 16) {
                return 1;
            }
        }
        return 2;
    }


    /**
     * Locks the submit button, shows the loader, builds the request JSON and posts it. The
     * callbacks restore the loader and button on the UI thread for the outcomes they handle.
     */
    private void onSubmitCalled() {
        loading.setVisibility(View.VISIBLE);
        loading.show();

        // Disabling and blanking submit stops a second post while one is in flight. The text
        // SUBMIT is put back when the callback finishes.
        submit.setEnabled(false);
        submit.setText("");
        JSONObject json = null;

        try {

            final String srvNumber = PreferenceConfigration.getPreference("uniquecode");

            json = new JSONObject();
            json.put("role", PreferenceConfigration.getPreference("KRE_TYPE"));
            json.put("sku", sku);
            json.put("sub_category", subName);
            json.put("store_id", PreferenceConfigration.getPreference("store_id"));
            json.put("uniquecode", srvNumber);

            // Rows become keys dsn1, dsn2 and so on in container order. With two rows, the first
            // is sent as dsn1 and the second as dsn2.
            int viewCount = mContainer.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View rowView = mContainer.getChildAt(i);
                EditText dtn = (EditText) rowView.findViewById(R.id.dtn);
                json.put("dsn" + (i + 1), dtn.getText().toString());
            }

            // Remarks are sent in both modes, even though the field is hidden in barcode mode.
            json.put("remarks", remarks.getText().toString());
            json.put("token", UtilityMethods.tokenValue());
            json.put("device", PreferenceConfigration.getPreference("device").toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // View updates in the callbacks are posted through runOnUiThread on the activity held in
        // MainActivity.context.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/stock/stock_in_echo_twin_pack", json.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loading.setVisibility(View.GONE);
                        loading.hide();
                        submit.setEnabled(true);
                        submit.setText("SUBMIT");
                    }
                });
            }

            @Override
            public void onResponse(String response) {

                Log.e("stock in ", "" + response);
                // A null or empty body counts as a failed transaction and re-enables submit.
                if (response == null || response.isEmpty()) {

                    UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loading.setVisibility(View.GONE);
                            loading.hide();
                            submit.setEnabled(true);
                            submit.setText("SUBMIT");
                        }
                    });

                } else {
                    try {

                        // getString throws if status or message is missing, and the outer catch
                        // then only restores the loader and button.
                        JSONObject jo = new JSONObject(response);
                        final String code = jo.getString("status");
                        final String msg = jo.getString("message");

                        // Status 0 shows the server message, then a retry dialog. The two DSN
                        // messages lead to the DSN issue heading, and any other message leads to
                        // the ticket heading.
                        if (code.equals("0")) {

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    // Matching is exact and case-sensitive, so any change in the
                                    // server wording sends the user to the ticket screen instead.
                                    if (msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || msg.equals("Raise DSN issue.")) {
                                        try {
                                            RetryDialog("Raise DSN issue !");
                                        } catch (Exception e) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    submit.setEnabled(true);
                                                    submit.setText("SUBMIT");
                                                }
                                            });
                                        }
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit.setEnabled(true);
                                                submit.setText("SUBMIT");
                                            }
                                        });
                                    } else {
                                        try {
                                            RetryDialog("Raise Ticket !");
                                        } catch (Exception e) {
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    submit.setEnabled(true);
                                                    submit.setText("SUBMIT");
                                                }
                                            });
                                        }
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit.setEnabled(true);
                                                submit.setText("SUBMIT");
                                            }
                                        });

                                    }
                                }
                            });

                        } else if (code.equals("-1")) {

                            // Status -1 passes the server message to UtilityMethods.requestDialog
                            // and re-enables submit.
                            final String restartAppMsg = jo.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        submit.setEnabled(true);
                                        submit.setText("SUBMIT");
                                    }
                                }
                            });

                        } else if (code.equals("2")) {

                            // Status 2 shows the message and leaves this screen by popping the
                            // back stack, when the fragment is attached and an entry exists.
                            final String message = jo.getString("message");

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    try {
                                        // isAdded is checked first because getFragmentManager
                                        // returns null once the fragment is detached.
                                        if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (Exception e) {
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit.setEnabled(true);
                                                submit.setText("SUBMIT");

                                            }
                                        });
                                    }

                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            submit.setEnabled(true);
                                            submit.setText("SUBMIT");
                                        }
                                    });
                                }
                            });
                        }
                    } catch (Exception e) {

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                submit.setEnabled(true);
                                submit.setText("SUBMIT");

                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Shows a full-screen dialog headed by text. Its YES button pops the back stack, opens the
     * screen chosen by text, then cancels the dialog. Any exception while building the dialog is
     * printed, and no dialog is shown.
     */
    public void
    RetryDialog(final String text) {
        try {
            retryFragment = new Dialog(MainActivity.context, R.style.LogoutDialog);
            // Touching outside closes the dialog without any navigation.
            retryFragment.setCanceledOnTouchOutside(true);
            retryFragment.setContentView(R.layout.retry_dialog);
            retryFragment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button mOkBtn = (Button) retryFragment.findViewById(R.id.yes);
            AppCompatTextView failed = (AppCompatTextView) retryFragment.findViewById(R.id.heading);
            mOkBtn.setText("YES");
            failed.setText(text);
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popping first removes the current screen, so the support screen opened next
                    // replaces it instead of stacking above it.
                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                        getFragmentManager().popBackStack();
                    }
                    // Only the exact heading "Raise DSN issue !" opens the DSN issue screen. Every
                    // other heading opens the ticket screen with FsnRelated set.
                    if (text.equals("Raise DSN issue !")) {
                        try {
                                SupportFsnIssueFragment sff = new SupportFsnIssueFragment();
                                ((MainActivity) MainActivity.context).replaceFragment(sff, true, "FSN Issue", "FSN Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // When MainActivity's subject list is empty, it is loaded through
                            // MainActivity before the ticket screen opens.
                            if (MainActivity.ticketSubject.size() == 0) {
                                ((MainActivity) MainActivity.context).ticketSubject();
                            }
                            TicketRaiseFragment sff = new TicketRaiseFragment();
                            Bundle bundle = new Bundle();
                            // The flag is passed as the string "true", not as a boolean.
                            bundle.putString("FsnRelated", "true");
                            sff.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(sff, true, "Raise Ticket", "Raise Ticket");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The dialog closes after navigation, even when navigation threw, because
                    // those exceptions are caught above.
                    retryFragment.cancel();
                }
            });
            retryFragment.show();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Asks the activity to request a single permission. The scan button passes code 1, which
     * onRequestPermissionsResult checks for.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activityContext) {
        ActivityCompat.requestPermissions(activityContext,
                new String[]{permissionName}, permissionRequestCode);
    }

    // Check Single Permission
    public boolean checkPermission(String grantPermission, Context myContext, Activity activityContext) {
        // Returns true only for PERMISSION_GRANTED. The activityContext parameter is not read.
        int result = ContextCompat.checkSelfPermission(myContext, grantPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 1 matches the camera request from the scan button. A grant starts the scan at once,
        // and dtnBarcode still points at the row that asked.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the scanner's request code are parsed. Cancelled scans and
        // other codes are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // A result with no contents shows a retry toast and leaves the row unchanged.
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();

                } else {
                   // Fills the remembered row, which is the only way a disabled field in barcode
                   // mode gets a value.
                   dtnBarcode.setText(result.getContents().toString());

                }
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }


}
