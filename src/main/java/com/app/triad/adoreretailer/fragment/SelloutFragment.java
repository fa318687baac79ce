/*
 * Collects one sell-out record for a scanned item and posts it to the server as a multipart
 * request: the JSON form data plus an optional proof photo. onCreateView builds the form once and
 * runs its setup in a fixed order. paymentSpinner binds remarks_spinner, typeOfSaleData loads the
 * type-of-sale catalogue in the background, CheckIfCombo sets isCombo, backdatedSpinner builds the
 * sale-date list, preBook creates the ticket adapter and ticketIDFetch fills it and picks the
 * remarks list. The submit button checks the invoice, name, phone and email fields, then calls
 * onSubmitCalledAccess, onSubmitCalledCombo or onSubmitCalled. The type-of-sale dialogs write the
 * shared position and string fields that those submit methods read. pathOfPic is set by the camera
 * or gallery flow, passed through compress in onActivityResult, and sent as sale_proof.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.triad.adoreretailer.Dialog.DialogSelloutSalesAttributes;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.MyPojo;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.models.TypeOfSaleModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.SiliCompressor;
import com.app.triad.adoreretailer.utility.StaticObjectClass;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Instances are reused through the cached rootView, so every listener and adapter is set up once
 * per view and keeps its state while the fragment sits on the back stack.
 */
public class SelloutFragment extends Fragment {


    /**
     * Request code for the camera capture intent. onActivityResult uses it to tell the capture
     * result apart from a gallery pick.
     */
    private static final int OPEN_CAMERA = 12;
    /**
     * Request code for the gallery chooser. onActivityResult reads the picked image's file path
     * only when this code comes back with RESULT_OK.
     */
    private static final int OPEN_GALLERY = 11;
    /**
     * Argument key for the scanned code. When present, the barcode field is prefilled with it and
     * locked, and for accessories it is also the UPC looked up by getUpc.
     */
    private final String ARG_PARAM1 = "param1";
    LinearLayout backdated_lay;
    private String mParam1, mModelName, option, activity_code;
    EditText barcode;
    Context mCtx;
    private View rootView;
    ImageView upload_btn;
    /**
     * Absolute path of the proof photo. A null, empty or literal "null" value means no photo, and
     * the submit methods then add aboutphoto=nophoto.
     */
    String pathOfPic;
    EditText email, invoiceNo, name, phone, price;
    /**
     * Number of past days offered in the sale-date spinner, read from the "Allow Day" preference.
     * At zero, only the current date is listed.
     */
    int allowday = 0;
    TextView imageName, appCompatButtonSubmit;
    AppCompatSpinner backdated_spinner;
    AppCompatSpinner payment_spinner;
    AppCompatSpinner ticketId_spinner;
    AppCompatSpinner backdated_reason_spinner;
    AppCompatSpinner remarks_spinner;
    EditText backdated_remarks;
    private String fsnId;
    private AVLoadingIndicatorView loading;
    /**
     * Index into MainActivity.ProductData that CheckIfCombo uses to find this sku's product
     * entries.
     */
    int skuPostion;
    String skuSubName;
    EditText asinEdt;
    int subcategoryPosition;
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;
    /**
     * Zero means that part of a type-of-sale attach has not been chosen. Any zero makes the submit
     * methods reject a "Smart Home Attach" or "Reverse Attach" remark.
     */
    public int positionProduct = 0, positionBrand = 0, positionVariant = 0;
    /**
     * Display text of the chosen product, brand and variant. These are sent as product, brand and
     * variant only for the two attach remarks.
     */
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    /**
     * Stays null until the type_of_sale response with status "1" is parsed. Both type-of-sale
     * dialogs refuse to open while it is null and request it again instead.
     */
    public TypeOfSaleModel typeOfSaleModel;

