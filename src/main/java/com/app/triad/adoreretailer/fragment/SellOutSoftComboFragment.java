/*
 * Shows and submits a sell-out form for a sale of two linked items, whose identifiers arrive as
 * fragment arguments. onCreate reads the arguments. onCreateView builds the form once and starts
 * background fetches for type-of-sale data and ticket IDs, and also fills the payment, remark and
 * backdate spinners. A photo of the sale can be taken with the camera or picked from the gallery,
 * and onActivityResult records it in pathOfPic. The remark dialogs store product, brand and
 * variant choices in shared fields that onSubmitCalledCombo later checks and sends. On submit, the
 * form is checked and then posted as JSON with the photo in a multipart request, and the reply
 * status decides whether the user stays on the form or returns to the previous screen.
 */
package com.app.triad.adoreretailer.fragment;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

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
import com.google.android.material.textfield.TextInputLayout;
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Holds its inflated view in rootView and reuses it, so the form state and the fetched lists
 * survive when the fragment returns from the back stack.
 */
public class SellOutSoftComboFragment extends Fragment {
    private final String ARG_PARAM1 = "param1";
    Context mCtx;
    private View rootView;
    AppCompatSpinner payment_spinner, remarks_spinner, backdated_spinner;
    EditText invoiceNo, name, phone, email, price, barcode, asinEdt;
    private AVLoadingIndicatorView loading;
    Toolbar mTool;
    TextView imageName, appCompatButtonSubmit, tv_show_selected_sales_item, tv_show_selected_sales_item2;
    ImageView upload_btn;
    /**
     * pathOfPic is the photo sent with the sale; it stays null until a gallery pick or a camera
     * capture completes, and then holds the compressed file's path. subName starts empty and is
     * replaced by the "subName" argument.
     */
    String pathOfPic,subName="";
    /**
     * pendingCameraPath is written by createImageFile before the camera starts and copied into
     * pathOfPic only when the capture result is RESULT_OK, so a cancelled capture never replaces
     * an earlier photo.
     */
    private String pendingCameraPath;
    LinearLayout backdated_lay;
    /**
     * allowday is how many days before the stored server day the backdate spinner offers; 0 means
     * only that day is offered.
     */
    int allowday=0, skuPostion;
    /**
     * typeOfSaleModel stays null until typeOfSaleData gets a status "1" reply; both remark dialogs
     * refuse to open while it is null.
     */
    public TypeOfSaleModel typeOfSaleModel;
    /**
     * Zero in any of these positions means no choice was made; onSubmitCalledCombo rejects the
     * attach remarks while any of them is zero.
     */
    public int  positionProduct=0, positionBrand=0, positionVariant=0;
    public String  stringProduct="",stringBrand="",stringVariant="";
    private String mParam1, option, mModelName, secondFsn,sku ,firstFsn,fsnId, activity_code; private int skusubposition; int subCategorySkuPosition;
    String asin1="",asin2="";
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;
    /**
     * ticketIds backs TicketarrayAdapter2. preBook adds a placeholder at index 0, and
     * ticketIDFetch appends fetched IDs after it on the UI thread.
     */
    ArrayList<String> ticketIds = new ArrayList<>();
    AppCompatSpinner ticketId_spinner;
    ArrayAdapter<String> TicketarrayAdapter2;
    EditText backdated_remarks;
    AppCompatSpinner backdated_reason_spinner;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set on the activity's static toolbar, so it is reapplied whenever this
        // callback runs.
        MainActivity.toolbar.setTitle("Sell Out");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays at its default. option must still be non-null,
        // because onCreateView and backdatedSpinner call equals on it.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mModelName = getArguments().getString("model");
            firstFsn = getArguments().getString("firstFsn");
            secondFsn = getArguments().getString("secondFsn");
            // skuPostion is read twice. The later "skuPostion" key overwrites the value taken from
            // "position", and a missing int key yields 0.
            subCategorySkuPosition = getArguments().getInt("skusub");
            skuPostion = getArguments().getInt("position");
            asin1 = getArguments().getString("asin1");
            asin2 = getArguments().getString("asin2");
            subName = getArguments().getString("subName");
            // Given when the sale is made from an activity's stock.
            activity_code = getArguments().getString("activity_code");
            skuPostion = getArguments().getInt("skuPostion");
            skusubposition = getArguments().getInt("subposition");
            option = getArguments().getString("option");
            // fsn_id is only read for accessory sales; for any other option fsnId stays null.
            if (option.equals("accessories")) {
                fsnId = getArguments().getString("fsn_id");
            }
            sku = getArguments().getString("sku");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The views and listeners are built only on the first call. Later calls return the same
        // rootView and start no new fetches.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.fragment_barcode,
                    container, false);
            asinEdt = rootView.findViewById(R.id.asinEdt);
            tv_show_selected_sales_item = rootView.findViewById(R.id.tv_show_selected_sales_item);
            tv_show_selected_sales_item2 = rootView.findViewById(R.id.tv_show_selected_sales_item2);
            // An empty "Allow Day" preference keeps allowday at 0. A non-numeric value would make
            // parseInt throw a NumberFormatException here.
            if(!PreferenceConfigration.getPreference("Allow Day").equals("")){
                allowday = Integer.parseInt(PreferenceConfigration.getPreference("Allow Day"));
            }
            // The ASIN box is read-only. For accessories, getUpc fills it from the static
            // accessory list.
            asinEdt.setEnabled(false);
            barcode = (EditText) rootView.findViewById(R.id.code);
            // When param1 is given, the barcode field shows both identifiers as "first,second" and
            // is locked. That text is what is sent as "dsn".
            if (mParam1 != null) {
                barcode.setText(firstFsn + "," + secondFsn);
                barcode.setEnabled(false);
            }
            price = (EditText) rootView.findViewById(R.id.customer_price);
            invoiceNo = (EditText) rootView.findViewById(R.id.customer_purchase_invoice);
            name = (EditText) rootView.findViewById(R.id.customer_name);
            phone = (EditText) rootView.findViewById(R.id.customer_mobile);
            email = (EditText) rootView.findViewById(R.id.customer_email);
            loading = rootView.findViewById(R.id.loading);
            upload_btn = (ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = (TextView) rootView.findViewById(R.id.textView_earn_product_image_name);
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            // The invoice number and customer name are required. The phone is optional, but a
            // non-empty phone must be exactly 10 characters. The email is optional, but a
            // non-empty email must pass emailValidator. Every path that passes these checks calls
            // onSubmitCalledCombo and then hides the keyboard.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (invoiceNo.getText().toString() != null && !invoiceNo.getText().toString().isEmpty()) {
                        if (name.getText().toString() != null && !name.getText().toString().isEmpty()) {
                            if (!phone.getText().toString().isEmpty() && !phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() == 10) {
                                    if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {
                                        if (emailValidator(email.getText().toString())) {
                                            onSubmitCalledCombo();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onSubmitCalledCombo();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (!email.getText().toString().isEmpty() || !email.getText().toString().equals("")) {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledCombo();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalledCombo();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                }

                            }
                        }  else {
                            Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    }
                }

            });
            // For accessories, param1 is treated as a UPC and looked up to fill the ASIN box.
            if (option.equals("accessories")){
                getUpc(mParam1);
            }
            // Order matters. paymentSpinner creates remarks_spinner, which the ticket reply later
            // swaps adapters on. backdatedSpinner must find backdated_remarks before a remark
            // selection toggles it. preBook must create the ticket adapter and its placeholder
            // before ticketIDFetch appends to them.
            typeOfSaleData();
            paymentSpinner();
            backdatedSpinner();
            preBook();
            ticketIDFetch();
        }
        return rootView;
    }

    private void backdatedSpinner() {
        TextInputLayout textview = rootView.findViewById(R.id.backdated_remarks_text);
        backdated_spinner = rootView.findViewById(R.id.backdated_spinner);
        backdated_lay = rootView.findViewById(R.id.backdatedLay);
        backdated_remarks
                = rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = rootView.findViewById(R.id.backdated_reason_spinner);
        // The backdate reasons come from a static list held by SplashActivity, so that list must
        // already be loaded when this runs.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, SplashActivity.backdated_reasons);
        backdated_reason_spinner.setAdapter(arrayAdapter);
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the stored server day itself, so it needs no reason. Any earlier day
                // shows the reason spinner, and submit then sends its selection.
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
        // Only device sales get the backdate block. For other options it is hidden, the date
        // spinner gets no adapter, and submit therefore sends sale_date as the text "null".
        if (option.equals("device")) {
            backdated_remarks.setVisibility(View.VISIBLE);
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String> dates = new ArrayList<>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Calendar cal = Calendar.getInstance();
                // The "Time" preference must be a date and time with no separator between them.
                // Once it is parsed, the list starts with that day and steps back one day at a
                // time.
                Date vardate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH
                ).parse(PreferenceConfigration.
                        getPreference("Time"));
                cal.setTime(vardate);
                dates.add(dateFormat.format(cal.getTime()));
                if(allowday!=0) {
                    // With allowday 2, the loop adds two earlier days, so the spinner offers three
                    // dates, newest first.
                    for (int i = 0; i < allowday; i++) {
                        cal.add(Calendar.DATE, -1);
                        dates.add(dateFormat.format(cal.getTime()));
                    }
                }
            } catch (ParseException e) {
                // If "Time" can't be parsed the list stays empty. getSelectedItem then returns
                // null, and sale_date is sent as "null".
                e.printStackTrace();
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, dates);
            backdated_spinner.setAdapter(spinnerArrayAdapter);
        } else {
            backdated_lay.setVisibility(View.GONE);
            backdated_remarks.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }
    }

    private void ticketIDFetch() {

        // The ticket list request identifies the item by sku, sub-category and model name,
        // together with the retailer code, the token and the stored device value.
        JSONStringer jsonString1 = null;
        String uniqueId1 = PreferenceConfigration.getPreference("uniquecode");
        try {
            jsonString1 = new JSONStringer().object()
                    .key("sku").value(sku)
                    .key("sub_category").value(subName)
                    .key("uniquecode").value(uniqueId1)
                    .key("asin").value(mModelName)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, the fetch is skipped and the spinner keeps only its
        // placeholder.
        if (jsonString1 == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/retailer/ticket/sellout_ticket_list", jsonString1.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responseStr) {
                // Only a status of "1" yields ticket IDs. Any other status leaves fetchedIds
                // empty, but the remark list is still reset below.
                if (responseStr != null && !responseStr.isEmpty()) {
                    try {

                        JSONObject jsonObject = new JSONObject(responseStr);
                        String status = jsonObject.getString("status");
                        jsonObject.getString("message");
                        // IDs are gathered into a local list first, so that ticketIds, which the
                        // spinner adapter reads, is only changed on the UI thread.
                        final ArrayList<String> fetchedIds = new ArrayList<>();
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                fetchedIds.add(jsonObject1.getString("ticket_id"));
                            }
                        }
                        if (rootView != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ticketIds.addAll(fetchedIds);
                                    if (rootView != null) {
                                        // A size above 1 means at least one real ticket follows
                                        // the placeholder. The prebook remark list is then used;
                                        // otherwise the standard list is set again. Either way,
                                        // setting a new adapter resets any remark already chosen.
                                        if (ticketIds.size() > 1) {
                                            TicketarrayAdapter2.notifyDataSetChanged();
                                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks_prebook));
                                            remarks_spinner.setAdapter(arrayAdapter);
                                        } else {

                                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                                            remarks_spinner.setAdapter(arrayAdapter);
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

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    private void preBook() {
        // The placeholder takes index 0, so a fetched ticket is never at position 0 of the
        // spinner.
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2 = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);
    }


    private void onSubmitCalledCombo() {
        // Each check applies only while its spinner is visible, and index 0 of each list is its
        // placeholder entry.
        if (remarks_spinner.getVisibility() == View.VISIBLE) {
            if (remarks_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // backdated_remarks is visible for device sales and for remark position 6, so in both
        // cases the text must be non-empty.
        if (backdated_remarks.getVisibility() == View.VISIBLE) {
            if (backdated_remarks.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "Mention type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // The loader is shown and the button disabled and blanked to block a second submit. Every
        // failure path below restores them to "SUBMIT".
        loading.setVisibility(View.VISIBLE);
        loading.show();
        appCompatButtonSubmit.setEnabled(false);
        appCompatButtonSubmit.setText("");
        JSONObject jsonObject = new JSONObject();
        try {
            // The ticket spinner's selected entry is sent as its text whenever the spinner is
            // visible.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("ticket_id", ticketId_spinner.getSelectedItem() + "");
            }
            String uniqueId = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                // Payment mode is sent as an empty string when the spinner is hidden for the trade
                // type.
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", uniqueId);
            // Without an activity_code put adds nothing, so a store sale carries no activity_id.
            jsonObject.put("activity_id", activity_code);
            jsonObject.put("dsn", barcode.getText().toString());
            // Both ASIN arguments are joined with a comma. A missing argument becomes the text
            // "null" in that position.
            jsonObject.put("asin", asin1 + ","+asin2);
            jsonObject.put("invoice_no", invoiceNo.getText() + "");
            jsonObject.put("cus_name", name.getText() + "");
            jsonObject.put("cus_mob", phone.getText() + "");
            jsonObject.put("option", option);
            jsonObject.put("email", email.getText() + "");
            jsonObject.put("price", price.getText() + "");
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subName);
            jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
            // For the "Others" remark, the free text comes from backdated_remarks, the same box
            // the device backdate uses. No product, brand or variant keys are added in this
            // branch.
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                jsonObject.put("remark", remarks_spinner.getSelectedItem().toString());
                jsonObject.put("other_remarks", backdated_remarks.getText().toString());
            } else {
                jsonObject.put("remark", remarks_spinner.getSelectedItem().toString());

                // The two attach remarks need a completed dialog choice. typeofSaleMethod copies
                // real positions, and typeofSaleMethod2 sets all three to 10, so either dialog
                // passes this check. Otherwise the remark is reset, the button restored and the
                // submit abandoned.
                if(remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")){
                    if(positionProduct==0 || positionBrand==0 || positionVariant==0){
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct=0;
                        positionBrand=0;
                        positionVariant=0;
                        loading.setVisibility(View.GONE);
                        loading.hide();
                        appCompatButtonSubmit.setEnabled(true);
                        appCompatButtonSubmit.setText("SUBMIT");
                        return;
                    }
                    jsonObject.put("product", stringProduct);
                    jsonObject.put("brand", stringBrand);
                    jsonObject.put("variant", stringVariant);
                }else {
                    // Remarks that need no dialog still send the three keys, as empty strings.
                    jsonObject.put("product", "");
                    jsonObject.put("brand", "");
                    jsonObject.put("variant", "");
                }

            }
            // A visible reason spinner means an earlier day was picked for a device sale, so its
            // reason is sent. Otherwise reason is empty, while sale_date is sent in both cases.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sale_date", backdated_spinner.getSelectedItem() + "");
                jsonObject.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                jsonObject.put("sale_date", backdated_spinner.getSelectedItem() + "");
                jsonObject.put("reason", "");
            }
            jsonObject.toString();
            // With no photo chosen, the "aboutphoto" flag is set to "nophoto", and pathOfPic is
            // passed to the post as it is.
            if (pathOfPic == null || pathOfPic.equals("") || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }

        } catch (Exception er) {
            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure while building the JSON restores the loader and button through the
                    // activity's UI thread.
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    appCompatButtonSubmit.setEnabled(true);
                    appCompatButtonSubmit.setText("SUBMIT");
                }
            });
        }
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON text and the photo path are posted together in one multipart request. The
        // callbacks switch to the UI thread before touching views.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://backend.example/api/retailer/sellout/soft_bundle", jsonObject.toString(), pathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure leaves the form filled in and lets the user
                                // submit again.
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                appCompatButtonSubmit.setEnabled(true);
                                appCompatButtonSubmit.setText("SUBMIT");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String responseStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String status = jsonObject.getString("status");
                            final String msg = jsonObject.getString("message");
                            // Status "0" is a rejection shown in a snackbar, and the form stays
                            // editable for a retry.
                            if (status.equals("0")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        appCompatButtonSubmit.setEnabled(true);
                                        appCompatButtonSubmit.setText("SUBMIT");
                                    }
                                });

                            } else if (status.equals("-1")) {
                                final String restartAppMsg = jsonObject.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status "-1" shows the server message in a request dialog
                                        // and re-enables the button.
                                        String failMobMsg = restartAppMsg;
                                        if (failMobMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            appCompatButtonSubmit.setEnabled(true);
                                            appCompatButtonSubmit.setText("SUBMIT");
                                        }

                                    }
                                });

                            } else if (status.equals("2")) {
                                final String message = jsonObject.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status "2" is success. The message is shown, and the
                                        // fragment leaves the screen by popping the back stack
                                        // when an entry exists. Popping while the fragment is
                                        // detached throws, and that case only restores the button.
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        try {
                                            if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                                getFragmentManager().popBackStack();
                                            }
                                        }
                                        catch (Exception e){
                                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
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
                        } catch (Exception e) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unparseable replies, or replies without status or message,
                                    // restore the form so it can be submitted again.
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

    private void paymentSpinner() {
        payment_spinner = rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = rootView.findViewById(R.id.remarks_spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(arrayAdapter);
        // This standard remark list is the default. ticketIDFetch may later replace it with the
        // prebook list.
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
        remarks_spinner.setAdapter(arrayAdapter2);
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each selection first hides both summary labels and the remarks box. Then only
                // positions 6, 3 and 2 show something again, so any other position leaves them
                // hidden.
                tv_show_selected_sales_item2.setVisibility(View.GONE);
                tv_show_selected_sales_item.setVisibility(View.GONE);
                backdated_remarks.setVisibility(View.GONE);
                // Position 6 asks for free text and clears any earlier dialog choice, so stale
                // attach data can't be sent.
                if(position==6){
                    backdated_remarks.setVisibility(View.VISIBLE);
                    positionProduct=0;
                    positionBrand=0;
                    positionVariant=0;
                }
                // Position 3 opens the manual product and brand dialog, and position 2 opens the
                // attribute dialog. Both dialogs clear the previous choice before they open.
                if (position==3 ) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod2();
                }
                if(position==2){
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                typeofSaleMethod();
            }
        });
        // Tapping a summary label reopens its dialog so the choice can be changed without picking
        // the remark again.
        tv_show_selected_sales_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod();
            }
        });

        tv_show_selected_sales_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod2();
            }
        });

        // Payment mode is asked only for the trade types MT and LFR. When the spinner is hidden it
        // isn't validated, and an empty mode is sent.
        if (!PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("MT") && !PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("LFR") ) {
            payment_spinner.setVisibility(View.GONE);

        }

    }

    private String getUpc(String upc) {
        try {
            // The accessory list is a static field on DashboardMainFragment. A match shows and
            // fills the ASIN box and stops the scan; each non-matching entry that has a UPC clears
            // the box.
            for (ProductModel.Data.Product.Accessory accessory : DashboardMainFragment.itemAccessoryListModels) {
                if (accessory.getUpc()!=null) {
                    if (upc.equals(accessory.getUpc())) {
                        asinEdt.setVisibility(View.VISIBLE);
                        asinEdt.setText(accessory.getAsin());
                        break;
                    }
                    else {
                        asinEdt.setText("");
                    }
                }
            }
            // An empty box after the scan means no accessory matched, and the user is warned.
            // Exceptions, such as a null accessory list, are swallowed.
            if(asinEdt.getText().toString() != null){
                if(asinEdt.getText().toString().equals("")){
                    Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){

        }
        // The return value is always an empty string; the result is delivered through asinEdt.
        return "";
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+"
                + "(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+"
                + "(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    private ArrayList<String> getList() {
        // Returns the data_to_send value of each earn-product model. It returns null when the
        // global data or its model array is missing, so callers must check for null.
        if (StaticObjectClass.gobalData != null) {
            MyPojo.Models_earn_product [] arrayList = StaticObjectClass.gobalData.getModels_earn_product();
            if (arrayList != null) {
                ArrayList<String> arrayLists = new ArrayList<>();
                for (MyPojo.Models_earn_product pojo : arrayList) {
                    arrayLists.add(pojo.getData_to_send());
                }
                return arrayLists;
            } else return null;
        } else return null;
    }


    public void imageUploadDialog() {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);
        dialogBuilder.setView(dialogView);

        TextView phone = dialogView.findViewById(R.id.phone);
        TextView camera = dialogView.findViewById(R.id.camera);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Only the two choices close the dialog; a touch outside does nothing. Each choice
        // dismisses it before starting its picker.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Offers the same gallery or camera choice as imageUploadDialog, but as a DialogFragment. As
     * an inner class it calls the outer fragment's openCamera and Uploadintentimage.
     */
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The layout is inflated without a parent because the builder attaches it to the
            // dialog.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView phone = view.findViewById(R.id.phone);
            TextView camera = view.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    openCamera();
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    Uploadintentimage();
                }
            });
            // Set the layout for the dialog
            builder.setView(view);
            // Create the AlertDialog object
            return builder.create();
        }
    }


    public void openCamera() {
        // Camera permission is checked before storage. A missing permission is only requested, and
        // the camera doesn't start on that tap, so the user must choose the camera again after
        // granting.
        if (!checkPermission(android.Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(android.Manifest.permission.CAMERA, 1, getActivity());
        } else {
            if (!checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
                requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            } else {
                // Create the File where the photo should go
                File photoFile = null;
                // File creation errors are printed and leave photoFile null, so the capture is
                // skipped.
                try {
                    photoFile = createImageFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The camera writes the full-size image into photoFile through EXTRA_OUTPUT,
                    // so the result intent carries no image path.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext()
                                        .getPackageName() + ".provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        Uri photoURI = Uri.fromFile(photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    }
                    // Request code 12 marks a camera capture in onActivityResult.
                    startActivityForResult(takePictureIntent, 12);
                }
            }
        }
    }

    /**
     * Creates the empty file the camera writes into and records its path, which becomes pathOfPic
     * only when the capture completes. Returns null if the Pictures directory can't be created, and the camera is
     * then not launched.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name carries the capture time to the second. createTempFile adds its own unique
        // digits before ".jpg", so two captures in one second don't clash.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }

        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The path is kept aside until the capture completes.
        pendingCameraPath = image.getAbsolutePath();
        return image;
    }

    private void Uploadintentimage() {
        // The gallery picker is opened only with read storage permission; otherwise the permission
        // is requested and this tap ends there.
        if (checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, getActivity()
                .getApplicationContext(), getActivity())) {
            Intent photo_intent = new Intent(Intent.ACTION_PICK);
            photo_intent.setType("image/*");

            Intent gallery_intent = Intent.createChooser(photo_intent,
                    "Select Picture");
            // Request code 11 marks a gallery pick in onActivityResult.
            startActivityForResult(gallery_intent, 11);

        } else {
            requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    public void requestPermission(String permission, int permissionCode,
                                  Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission},
                permissionCode);
    }

    public boolean checkPermission(String permission, Context context,
                                   Activity activity) {
        // getting the result of permission
        int result = ContextCompat.checkSelfPermission(context, permission);
        // Only the context is consulted; the activity argument plays no part in the result.
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick is turned into a file path through the MediaStore DATA column of the
        // returned URI.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                Uri activityuri = data.getData();
                String[] activitypro = {MediaStore.Images.Media.DATA};
                final Cursor cursor = MainActivity.context.getContentResolver().query(activityuri,
                        activitypro, null, null, null);
                try {
                // An empty or null cursor leaves pathOfPic unchanged, so any earlier photo stays
                // selected. The finally block closes the cursor in every case.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnind = cursor.getColumnIndex(activitypro[0]);
                    pathOfPic = cursor.getString(columnind);
                }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The label shows the picked path before compression.
                imageName.setText(pathOfPic);
                try {
                    // Compression replaces pathOfPic with the compressed file's path. If it
                    // throws, the uncompressed path is kept.
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception er) {

                }
            } catch (Exception er) {
                // Any failure on the gallery branch, such as a null intent, ends the method
                // without a change.
                return;
            }
        }

        // pathOfPic takes the path recorded by createImageFile and is then compressed, with
        // true where gallery images pass false.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                // The camera result gives no path, so the one recorded by createImageFile is used.
                pathOfPic = pendingCameraPath;

                imageName.setText(pathOfPic);
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception er) {

            }

        }

    }


    private void typeOfSaleData() {
        JSONStringer jsonString1 = null;
        try {
            // The type-of-sale request carries only the retailer's unique code.
            jsonString1 = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonString1 == null)
            return;
        // No loader is shown because this fetch runs while the form is in use. Failures are
        // silent, and the remark dialogs fetch again when the model is still null.
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/get_data/type_of_sale", jsonString1.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String responseStr) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String status = jsonObject.getString("status");
                    // Status "2" only shows the message. Status "1" parses the whole reply into
                    // typeOfSaleModel. Other statuses and parse errors leave the model as it was.
                    if (status.equalsIgnoreCase("2")) {
                        final String message = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<TypeOfSaleModel>() {
                        }.getType();
                        typeOfSaleModel = gson.fromJson(responseStr, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void typeofSaleMethod() {
        // Clearing the shared choice first means that a dialog closed without a full choice leaves
        // zeros, which submit then rejects.
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        if (typeOfSaleModel != null) {
            // The dialog starts at position 0 for product, brand and variant, and reads its lists
            // from the loaded model.
            dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
            dialogSelloutSalesAttributes.show();
            // The fragment replaces the variant listener. Once a real variant is chosen (position
            // above 0), it copies the dialog's product, brand and variant into the shared fields,
            // shows them joined by " | ", and closes the dialog.
            dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
                        String text = stringProduct + " | " + stringBrand + " | " + stringVariant;
                        tv_show_selected_sales_item.setText(text);
                        dialogSelloutSalesAttributes.dismiss();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The dialog's back control resets the remark to the placeholder, so no half-made
            // attach choice stays selected.
            dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarks_spinner.setSelection(0);
                    dialogSelloutSalesAttributes.dismiss();
                }
            });
        } else {
            // While the model is missing, the model is fetched again and the remark is reset, so
            // the user has to pick it again once data arrives.
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }

    }
    public void typeofSaleMethod2() {

        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        if (typeOfSaleModel != null) {
            // The dialog fills the screen and can only be closed by a valid submit.
            Dialog mDailog = new Dialog(MainActivity.context,
                    R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setCancelable(false);
            mDailog.setContentView(R.layout.dialog_typeofsale);
            Window window = mDailog.getWindow();
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            AppCompatSpinner sp_product = mDailog.findViewById(R.id.sp_product);
            EditText product_manual = mDailog.findViewById(R.id.product_manual);
            EditText brand_manual = mDailog.findViewById(R.id.brand_manual);
            ArrayList<String> producttList = new ArrayList<>();
            producttList.add("Select Product Type");
            // The product names come from the product array of the second data entry in the model,
            // after a placeholder at index 0.
            typeOfSaleModel.getData()[1].getProduct();
            for (int i = 0; i < typeOfSaleModel.getData()[1].getProduct().length; i++) {
                producttList.add(typeOfSaleModel.getData()[1].getProduct()[i].getProduct());
            }
            sp_product.setAdapter(new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, producttList));
            sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the "Other-(Please Specify)" entry shows the manual product box, and
                    // the submit check below then requires it.
                    if (producttList.get(position).equals("Other-(Please Specify)")) {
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
                public void onClick(View v) {

                    // A product must be chosen. The manual product box must be filled when it is
                    // shown, and the brand box whenever it is visible.
                    if (sp_product.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                    } else if (product_manual.getVisibility() == View.VISIBLE && product_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                    } else if (brand_manual.getVisibility() == View.VISIBLE && brand_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Brand Name", Toast.LENGTH_LONG).show();
                    }  else {

                        // The product is the spinner's text, or the typed text for the "Other"
                        // entry, and the same value is kept in productype_for_reverse.
                        if (!sp_product.getSelectedItem().toString().equals("Other-(Please Specify)")) {
                            productype_for_reverse = sp_product.getSelectedItem().toString();
                            stringProduct=sp_product.getSelectedItem().toString();
                        } else {
                            stringProduct = product_manual.getText().toString();
                            productype_for_reverse = product_manual.getText().toString();
                        }
                        stringBrand = brand_manual.getText().toString();
                        // All three positions are set to 10, a non-zero value, so the attach check
                        // in onSubmitCalledCombo accepts this manual choice with no variant.
                        positionProduct = 10;
                        positionBrand = 10;
                        positionVariant = 10;
                        productbrand_for_reverse = brand_manual.getText().toString();

                        tv_show_selected_sales_item2.setVisibility(View.VISIBLE);
                        // The summary shows "product | brand", and tapping it reopens this dialog.
                        tv_show_selected_sales_item2.setText(stringProduct + " | " + stringBrand);
                        mDailog.dismiss();

                    }
                }
            });

            mDailog.show();
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }
    }
    /**
     * These fields mirror the product and brand chosen in the manual dialog.
     */
    String  productype_for_reverse="",productbrand_for_reverse="";

    /**
     * Permission results take no action here; openCamera and Uploadintentimage check the
     * permission again the next time they are called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    }

}
