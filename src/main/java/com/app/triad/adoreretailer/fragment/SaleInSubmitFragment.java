/*
 * Collects one stock-in entry and posts it as JSON in one of three modes: a device keyed by a
 * 16-character DSN, an accessory keyed by a 12-character UPC whose ASIN is looked up locally, or a
 * bundle picked from spinners. onCreate reads the mode and product indices from the arguments.
 * onCreateView builds the view once, and bundleChecks switches it to spinners when the product's
 * sub-category is "Bundle". The submit click validates the input and calls one of three submit
 * methods; each locks the button behind a loader until its response callback restores it. Some
 * device failures open logoutDialog, which leads to an issue or ticket screen.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.AccessoriesItemListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.AccessoriesItemListModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SaleInSubmitFragment extends Fragment {
    /**
     * Argument key for a code that was already captured before this screen opened; its value ends
     * up in mParam1.
     */
    private final String ARG_PARAM1 = "param1";
    /**
     * Null means the code is typed by hand, which makes the remarks field visible and required on
     * submit. Non-null means the code field is prefilled and locked.
     */
    private String mParam1 = null;
    private View rootView;
    /**
     * Compared against "accessories" and "device" to pick the layout, the validation rules and the
     * endpoint; bundle mode overrides both once bundleChecks sets isbundle.
     */
    private String option;
    /**
     * barcode holds the DSN in device mode and the UPC in accessory mode. asinEdt is read-only and
     * is filled only by getUpc.
     */
    EditText barcode, accessoryCount, asinEdt;
    LinearLayout code_et_layout, bundle_asin_spinner_layout, quantity_spinner_layout,asinEdt_layout,accessoryCount_layout,remarks_et_layout;
    private EditText remarks;
    private TextView submit;
    TextView memberdetail_title_tv;
    private AVLoadingIndicatorView loading;
    String upc, asin;
    private String sku;
    /**
     * skuPostion and subcategoryPosition index MainActivity.ProductData and that entry's
     * getProduct() array; both bundleChecks and onSubmitCalledForBundle read the same product
     * through them.
     */
    private int skuPostion;
    /**
     * Stays "" only when the fragment has no arguments at all; if arguments exist without this
     * key, getString leaves it null.
     */
    private String subName = "";
    /**
     * Kept as a field so the YES click listener built inside logoutDialog can cancel the same
     * dialog.
     */
    private Dialog mDailog;
    int subcategoryPosition;
    /**
     * Index 0 is a prompt that the submit check rejects, so the selectable values are 1 to 5, and
     * the selected text itself is sent as the quantity.
     */
    String[] quantity = {"Select quantity", "1", "2", "3", "4", "5"};
    /**
     * Holds the prompt first and then the device descriptions in array order, so spinner position
     * i corresponds to getDevice()[i - 1].
     */
    public ArrayList<String> asin_spinnerAdapterList = new ArrayList<>();
    private Spinner asin_spinner, quantity_spinner;
    private AccessoriesItemListModel.Model_data mItemSelected;
    private AccessoriesItemListAdapter accessoriesItemListAdapter;

    /**
     * Set only by bundleChecks; when true, submit takes the bundle path and ignores option, and
     * the two spinner fields are guaranteed to be assigned.
     */
    boolean isbundle = false;

    public SaleInSubmitFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity is created, so the shared toolbar shows this screen's
        // title again after recreation.
        MainActivity.toolbar.setTitle("Stock'n Sale");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as null for strings and 0 for ints, so absent positions select the
        // first product and the first sub-category.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            option = getArguments().getString("option");
            subName = getArguments().getString("subName");
            sku = getArguments().getString("sku");
            skuPostion = getArguments().getInt("skuPostion");
            subcategoryPosition = getArguments().getInt("subPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only on the first call. Later calls, such as returning from
        // the back stack, reuse the same view with its typed text, so listeners are not added
        // twice and the ASIN list is not filled twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit, container, false);
            code_et_layout = rootView.findViewById(R.id.code_et_layout);
            bundle_asin_spinner_layout = rootView.findViewById(R.id.bundle_asin_spinner_layout);
            quantity_spinner_layout = rootView.findViewById(R.id.quantity_spinner_layout);
            asinEdt_layout = rootView.findViewById(R.id.asinEdt_layout);
            accessoryCount_layout = rootView.findViewById(R.id.accessoryCount_layout);
            remarks_et_layout = rootView.findViewById(R.id.remarks_et_layout);
            remarks = rootView.findViewById(R.id.remarks);
            remarks.setHint("Reason for Manual Stock In");
            barcode = rootView.findViewById(R.id.code);
            // The device default allows at most 16 characters and upper-cases them. The accessory
            // branch replaces the whole filter array, so accessory codes are capped at 12 and keep
            // the case they were typed in.
            barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter.AllCaps()});
            asinEdt = rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = rootView.findViewById(R.id.memberdetail_title_tv);
            asinEdt.setEnabled(false);
            loading = rootView.findViewById(R.id.loading);
            submit = rootView.findViewById(R.id.submit);
            accessoryCount = rootView.findViewById(R.id.accessoryCount);
            // A value other than "accessories" or "device" matches neither branch and keeps the
            // layout's defaults.
            if(option.equals("accessories")){
                memberdetail_title_tv.setText("Enter Accessory details");
                accessoryCount.setVisibility(View.VISIBLE);
                accessoryCount_layout.setVisibility(View.VISIBLE);
                barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                barcode.setHint("UPC");
                asinEdt_layout.setVisibility(View.VISIBLE);
                asinEdt.setVisibility(View.VISIBLE);
            }else if(option.equals("device")){
                memberdetail_title_tv.setText("Enter Device details");
                barcode.setHint("DSN");
                accessoryCount.setVisibility(View.GONE);
                accessoryCount_layout.setVisibility(View.GONE);
            }

            // Validation order: bundle mode first, then device, then accessories. Each failed
            // check shows a toast and sends nothing. For example, a typed 16-character DSN with
            // empty remarks stops at the remarks toast, while the same DSN passed as an argument
            // goes straight to onSubmitCalled.
            rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 on either spinner is the prompt entry added in bundleChecks, so
                    // it counts as no selection.
                    if (isbundle) {
                        if (asin_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter ASIN", Toast.LENGTH_LONG).show();
                            return;
                        } else if (quantity_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                            return;
                        }
                        onSubmitCalledForBundle();
                    } else {
                        if (option.equals("device")) {
                            // Requires exactly 16 characters; the length filter already prevents
                            // more, so this check rejects only shorter codes.
                            if (barcode.getText().toString().length() == 16) {
                                if (mParam1 == null) {
                                    if (!remarks.getText().toString().equals("")) {
                                        onSubmitCalled();
                                    }else{
                                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalled();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                            }
                        }else if (option.equals("accessories")) {
                            // A non-empty ASIN means getUpc found an accessory with this UPC, so
                            // an unknown UPC and a short one both end in the same combined
                            // message.
                            if (barcode.getText().toString().length() == 12 && (asinEdt.getText()!=null && asinEdt.getText().toString().length()!=0)) {
                                // Only emptiness is checked here; the count text is sent
                                // unchanged.
                                if (!accessoryCount.getText().toString().equals("")) {
                                    if (mParam1 == null) {
                                        if (!remarks.getText().toString().equals("")) {
                                            onSubmitCalledAccessories();
                                        }else{
                                            Toast.makeText(MainActivity.context, "Enter reason for Manual Accessories Stock In.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onSubmitCalledAccessories();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, DSN not found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

            // The prefilled code is set before the text watcher is attached, so the watcher does
            // not fire for it, and the accessory ASIN lookup is run directly instead.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
                if(option.equals("accessories")){
                    getUpc(mParam1);
                }
            }else{
                remarks.setVisibility(View.VISIBLE);
                remarks_et_layout.setVisibility(View.VISIBLE);
            }

            // Looks up the ASIN whenever a hand-typed accessory code reaches exactly 12
            // characters. Dropping back to 11 characters leaves the previous ASIN in place, but
            // submit then fails on the length check.
            barcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The mParam1 check keeps this from running in prefilled mode, where the field
                    // is disabled and already resolved.
                    if ((mParam1 == null) && (barcode.getText().length() == 12) && option.equals("accessories")) {
                        getUpc(barcode.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Runs last so that in bundle mode it can hide the code field configured above and
            // reuse the remarks field as a comments box.
            bundleChecks();
        }
        return rootView;
    }

    /**
     * Posts a bundle stock-in. The chosen description is mapped back to its ASIN, and the selected
     * quantity text and the remarks are sent. The response handling matches the other submit
     * methods: status "0" shows the server message, "-1" opens a dialog, and "2" shows the message
     * and leaves the screen.
     */
    private void onSubmitCalledForBundle() {
        // The button is disabled and blanked while the request runs so it cannot be sent twice;
        // each handled response path below sets it back to "SUBMIT".
        loading.setVisibility(View.VISIBLE);
        loading.show();
        submit.setEnabled(false);
        submit.setText("");
        JSONStringer data = null;
        try {

            String asin = "";
            ProductModel.Data.Product model = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];
            // The loop does not stop at a match, so if two devices share a description the later
            // one's ASIN is sent. If nothing matches, an empty ASIN is sent.
            for (int i = 0; i < model.getDevice().length; i++) {
                if (asin_spinner.getSelectedItem().toString().equals(model.getDevice()[i].getDescription())) {
                    asin = model.getDevice()[i].getAsin();
                }
            }

            // The uniquecode and device preferences and the token are sent with every request from
            // this screen, alongside the product's sku and sub-category.
            String uniqueID = PreferenceConfigration.getPreference("uniquecode");

            data = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(uniqueID)
                    .key("quantity").value(quantity_spinner.getSelectedItem().toString())
                    .key("asin").value(asin)
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UI updates in both callbacks go through runOnUiThread so they run on the main thread
        // whichever thread delivers the callback.
        OKhttpConnect.doPosttRequestWithLoader("https://retail.example/api/retailer/stock/stock_in_bundle", data.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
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
            public void onResponse(final String response) {
                // A null or empty body is reported as a failed transaction and the button is
                // restored.
                if (response == null || response.isEmpty()) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                            loading.setVisibility(View.GONE);
                            loading.hide();
                            submit.setEnabled(true);
                            submit.setText("SUBMIT");
                        }
                    });
                } else {
                    try {

                        JSONObject object = new JSONObject(response);
                        // getString throws if "status" or "message" is missing or the body is not
                        // JSON. The catch at the end then restores the button without showing any
                        // message.
                        String status = object.getString("status");
                        final String msg = object.getString("message");

                        // Status values other than "0", "-1" and "2" match no branch, so the
                        // loader stays visible and the button stays disabled.
                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    submit.setEnabled(true);
                                    submit.setText("SUBMIT");
                                }
                            });

                        } else if (status.equals("-1")) {


                            final String restartAppMsg = object.getString("message");

                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Compares the message with itself, so the dialog is shown for
                                    // every status "-1" response.
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        submit.setEnabled(true);
                                        submit.setText("SUBMIT");
                                    }
                                }
                            });

                        } else if (status.equals("2")) {
                            final String message = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    // Pops only when the back stack has an entry; the loader and
                                    // button are reset inside that branch only.
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        submit.setEnabled(true);
                                        submit.setText("SUBMIT");
                                    }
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
     * Acts only when product data is loaded and the selected product's sub-category equals
     * "Bundle" exactly (case-sensitive). It then fills the quantity and ASIN spinners, hides the
     * code field and shows the remarks field as comments. For example, a bundle with three devices
     * gives an ASIN spinner of four entries: the prompt plus three descriptions.
     */
    private void bundleChecks() {

        if (MainActivity.ProductData != null) {
            ProductModel.Data.Product model = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];

            if (model.getSub_category().equals("Bundle")) {

                isbundle = true;
                quantity_spinner = rootView.findViewById(R.id.quantity_spinner);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, quantity);
                quantity_spinner.setAdapter(adapter);

                asin_spinner = rootView.findViewById(R.id.bundle_asin_spinner);
                // The prompt goes in first so that position 0 means nothing was chosen, matching
                // the check in the submit click handler.
                asin_spinnerAdapterList.add("Select ASIN");

                ProductModel.Data.Product model2 = MainActivity.ProductData[skuPostion].getProduct()[subcategoryPosition];

                for (int i = 0; i < model2.getDevice().length; i++) {
                    asin_spinnerAdapterList.add(model2.getDevice()[i].getDescription());
                }


                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, asin_spinnerAdapterList);
                asin_spinner.setAdapter(adapter1);

                code_et_layout.setVisibility(View.GONE);
                barcode.setVisibility(View.GONE);

                bundle_asin_spinner_layout.setVisibility(View.VISIBLE);
                asin_spinner.setVisibility(View.VISIBLE);
                quantity_spinner_layout.setVisibility(View.VISIBLE);
                quantity_spinner.setVisibility(View.VISIBLE);

                remarks.setVisibility(View.VISIBLE);
                remarks_et_layout.setVisibility(View.VISIBLE);

                remarks.setHint("Comments");
            }
        }
    }

    /**
     * Posts a device stock-in with the DSN and remarks. On status "0" it shows the message and may
     * offer a follow-up dialog; on "2" it shows the message and returns to the previous screen.
     */
    private void onSubmitCalled() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        submit.setEnabled(false);
        submit.setText("");
        JSONStringer data = null;
        try {

            String uniqueID = PreferenceConfigration.getPreference("uniquecode");

            data = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("option").value(option)
                    .key("uniquecode").value(uniqueID)
                    .key("dsn").value(barcode.getText().toString())
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retail.example/api/retailer/stock/stock_in", data.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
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
            public void onResponse(final String response) {
                // Logs the raw response, including null, at error level under the "stock in " tag.
                Log.e("stock in ", "" + response);
                if (response == null || response.isEmpty()) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                            loading.setVisibility(View.GONE);
                            loading.hide();
                            submit.setEnabled(true);
                            submit.setText("SUBMIT");
                        }
                    });
                } else {
                    try {

                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        final String msg = object.getString("message");

                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    // These two exact server messages lead to the DSN issue
                                    // dialog. The heading text passed to logoutDialog also decides
                                    // where its YES button navigates.
                                    if (msg.equals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.") || msg.equals("Raise DSN issue.")) {
                                        try {
                                            logoutDialog("Raise DSN issue !");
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
                                        // A DSN that is already stocked in or sold out needs no ticket
                                        if (!msg.equals("This DSN is already stock in") && !msg.equals("This DSN is already sold out")) {
                                            try {
                                                // Any other failure message gets the ticket dialog;
                                                // logoutDialog treats every heading except "Raise
                                                // DSN issue !" as a ticket request.
                                                logoutDialog("Raise Ticket !");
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

                        } else if (status.equals("-1")) {


                            final String restartAppMsg = object.getString("message");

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

                        } else if (status.equals("2")) {


                            final String message = object.getString("message");
                            // The rootView check and the isAdded guard below keep the pop from
                            // touching the fragment manager after the fragment has left its
                            // activity.
                            if (rootView != null) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        try {
                                            if (isAdded() && getFragmentManager().getBackStackEntryCount() >= 1)
                                                getFragmentManager().popBackStack();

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
     * Shows a full-screen dialog with the given heading and a YES button; touching outside does
     * not dismiss it. YES closes it and replaces the current screen through MainActivity. Only the
     * exact text "Raise DSN issue !" opens SupportFsnIssueFragment; any other text opens
     * TicketRaiseFragment. Failures while building or showing the dialog are printed and
     * swallowed.
     */
    public void logoutDialog(final String text) {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button btn_yes = mDailog.findViewById(R.id.yes);
            AppCompatTextView tv_heading = mDailog.findViewById(R.id.heading);
            btn_yes.setText("YES");
            tv_heading.setText(text);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    if (text.equals("Raise DSN issue !")) {
                        try {
                            SupportFsnIssueFragment fragment = new SupportFsnIssueFragment();
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "FSN Issue", "FSN Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Asks MainActivity to load ticket subjects only when its shared list
                            // is still empty, before the ticket screen opens.
                            if (MainActivity.ticketSubject.size() == 0) {
                                ((MainActivity) MainActivity.context).ticketSubject();
                            }
                            TicketRaiseFragment fragment = new TicketRaiseFragment();
                            Bundle bundle = new Bundle();
                            // Passed as the string "true", not a boolean, so the receiving
                            // fragment has to read it with getString.
                            bundle.putString("FsnRelated", "true");
                            fragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Raise Ticket", "Raise Ticket");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the accessory list held by DashboardMainFragment and writes the ASIN of the first
     * accessory whose UPC equals the input. Entries checked before a match clear the field.
     * Example: for entries with UPCs X then Y and input Y, the first clears the field and the
     * second fills it. With no match, every entry clears it and a snackbar reports the UPC as
     * incorrect.
     */
    private String getUpc(String uniqueUpc) {

        try {
            // An empty list skips the loop and leaves any earlier ASIN in the field. Any
            // exception, such as a null list, is swallowed and the field keeps whatever was
            // written last.
            for (ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {
                if ((uniqueUpc.equals(accessory.getUpc()))) {
                    asinEdt.setText(accessory.getAsin());
                    break;
                }else{
                    asinEdt.setText("");
                }
            }
            if(asinEdt.getText().toString() != null && asinEdt.getText().toString().equals("")){
                UtilityMethods.ShowSnackBarNotification("UPC is incorrect.");
            }
            return "";
        } catch (Exception e) {

        }
        return "";

    }

    /**
     * Posts an accessory stock-in. The UPC from the code field goes under the "dsn" key, along
     * with the looked-up ASIN, the typed count and the remarks.
     */
    private void onSubmitCalledAccessories() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        submit.setEnabled(false);
        submit.setText("");
        JSONStringer data = null;
        try {

            String uniqueID = PreferenceConfigration.getPreference("uniquecode");

            data = new JSONStringer()
                    .object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("quantity").value(accessoryCount.getText())
                    .key("dsn").value(barcode.getText())
                    .key("asin").value(asinEdt.getText())
                    .key("option").value(option)
                    .key("uniquecode").value(uniqueID)
                    .key("msg").value(remarks.getText().toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retail.example/api/retailer/accessory/stock_in", data.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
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
            public void onResponse(final String response) {
                if (response == null || response.isEmpty()) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Transaction is failed");
                            loading.setVisibility(View.GONE);
                            loading.hide();
                            submit.setEnabled(true);
                            submit.setText("SUBMIT");
                        }
                    });
                } else {
                    try {

                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        final String msg = object.getString("message");

                        // In this path status "0" is handled like success: the message is shown
                        // and the screen is popped when the back stack has an entry.
                        if (status.equals("0")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            submit.setEnabled(true);
                                            submit.setText("SUBMIT");
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit.setEnabled(true);
                                                submit.setText("SUBMIT");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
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

                        } else if (status.equals("-1")) {


                            final String restartAppMsg = object.getString("message");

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

                        } else if (status.equals("2")) {
                            final String message = object.getString("message");
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    // Status "2" pops through the activity's support fragment
                                    // manager rather than the fragment's own, and resets the
                                    // loader and button after the pop.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        submit.setEnabled(true);
                                        submit.setText("SUBMIT");
                                    }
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

}