    private String sku;
    TextView tv_show_selected_sales_item;
    TextView tv_show_selected_sales_item2;
    ArrayAdapter<String> TicketarrayAdapter2;
    /**
     * Backing list of TicketarrayAdapter2. Index 0 is always the "Select Ticket ID" placeholder,
     * and fetched ids are appended after it, so a size above 1 means at least one real ticket
     * exists.
     */
    ArrayList<String> ticketIds = new ArrayList<>();
    /**
     * Set to true by CheckIfCombo and never reset in this class. When true, device and fallback
     * submits go to onSubmitCalledCombo instead of onSubmitCalled.
     */
    boolean isCombo=false;
    public SelloutFragment() {}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the activity's static toolbar, so MainActivity must already have
        // assigned it before this fragment is attached.
        MainActivity.toolbar.setTitle("Sell Out");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        // The whole setup, including the six setup calls at the end of this block, runs only while
        // rootView is null. A fragment returning from the back stack gets its old view back
        // without a second placeholder ticket or duplicate requests.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            asinEdt = rootView.findViewById(R.id.asinEdt);
            tv_show_selected_sales_item = rootView.findViewById(R.id.tv_show_selected_sales_item);
            tv_show_selected_sales_item2 = rootView.findViewById(R.id.tv_show_selected_sales_item2);
            // An empty preference keeps allowday at zero. A value that isn't an integer makes
            // parseInt throw NumberFormatException, and nothing here catches it.
            if(!PreferenceConfigration.getPreference("Allow Day").equals("")) {
                allowday = Integer.parseInt(PreferenceConfigration.getPreference("Allow Day"));
            }
            // Without arguments, option stays null, and the option.equals calls below and in
            // backdatedSpinner dereference it, so callers are expected to supply "option".
            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
                mModelName = getArguments().getString("model");
                option = getArguments().getString("option");
                skuPostion = getArguments().getInt("skuposition");
                skuSubName = getArguments().getString("skuSubName");
                subcategoryPosition = getArguments().getInt("subPosition");
                // Given when the sale is made from an activity's stock.
                activity_code = getArguments().getString("activity_code");
                // Only accessory sales carry a separate fsn_id. onSubmitCalledAccess sends it as
                // dsn, while the scanned code goes out as product_serial_no.
                if(option.equals("accessories")){
                    fsnId=getArguments().getString("fsn_id");
                }
                sku = getArguments().getString("sku");
            }
            // The ASIN field is display only. getUpc fills it for accessories when the scanned UPC
            // matches a known accessory.
            asinEdt.setEnabled(false);
            barcode = rootView.findViewById(R.id.code);
            // A code passed in from the scanner can't be edited, so the submitted dsn or serial
            // always matches what was scanned.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }
            price = rootView.findViewById(R.id.customer_price);
            invoiceNo = rootView.findViewById(R.id.customer_purchase_invoice);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);

            loading = rootView.findViewById(R.id.loading);
            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);

            // Opens the camera-or-gallery chooser. The picked or captured image ends up in
            // pathOfPic through onActivityResult.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    imageUploadDialog();
                }
            });

            // Validation runs in a fixed order, invoice, then name, then the barcode/option
            // branch, so only the first failing check shows its toast.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getText().toString() returns a String, so in practice the isEmpty test is
                    // the check that rejects a blank invoice.
                    if (invoiceNo.getText().toString() == null || invoiceNo.getText().toString().isEmpty()) {

                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    } else if (name.getText().toString() == null || name.getText().toString().isEmpty()) {


                        Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                    } else if ((barcode.getText().toString().length() == 16) && option.equals("device")) {

                        // Device with a 16-character code. The phone number is optional, but if
                        // one is typed its length must be exactly 10; only the length is checked,
                        // not whether the characters are digits.
                        if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {

                            // Both tests hold only for an empty email, so a blank email skips
                            // emailValidator and the sale is submitted straight away.
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                if(!isCombo){
                                    onSubmitCalled();}
                                else{
                                    onSubmitCalledCombo();
                                }

                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                            } else {
                                // A non-blank email must match emailValidator, otherwise nothing
                                // is submitted. Example: "user@mail" has no final dot-letters part
                                // and is refused.
                                if (emailValidator(email.getText().toString())) {
                                    if(!isCombo){
                                        onSubmitCalled();}
                                        else{
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Example: "98765" has length 5, so it shows the 10-digit toast. Any
                            // 10-character entry, digits or not, passes this check.
                            if (phone.getText().toString().length() == 10) {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if(!isCombo){
                                        onSubmitCalled();}
                                    else{
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        if(!isCombo){
                                            onSubmitCalled();}
                                        else{
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if ((barcode.getText().toString().length()== 12) && option.equals("accessories")) {
                        // Accessory with a 12-character code, which getUpc treats as a UPC. The
                        // phone and email rules match the device branch, but the only target is
                        // onSubmitCalledAccess, whatever isCombo is.
                        if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {

                                onSubmitCalledAccess();

                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                            } else {
                                if (emailValidator(email.getText().toString())) {
                                    onSubmitCalledAccess();

                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (phone.getText().toString().length() == 10) {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    onSubmitCalledAccess();

                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledAccess();

                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {

                        // Every other combination lands here, including an accessory whose code
                        // isn't 12 characters long and a device whose code isn't 16. These go
                        // through onSubmitCalled or onSubmitCalledCombo with the same phone and
                        // email rules.
                        if (phone.getText().toString().isEmpty() || phone.getText().toString().equals("")) {
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                if(!isCombo){
                                    onSubmitCalled();}
                                else{
                                    onSubmitCalledCombo();
                                }
                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                            } else {
                                if (emailValidator(email.getText().toString())) {
                                    if(!isCombo){
                                        onSubmitCalled();}
                                    else{
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (phone.getText().toString().length() == 10) {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if(!isCombo){
                                        onSubmitCalled();}
                                    else{
                                        onSubmitCalledCombo();
                                    }
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        if(!isCombo){
                                            onSubmitCalled();}
                                        else{
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
            });
            // Looks up the ASIN for the scanned UPC. mParam1 is the same code that was placed in
            // the barcode field.
            if (option.equals("accessories")) {
                getUpc(mParam1);
            }

        // Order matters. paymentSpinner assigns remarks_spinner before ticketIDFetch's callback
        // sets its adapter. preBook creates TicketarrayAdapter2 before the callback notifies it.
        // backdatedSpinner assigns backdated_remarks before the remarks listener can first run.
        paymentSpinner();
        typeOfSaleData();
        CheckIfCombo();

        backdatedSpinner();
        preBook();
        ticketIDFetch();}

        return rootView;
    }

    /**
     * Loads the ticket ids the server holds for this sku and sub category and appends them after
     * the placeholder. remarks_spinner is given its adapter only in this response, or the plain
     * remarks list when the request fails, so the choice of remarks list depends on what comes
     * back here.
     */
    private void ticketIDFetch() {
        // The ASIN goes out under "asin" from mModelName. A null sku or model is written as JSON
        // null by JSONStringer rather than left out.
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer userdetails = null;
        try {
            userdetails = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(skuSubName)
                    .key("uniquecode").value(uniquecode)
                    .key("asin").value(mModelName)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while building the body leaves userdetails null, and no request is sent.
        // remarks_spinner then never gets an adapter.
        if (userdetails == null) {
            return;
        }
        // The network callbacks run off the main thread, so every view change is posted through
        // runOnUiThread on MainActivity.context.
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/ticket/sellout_ticket_list", userdetails.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been released by the time the request fails, so the
                        // fallback remarks list is applied only while rootView still exists.
                        if (rootView != null) {
                            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                            remarks_spinner.setAdapter(dataAdapter3);
                        }
                    }
                });
            }

            @Override
            public void onResponse(String message) {
                String msgg;

                // A null or empty body, or any parse error including an absent "message" key,
                // skips adapter setup, and remarks_spinner stays without items.
                if (message != null && !message.isEmpty()) {

                    try {
                        JSONObject responceVal = new JSONObject(message);

                        String servercode = responceVal.getString("status");
                        msgg = responceVal.getString("message");
                        final ArrayList<String> fetchedIds = new ArrayList<>();
                        // Ids are read only for status "1". Any other status yields an empty list,
                        // so the plain remarks list is chosen below.
                        if (servercode.equals("1")) {

                            JSONArray jsonArray = responceVal.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                fetchedIds.add(jsonObject.getString("ticket_id"));
                            }
                        }
                        // fetchedIds is filled on the network thread and merged into ticketIds
                        // only on the UI thread, because ticketIds backs an adapter.
                        if (rootView != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // ArrayAdapter keeps the list it was built with, so adding to
                                    // ticketIds and calling notifyDataSetChanged is enough to show
                                    // the new ids in ticketId_spinner.
                                    if (rootView != null) {
                                        ticketIds.addAll(fetchedIds);
                                        // Example: one fetched id gives size 2, so the prebook
                                        // remarks list, which can include "Pre-Booked Sale", is
                                        // used. No ids leave only the placeholder, giving size 1
                                        // and the plain list.
                                        if (ticketIds.size() > 1) {
                                            TicketarrayAdapter2.notifyDataSetChanged();
                                            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks_prebook));
                                            remarks_spinner.setAdapter(dataAdapter3);
                                        } else {
                                            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                                            remarks_spinner.setAdapter(dataAdapter3);
                                        }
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
     * Must run before ticketIDFetch because the response handler calls notifyDataSetChanged on
     * TicketarrayAdapter2. The spinner stays hidden until "Pre-Booked Sale" is chosen.
     */
    private void preBook() {
        // Runs once per view because of the rootView guard in onCreateView, so the placeholder is
        // never duplicated.
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = rootView.findViewById((R.id.ticketId_spinner));
        TicketarrayAdapter2 = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);
    }

    /**
     * Posts a combo sale to the bundle endpoint. Its checks and fields match onSubmitCalled,
     * except that "model" is not sent and a JSON error restores the button and stops.
     */
    private void onSubmitCalledCombo() {
        // Position 0 of the remarks list is its prompt entry. A visible spinner still on it blocks
        // the submit.
        if (remarks_spinner.getVisibility() == View.VISIBLE) {
            if (remarks_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (backdated_remarks.getVisibility() == View.VISIBLE) {
            if (backdated_remarks.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The loader is shown and the button disabled and blanked before the request, so a second
        // tap can't send a duplicate. Every early return and failure path below restores "SUBMIT".
        loading.setVisibility(View.VISIBLE);
        loading.show();
        appCompatButtonSubmit.setEnabled(false);
        appCompatButtonSubmit.setText("");
        JSONObject param = new JSONObject();
        try {
            // Ticket id is sent only for a pre-booked sale, because the remarks listener shows
            // ticketId_spinner for "Pre-Booked Sale" alone. The placeholder text is sent if no
            // ticket was picked.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                param.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // The payment spinner is hidden unless trade_type is MT or LFR. A hidden spinner sends
            // an empty payment_mode.
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                param.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                param.put("payment_mode", "");
            }
            param.put("uniquecode", uniquecode);
            // Without an activity_code put adds nothing, so a store sale carries no activity_id.
            param.put("activity_id", activity_code);
            param.put("dsn", barcode.getText().toString());
            param.put("invoice_no", "" + invoiceNo.getText());
            param.put("cus_name", "" + name.getText());
            param.put("cus_mob", "" + phone.getText());
            // JSONObject.put with a null value removes the key, so a null mModelName, sku or
            // skuSubName is simply absent from the body.
            param.put("asin", mModelName);
            param.put("option", option);
            param.put("email", "" + email.getText());
            param.put("price", "" + price.getText());
            param.put("token", UtilityMethods.tokenValue());
            param.put("sku", sku);
            param.put("sub_category", skuSubName);
            param.put("device", PreferenceConfigration.getPreference("device").toString());
            // "Others (Please specify)" sends the typed text as other_remarks and puts no product,
            // brand or variant keys.
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                param.put("other_remarks",backdated_remarks.getText().toString());
            } else {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                // Both attach remarks need a completed selection. Submitting with any position at
                // zero resets the remark to the prompt entry, and that selection event clears the
                // positions and hides the summary labels.
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") ||
                        remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    // Example: product and brand chosen but the dialog closed before a variant
                    // gives positionVariant 0, so the user must pick the attach remark again.
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                        return;
                    }
                    param.put("product", stringProduct);
                    param.put("brand", stringBrand);
                    param.put("variant", stringVariant);
                } else {
                    param.put("product", "");
                    param.put("brand", "");
                    param.put("variant", "");
                }
            }
            // The reason spinner is visible only when a date after position 0 is chosen. The
            // current date therefore sends an empty reason, and a past date sends the chosen
            // reason.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                param.put("sale_date", "" + backdated_spinner.getSelectedItem());
                param.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                param.put("sale_date", "" + backdated_spinner.getSelectedItem());
                param.put("reason", "");
            }
            String params = param.toString();
            // Added after the params string was built, but the request below serialises param
            // again, so aboutphoto is included in what is sent.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                param.put("aboutphoto", "nophoto");
            }
        } catch (Exception e) {
            // Only a JSON build error lands here. The loader is hidden and the button restored so
            // the form can be sent again.
            e.printStackTrace();
            loading.setVisibility(View.GONE);
            loading.hide();
            appCompatButtonSubmit.setEnabled(true);
            appCompatButtonSubmit.setText("SUBMIT");
            return;
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON body goes in the multipart field "all_data" and the photo at pathOfPic in
        // "sale_proof".
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://retail-api.example/api/retailer/sellout/echo_bundle", param.toString(), pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                    public void run() {
                        // A transport failure only restores the button. No message is shown, and
                        // the entered data stays in the form for a retry.
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                    }
                });
            }

            @Override
            public void onResponse(String message) {
                String msgg;
                try {
                    JSONObject responceVal = new JSONObject(message);
                    String servercode = responceVal.getString("status");
                    msgg = responceVal.getString("message");
                    // Status "0" is a server rejection. The message is shown and the form
                    // re-enabled. A status outside "0", "-1" and "2" leaves the loader running and
                    // the button disabled.
                    if (servercode.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgg);
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                appCompatButtonSubmit.setEnabled(true);
                                appCompatButtonSubmit.setText("SUBMIT");
                            }
                        });
                    } else if (servercode.equals("-1")) {

                        // Status "-1" sends the server message to UtilityMethods.requestDialog.
                        final String restartAppMsg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message is compared with itself, so this block runs for
                                // every "-1" response.
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    appCompatButtonSubmit.setEnabled(true);
                                    appCompatButtonSubmit.setText("SUBMIT");
                                }
                            }
                        });

                    } else if (servercode.equals("2")) {
                        // Status "2" is the accepted sale. The message is shown and the fragment
                        // is popped off the back stack when it has an entry there.
                        final String msgggg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgggg);


                                try {
                                    // If the fragment manager can't be reached, the button is
                                    // restored so the user isn't left with a disabled form.
                                    if (getFragmentManager().getBackStackEntryCount() >= 1)
                                        getFragmentManager().popBackStack();
                                } catch (Exception e) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                                        public void run() {
                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            appCompatButtonSubmit.setEnabled(true);
                                            appCompatButtonSubmit.setText("SUBMIT");
                                        }
                                    });
                                }


                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                                    // Runs after the pop attempt whether or not it succeeded, so
                                    // the loader is always hidden after a status "2".
                                    public void run() {
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        appCompatButtonSubmit.setEnabled(true);
                                        appCompatButtonSubmit.setText("SUBMIT");
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {

                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                        // A response that isn't valid JSON, lacks "status" or "message", or
                        // arrives after getActivity() returns null ends here and restores the form
                        // through MainActivity.context.
                        public void run() {
                            loading.setVisibility(View.GONE);
                            loading.hide();
                            appCompatButtonSubmit.setEnabled(true);
                            appCompatButtonSubmit.setText("SUBMIT");
                        }
                    });
                }
            }
        });
    }

    /**
     * A sku counts as a combo when any product in its ProductData entry has the same sub category
     * and a no_of_fsn above 1. Example: no_of_fsn "2" sets isCombo, while "1" leaves it false.
     */
    private void CheckIfCombo() {
        try {
            // ProductData is indexed by skuPostion from the arguments, so the index must be within
            // the array loaded by MainActivity.
            for (int i = 0; i < MainActivity.ProductData[skuPostion].getProduct().length; i++) {
                // A null sub category, a non-numeric no_of_fsn or a null product array throws and
                // is treated the same as having no data.
                if (MainActivity.ProductData[skuPostion].getProduct()[i].getSub_category().equals(skuSubName) && Integer.parseInt(MainActivity.ProductData[skuPostion].getProduct()[i].getNo_of_fsn()) > 1) {
                    this.isCombo=true;
                }
            }
        } catch (Exception e) {
            // On any failure the product list is requested again and the fragment is closed, so
            // the sale is started again once data is present.
            Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
            ((MainActivity) MainActivity.context).fetchProductlist();
            if ((getFragmentManager().getBackStackEntryCount() >=1)) {
                getFragmentManager().popBackStack();

            }
        }
    }

    /**
     * Also binds remarks_spinner, so this must run before ticketIDFetch's response sets the
     * remarks adapter.
     */
    private void paymentSpinner() {
        payment_spinner = rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = rootView.findViewById(R.id.remarks_spinner);
        // Position 0 of select_payment_mode is the prompt that the submit methods reject.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(dataAdapter1);

        // Each selection first hides the summary labels, the ticket spinner and backdated_remarks
        // and zeroes the three positions, then shows only what the new remark needs. Switching
        // remark therefore discards an earlier attach choice.
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Because backdated_remarks is hidden here, the visibility that backdatedSpinner
                // gives it for devices lasts only until the first remarks selection event.
                tv_show_selected_sales_item2.setVisibility(View.GONE);
                tv_show_selected_sales_item.setVisibility(View.GONE);
                ticketId_spinner.setVisibility(View.GONE);
                backdated_remarks.setVisibility(View.GONE);
                positionProduct = 0;
                positionBrand = 0;
                positionVariant = 0;
                // Exact text match, so these checks depend on the wording in the remarks string
                // arrays.
                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    backdated_remarks.setVisibility(View.VISIBLE);
                }
                if (remarks_spinner.getSelectedItem().toString().equals("Reverse Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod2();
                }
                if (remarks_spinner.getSelectedItem().toString().equals("Smart Home Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod();
                }
                // Only this remark reveals ticketId_spinner, which is what makes the submit
                // methods send ticket_id.
                if (remarks_spinner.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // With nothing selected, the smart home attach dialog is opened.
                typeofSaleMethod();
            }
        });


        tv_show_selected_sales_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeofSaleMethod();
            }
        });
        tv_show_selected_sales_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeofSaleMethod2();
            }
        });
        // Payment mode is collected only for MT and LFR trade types. For everyone else the spinner
        // is hidden and submits send an empty payment_mode.
        if (PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT") || PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR")) {

        } else {
            payment_spinner.setVisibility(View.GONE);
        }
    }


    /**
     * Must run before any remarks selection is handled, since the remarks listener and submit
     * checks use backdated_remarks and backdated_reason_spinner assigned here.
     */
    private void backdatedSpinner() {

        backdated_spinner = rootView.findViewById(R.id.backdated_spinner);

        backdated_lay = rootView.findViewById(R.id.backdatedLay);
        backdated_remarks = rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = rootView.findViewById(R.id.backdated_reason_spinner);
        // Reasons come from the static list on SplashActivity, and position 0 is treated as the
        // prompt that submit rejects while the spinner is visible.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, SplashActivity.backdated_reasons);
        backdated_reason_spinner.setAdapter(dataAdapter1);


        // Position 0 is the current date, so a reason is asked for only when a past date is
        // chosen.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only devices get a selectable sale date. For other options every date control is hidden,
        // and the date spinner has no adapter.
        if (option.equals("device")) {
            backdated_remarks.setVisibility(View.VISIBLE);
            backdated_lay.setVisibility(View.VISIBLE);
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String> backdatedSale = new ArrayList<String>();

            // Sale dates are listed as yyyy-MM-dd strings, and the submit methods send the
            // selected one as sale_date.
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Calendar myCal = Calendar.getInstance();
                // The "Time" preference holds date and time with no separator between them. If it
                // fails to parse, the list stays empty and the date spinner has no items.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", java.util.Locale.ENGLISH);
                Date currentTime = formatter.parse(PreferenceConfigration.getPreference("Time"));
                //Setting the date to the given date
                myCal.setTime(currentTime);

                // Today's date first, then one entry per allowed backdated day
                String currentdate = sdfDate.format(myCal.getTime());
                backdatedSale.add(currentdate);
                // Example: allowday 3 gives four entries, the current date then one, two and three
                // days earlier. Calendar.add carries across month and year boundaries.
                if (allowday != 0) {
                    for (int i = 0; i < allowday; i++) {
                        myCal.add(Calendar.DAY_OF_MONTH, -1);
                        currentdate = sdfDate.format(myCal.getTime());
                        backdatedSale.add(currentdate);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The list built above is fixed for this view, so an allowed-day change takes effect
            // only when a new view is created.
            ArrayAdapter<String> TicketarrayAdapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, backdatedSale);
            backdated_spinner.setAdapter(TicketarrayAdapter);
        } else {
            // With the reason spinner hidden, the device-only date and reason checks in the submit
            // methods don't apply.
            backdated_lay.setVisibility(View.GONE);
            backdated_remarks.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills asinEdt with the ASIN of the accessory whose UPC equals upcCode, stopping at the first
     * match. The return value is always an empty string, so callers rely only on the field's text.
     */
    private String getUpc(String upcCode) {
        try {
            for (ProductModel.Data.Product.Accessory accessories : DashboardMainFragment.itemAccessoryListModels
            ) {
                // Accessories without a UPC are skipped without touching the field.
                if (accessories.getUpc() == null) {
                    continue;
                } else {
                    // Each non-matching entry before a match blanks the field, so a match anywhere
                    // leaves only its ASIN and no match leaves the field empty.
                    if (upcCode.equals(accessories.getUpc())) {
                        asinEdt.setVisibility(View.VISIBLE);
                        asinEdt.setText(accessories.getAsin());
                        break;
                    } else {
                        asinEdt.setText("");
                    }
                }

            }
            // An empty field after the loop means no accessory matched. Example: a scanned UPC
            // absent from the list gives the "UPC is incorrect" toast, and so does a match whose
            // ASIN is empty.
            if (asinEdt.getText().toString() == null || asinEdt.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
            }

            // A null accessory list or null upcCode throws and is swallowed, so the method returns
            // quietly with no toast.
            return "";
        } catch (Exception q) {

        }
        return "";
    }

    /**
     * Whole-string match. The local part is letters, digits, underscore or hyphen in dot-separated
     * runs. The domain is letters or digits in dot-separated labels, ending in a dot and at least
     * two letters.
     */
    public boolean emailValidator(String emailgiven) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailgiven);
        return matcher.matches();
    }

    /**
     * Returns null when there is no global data or no earn-product models, and a list of each
     * model's data_to_send otherwise. Callers must handle null.
     */
    private ArrayList<String> getList() {
        ArrayList<String> stringArrayList = null;
        if (StaticObjectClass.gobalData != null) {

            MyPojo.Models_earn_product[] models_earn_products = StaticObjectClass.gobalData.getModels_earn_product();

            if (models_earn_products != null) {
                stringArrayList = new ArrayList<String>();
                for (MyPojo.Models_earn_product models_earn_product : models_earn_products
                ) {
                    stringArrayList.add(models_earn_product.getData_to_send());

                }
            }
        }
        return stringArrayList;
    }

    /**
     * The dialog offers a gallery option, under the id "phone", and a camera option. Each
     * dismisses the dialog before starting its flow.
     */
    public void imageUploadDialog() {

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") final View mConvertView = inflater.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(mConvertView);
        TextView gallery = mConvertView.findViewById(R.id.phone);
        TextView camera = mConvertView.findViewById(R.id.camera);
        final AlertDialog alert = builder.create();
        // Outside taps don't close the dialog, so it closes only through one of the two options.
        alert.setCanceledOnTouchOutside(false);
        alert.show();

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {

                alert.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Asks for the camera permission first, then storage. Each missing permission starts a request
     * and returns, and onRequestPermissionsResult takes no action, so the user taps the camera
     * option again after granting.
     */
    public void openCamera() {
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());

            return;
        }
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());

            return;
        }

        // createImageFile also sets pathOfPic, which is where the camera app writes the photo for
        // onActivityResult to pick up.
        File tempFile = null;
        try {
            tempFile = createImageFile();
        } catch (Exception iox) {
            iox.printStackTrace();
        }
// Continue only if the File was successfully created
        if (tempFile != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android N a plain file URI can't be passed to another app, so a FileProvider
            // content URI is used. Its authority, package name plus ".provider", must match the
            // provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext().getPackageName() + ".provider", tempFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before Android N the camera app receives a file URI to the same temporary file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            }
            startActivityForResult(takePictureIntent, OPEN_CAMERA);
        }
    }

    /**
     * Creates an empty JPEG in the public Pictures folder and records its path in pathOfPic.
     * Returns null, leaving pathOfPic unchanged, when the folder neither exists nor can be
     * created.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name follows "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_"; createTempFile then adds
        // a unique number and ".jpg".
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = null;
        if (storageDir.exists() || storageDir.mkdirs()) {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
            pathOfPic = image.getAbsolutePath();
        }
        return image;

    }

    /**
     * Needs read access to external storage before the picker is opened. Without it the permission
     * is requested and the user must choose the gallery again.
     */
    private void Uploadintentimage() {

        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());

            return;
        } else {
            Intent getIntent = new Intent(Intent.ACTION_PICK);
            getIntent.setType("image/*");

            Intent chooserIntent = Intent.createChooser(getIntent, "Select Picture");

            startActivityForResult(chooserIntent, OPEN_GALLERY);
        }
    }


    /**
     * Requests a single permission through the given activity with the supplied request code.
     */
    public void requestPermission(@NonNull String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permission}, requestCode);
    }

    /**
     * Permission results need no handling here. Camera and gallery flows check permissions again
     * on their next attempt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Returns true only when the context already holds the permission.
     */
    public boolean checkPermission(@NonNull final String permission, Context context, Activity
            activity) {

        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A dialog fragment offering the same camera and gallery choices as imageUploadDialog. Being
     * an inner class, it calls openCamera and Uploadintentimage on the enclosing fragment.
     */
    public class MessageDialogFragment extends DialogFragment {

        public MessageDialogFragment() {

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);

            TextView gallery = dialogView.findViewById(R.id.phone);
            TextView camera = dialogView.findViewById(R.id.camera);

            // The dialog is cancelled before the camera starts so it isn't left over the capture
            // screen.
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    openCamera();
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getDialog().cancel();
                    Uploadintentimage();
                }
            });


            builder.setView(dialogView);
            return builder.create();
        }


    }

    /**
     * Posts an accessory sale to the accessory endpoint. Unlike the other two submit paths, it has
     * no check for the remarks prompt entry and sends no sale_date or reason.
     */
    private void onSubmitCalledAccess() {

        // For accessories, backdated_remarks is shown only by the "Others (Please specify)"
        // remark, so this check asks for that text.
        if (backdated_remarks.getVisibility() == View.VISIBLE) {
            if (backdated_remarks.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "Mention type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        loading.setVisibility(View.VISIBLE);
        loading.show();
        appCompatButtonSubmit.setEnabled(false);
        appCompatButtonSubmit.setText("");
        JSONObject param = new JSONObject();
        try {
            // Same pre-booked rule as the other paths: ticket_id is sent only while
            // ticketId_spinner is visible.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                param.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                param.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                param.put("payment_mode", "");
            }
            param.put("uniquecode", uniquecode);
            // Without an activity_code put adds nothing, so a store sale carries no activity_id.
            param.put("activity_id", activity_code);
            // For accessories the scanned code is the product serial, and dsn carries the fsn_id
            // from the arguments.
            param.put("product_serial_no", "" + barcode.getText());
            param.put("invoice_no", "" + invoiceNo.getText());
            param.put("cus_name", "" + name.getText());
            param.put("cus_mob", "" + phone.getText());
            param.put("asin", mModelName);
            param.put("option", option);
            param.put("email", "" + email.getText());
            param.put("price", "" + price.getText());
            param.put("dsn", fsnId);
            param.put("token", UtilityMethods.tokenValue());
            param.put("sku", sku);
            param.put("sub_category", skuSubName);
            param.put("device", PreferenceConfigration.getPreference("device").toString());
            // If remarks_spinner has no adapter, getSelectedItem returns null and toString throws.
            // The empty catch below then lets the request go out with the fields put so far.
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                param.put("other_remarks",backdated_remarks.getText().toString());
            } else {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") ||
                        remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                        return;
                    }
                    param.put("product", stringProduct);
                    param.put("brand", stringBrand);
                    param.put("variant", stringVariant);
                } else {
                    param.put("product", "");
                    param.put("brand", "");
                    param.put("variant", "");
                }
            }

            // A null, empty or "null" path means no photo, and the server is told so through
            // aboutphoto.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                param.put("aboutphoto", "nophoto");
            }
        } catch (Exception e) {

        }
        // The JSON goes in "all_data" and the photo in "sale_proof", the same field names as the
        // device paths.
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://retail-api.example/api/retailer/accessory/sellout", param.toString(), pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                    public void run() {
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                    }
                });
            }

            @Override
            public void onResponse(String message) {
                String msgg;
                try {
                    JSONObject responceVal = new JSONObject(message);
                    String servercode = responceVal.getString("status");
                    msgg = responceVal.getString("message");
                    // Same status handling as the other paths. Status "2" here only pops the back
                    // stack and doesn't restore the button.
                    if (servercode.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgg);
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                appCompatButtonSubmit.setEnabled(true);
                                appCompatButtonSubmit.setText("SUBMIT");
                            }
                        });
                    } else if (servercode.equals("-1")) {

                        final String restartAppMsg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    appCompatButtonSubmit.setEnabled(true);
                                    appCompatButtonSubmit.setText("SUBMIT");
                                }
                            }
                        });

                    } else if (servercode.equals("2")) {
                        // Success message for an accepted accessory sale. The screen is closed
                        // only when the back stack holds an entry.
                        final String msgggg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgggg);
                                if (getFragmentManager().getBackStackEntryCount() >= 1)
                                    getFragmentManager().popBackStack();
                            }
                        });
                    }
                } catch (Exception e) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                        // Parse failures or a detached fragment restore the loader and button
                        // through MainActivity.context.
                        public void run() {
                            loading.setVisibility(View.GONE);
                            loading.hide();
                            appCompatButtonSubmit.setEnabled(true);
                            appCompatButtonSubmit.setText("SUBMIT");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a single device or other non-combo sale to the sellout endpoint, after the same
     * prompt, remarks, reason and payment checks as the combo path.
     */
    private void onSubmitCalled() {

        // A visible remarks spinner still on its prompt entry blocks the submit with "Select type
        // of sale".
        if (remarks_spinner.getVisibility() == View.VISIBLE) {
            if (remarks_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (backdated_remarks.getVisibility() == View.VISIBLE) {
            if (backdated_remarks.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "Mention type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        loading.setVisibility(View.VISIBLE);
        loading.show();
        appCompatButtonSubmit.setEnabled(false);
        appCompatButtonSubmit.setText("");
        JSONObject param = new JSONObject();
        try {
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                param.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                param.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                param.put("payment_mode", "");
            }
            param.put("uniquecode", uniquecode);
            // Without an activity_code put adds nothing, so a store sale carries no activity_id.
            param.put("activity_id", activity_code);
            // The scanned code is sent as dsn for device sales.
            param.put("dsn", "" + barcode.getText());
            param.put("invoice_no", "" + invoiceNo.getText());
            param.put("cus_name", "" + name.getText());
            param.put("cus_mob", "" + phone.getText());
            // The model name is sent under both "model" and "asin".
            param.put("model", mModelName);
            param.put("asin", mModelName);
            param.put("option", option);
            param.put("email", "" + email.getText());
            param.put("price", "" + price.getText());
            param.put("token", UtilityMethods.tokenValue());
            param.put("sku", sku);
            param.put("sub_category", skuSubName);
            param.put("device", PreferenceConfigration.getPreference("device").toString());
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                param.put("other_remarks",backdated_remarks.getText().toString());
            } else {
                param.put("remark", remarks_spinner.getSelectedItem().toString());
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") ||
                        remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                        return;
                    }
                    param.put("product", stringProduct);
                    param.put("brand", stringBrand);
                    param.put("variant", stringVariant);
                } else {
                    param.put("product", "");
                    param.put("brand", "");
                    param.put("variant", "");
                }
            }
            // For non-device options the date spinner has no adapter, so "" + null sends the text
            // "null" as sale_date.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                param.put("sale_date", "" + backdated_spinner.getSelectedItem());
                param.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                param.put("sale_date", "" + backdated_spinner.getSelectedItem());
                param.put("reason", "");
            }

            // The photo marker is put before params is read, so both the string and the body sent
            // below include it.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                param.put("aboutphoto", "nophoto");
            }
            String params = param.toString();
        } catch (Exception e) {

        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // A JSON error here is swallowed and the request still goes out with whatever fields were
        // put before it.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://retail-api.example/api/retailer/sellout", param.toString(), pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {

                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {

                    public void run() {
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                    }
                });
            }

            @Override
            public void onResponse(String message) {
                String msgg;
                try {
                    JSONObject responceVal = new JSONObject(message);
                    String servercode = responceVal.getString("status");
                    msgg = responceVal.getString("message");
                    if (servercode.equals("0")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgg);
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                appCompatButtonSubmit.setEnabled(true);
                                appCompatButtonSubmit.setText("SUBMIT");
                            }
                        });
                    } else if (servercode.equals("-1")) {

                        final String restartAppMsg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    appCompatButtonSubmit.setEnabled(true);
                                    appCompatButtonSubmit.setText("SUBMIT");
                                }
                            }
                        });

                    } else if (servercode.equals("2")) {
                        // On status "2" the form is restored before the pop, so the button is
                        // usable even if the pop throws and is ignored.
                        final String msgggg = responceVal.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msgggg);
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                appCompatButtonSubmit.setEnabled(true);
                                appCompatButtonSubmit.setText("SUBMIT");
                                try {
                                    if (getFragmentManager().getBackStackEntryCount() >= 1)
                                        getFragmentManager().popBackStack();
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // These view calls run on the callback's own thread, unlike the other paths,
                    // which post them through runOnUiThread.
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    appCompatButtonSubmit.setEnabled(true);
                    appCompatButtonSubmit.setText("SUBMIT");
                }
            }
        });
    }

    /**
     * Handles both image sources. Each success path shows the raw path in imageName, then replaces
     * pathOfPic with the path returned by compress, with a different second argument for gallery
     * and camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled gallery pick leaves pathOfPic as it was, so an earlier photo still counts.
        if (requestCode == OPEN_GALLERY && resultCode == Activity.RESULT_OK) {

            try {

                // A null data intent or URI throws, and the outer catch returns without changing
                // pathOfPic.
                Uri selectedImage = data.getData();

                String[] filePath = {MediaStore.Images.Media.DATA};

                // Reads the file path from the MediaStore DATA column. A null or empty cursor
                // keeps the previous pathOfPic, but imageName is still updated below.
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    int columnIndex = c.getColumnIndex(filePath[0]);
                    pathOfPic = c.getString(columnIndex);
                }
                if (c != null) {
                    c.close();
                }
                // The label shows the path before compression, so it can differ from the file
                // actually sent.
                imageName.setText(pathOfPic);
                try {
                    // If compress throws, pathOfPic keeps the uncompressed path and
                    // super.onActivityResult is skipped.
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);

                } catch (Exception ew) {

                }
            } catch (Exception e) {
                return;
            }
        }
        // A cancelled capture drops the temporary file's path so the submit sends
        // aboutphoto=nophoto rather than an empty file.
        if (requestCode == OPEN_CAMERA && resultCode != Activity.RESULT_OK) {
            pathOfPic = null;
        }
        // On success pathOfPic already points at the file created in createImageFile, which the
        // camera app wrote into.
        if (requestCode == OPEN_CAMERA && resultCode == Activity.RESULT_OK) {

            try {
                imageName.setText(pathOfPic);
                // Compressed with the flag set to true, unlike the gallery case.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ew) {

            }
        }
    }


    /**
     * Requests the type-of-sale catalogue for this retailer's uniquecode without a loader.
     * Failures are ignored, and both dialogs call this again when they find typeOfSaleModel still
     * null.
     */
    private void typeOfSaleData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves jsonStringer null and no request is sent.
        if (jsonStringer == null) {
            return;
        }
        // onFailure does nothing, so typeOfSaleModel stays null until a later call succeeds.
        OKhttpConnect.doPostRequestWithoutLoader("https://retail-api.example/api/get_data/type_of_sale", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String message) {

                try {
                    JSONObject responceVal = new JSONObject(message);
                    String status = responceVal.getString("status");
                    // Status "2" only shows the server message, and typeOfSaleModel stays null.
                    if (status.equalsIgnoreCase("2")) {
                        final String statusMessage = responceVal.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(statusMessage);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        // Status "1" maps the whole response body onto TypeOfSaleModel. Any other
                        // status leaves the field unchanged.
                        Gson gson = new Gson();
                        Type listType = new TypeToken<TypeOfSaleModel>() {
                        }.getType();
                        typeOfSaleModel = gson.fromJson(message, listType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the smart home attach dialog with all positions at zero, after clearing the previous
     * selection. A completed choice is copied back only when a variant beyond its prompt entry is
     * picked.
     */
    void typeofSaleMethod() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        // Without the catalogue the dialog can't be filled, so the data is requested again and the
        // remark reset to its prompt entry for the user to choose later.
        if (typeOfSaleModel != null) {
            dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
            dialogSelloutSalesAttributes.show();
            // This fragment's listener is the one set on sp_variant after show(), so choosing a
            // variant is what hands the dialog's product and brand back to these fields.
            dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long idd) {

                    // Position 0 is the variant prompt. Example: product 2, brand 1 and variant 3
                    // copy all three positions as non-zero, so submit sends the three strings and
                    // the label shows "product | brand | variant".
                    if (position > 0) {
                        dialogSelloutSalesAttributes.positionVariant = position;
                        dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();
                        positionProduct = dialogSelloutSalesAttributes.positionProduct;
                        positionBrand = dialogSelloutSalesAttributes.positionBrand;
                        positionVariant = dialogSelloutSalesAttributes.positionVariant;

                        stringProduct = dialogSelloutSalesAttributes.stringProduct;
                        stringBrand = dialogSelloutSalesAttributes.stringBrand;
                        stringVariant = dialogSelloutSalesAttributes.stringVariant;
                        tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                        String show_on_button = stringProduct + " | " + stringBrand + " | " + stringVariant;
                        tv_show_selected_sales_item.setText(show_on_button);
                        dialogSelloutSalesAttributes.dismiss();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The back control resets the remark to the prompt entry, and that selection event
            // clears the positions and hides the summary label.
            dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarks_spinner.setSelection(0);
                    dialogSelloutSalesAttributes.dismiss();
                }
            });
        } else {
            // The catalogue hasn't arrived yet, so it is fetched again and the remark reset, and
            // the user picks the attach remark once more.
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }
    }

    /**
     * Hold the last product type and brand entered in the reverse attach dialog.
     */
    String productype_for_reverse = "", productbrand_for_reverse = "";

    /**
     * Opens a full-screen reverse attach dialog that only its submit button closes. It collects a
     * product type and a typed brand but no variant.
     */
    public void typeofSaleMethod2() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;


        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        if (typeOfSaleModel != null) {
            // Back presses and outside taps are both disabled, so the dialog can be left only
            // through a valid submit.
            Dialog mDailog = new Dialog(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setCancelable(false);
            mDailog.setContentView(R.layout.dialog_typeofsale);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AppCompatSpinner sp_product = mDailog.findViewById(R.id.sp_product);
            EditText product_manual = mDailog.findViewById(R.id.product_manual);
            EditText brand_manual = mDailog.findViewById(R.id.brand_manual);
            ArrayList<String> producttList = new ArrayList<>();
            producttList.add("Select Product Type");
            // Product types come from the second entry of the catalogue data, so getData() must
            // hold at least two entries or the dialog can't be built.
            typeOfSaleModel.getData()[1].getProduct();
            // Index 0 of producttList is a prompt, so catalogue product i appears at position i +
            // 1.
            for (int i = 0; i < typeOfSaleModel.getData()[1].getProduct().length; i++) {
                producttList.add(typeOfSaleModel.getData()[1].getProduct()[i].getProduct());
            }
            ArrayAdapter productAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, producttList);
            sp_product.setAdapter(productAdapter);
            sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int po, long id) {
                    // Exact match on "Other-(Please Specify)", a different wording from the
                    // remarks list's "Others (Please specify)".
                    if (producttList.get(po).equals("Other-(Please Specify)")) {
                        product_manual.setVisibility(View.VISIBLE);
                    } else {
                        product_manual.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mDailog.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the prompt, so a product type must be chosen, and a typed name
                    // is also required when the "Other" type is chosen.
                    if (sp_product.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (product_manual.getVisibility() == View.VISIBLE) {
                        if (product_manual.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // The brand is checked only while its field is visible, and its visibility is
                    // not changed in this method.
                    if (brand_manual.getVisibility() == View.VISIBLE) {
                        if (brand_manual.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter Brand Name", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // The typed product name replaces the "Other" choice, so the server receives
                    // the real name rather than the option text.
                    if (!sp_product.getSelectedItem().toString().equals("Other-(Please Specify)")) {
                        productype_for_reverse = sp_product.getSelectedItem().toString();
                        stringProduct = sp_product.getSelectedItem().toString();
                    } else {
                        stringProduct = (product_manual.getText().toString());
                        productype_for_reverse = product_manual.getText().toString();
                    }
                    // stringVariant stays empty because this dialog has no variant, so submit
                    // sends an empty variant for reverse attach.
                    stringBrand = (brand_manual.getText().toString());

                    // Non-zero markers so the submit validation accepts the manual selection
                    positionProduct = 10;
                    positionBrand = 10;
                    positionVariant = 10;
                    productbrand_for_reverse = brand_manual.getText().toString();
                    tv_show_selected_sales_item2.setVisibility(View.VISIBLE);
                    String show_on_button2 = stringProduct + " | " + stringBrand;
                    tv_show_selected_sales_item2.setText(show_on_button2);
                    mDailog.dismiss();
                }
            });
            mDailog.show();
        } else {
            // With no catalogue the dialog isn't shown. The data is requested again and the remark
            // reset so the user can try once it has loaded.
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }
    }
}
