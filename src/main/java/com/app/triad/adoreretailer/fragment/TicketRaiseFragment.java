/*
 * Lets a retailer raise a support ticket by picking a subject, optionally a product category,
 * sub-product and model, entering one or more 16-character DSNs (typed or scanned as barcodes),
 * writing a description and adding an optional photo, then posting it all as a multipart request.
 * The selected subject's entry in MainActivity.ticketSubjectListDetails sets four flags: asinFlag,
 * dsnFlag, attachmentFlagForMandatory and specialValue. These flags decide which fields show, what
 * the submit handler checks and which of the four senders it calls. The category spinner refills
 * productListModel, the list behind the model spinner, and when a sub-product needs more than one
 * DSN it builds one row per DSN in mContainer and hides the single DSN field. Photos come back
 * through onActivityResult, which stores a compressed file path in pathOfPic and clears flag if
 * compression throws; each sender refuses to post while flag is false.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.InputFilter;
import android.text.InputType;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.Dialog.DialogSubCategorySelection;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ModelListSpinnerAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.SiliCompressor;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement AddFragmentCallBack, or onAttach throws. Besides its own
 * fields, the class reads lists held by MainActivity: ticketSubject and ticketSubjectListDetails
 * for subjects, and ProductListForAdapter and ProductData for products. MainActivity.context is
 * cast to MainActivity and used for toasts, dialogs and every runOnUiThread call.
 */
public class TicketRaiseFragment extends Fragment {
    /**
     * Inflated once per fragment instance. onCreateView wires views and listeners only while this
     * is null, so when the fragment's view is requested again, for example on return from the back
     * stack, the same view tree comes back with its listeners, selections and typed text.
     */
    private View rootView;
    private LinearLayout raise_ticket_attachment;
    private EditText et_fsn_no;
    private TextView tv_raise_ticket_attachment;
    private ImageView raise_ticket_img;
    private EditText et_description_raise_ticket;
    /**
     * A TextView acting as the submit button. The senders that show the loader also disable it and
     * blank its text while a request is in flight. Their failure, error and status handlers put
     * "Submit" back and enable it again.
     */
    private TextView button_submit_raise;
    private AddFragmentCallBack mListener;

    /**
     * Drives spinner_asin from productListModel; every change to that list has to be followed by
     * notifyDataSetChanged so the spinner shows it.
     */
    ModelListSpinnerAdapter adapterList;

    /**
     * Adapter over MainActivity.ProductListForAdapter. Position 0 is the placeholder, and position
     * n goes with MainActivity.ProductData[n - 1], the offset used throughout the category
     * listener.
     */
    ArrayAdapter productListAdapter;

    /**
     * spinner_category is bound to R.id.product_spinner and holds the product group; spinner_asin
     * is bound to R.id.product_category_spinner and holds the model whose asin is sent. Position 0
     * of each counts as nothing chosen in the submit checks.
     */
    Spinner spinner_category, spinner_asin;

    /**
     * File the camera writes into. It is reset to null at the start of every openCamera call and
     * created only once both permissions are held.
     */
    private File photoFile;
    /**
     * Path of the single attachment handed to every sender; the empty string means no attachment.
     * createImageFile sets it before the camera starts. onActivityResult replaces it with the
     * compressed file's path, or empties it when a capture is cancelled. Only its emptiness is
     * tested against the attachment rule.
     */
    String pathOfPic = "";
    private AppCompatSpinner spinner_subject_raise_ticket;
    private AVLoadingIndicatorView loading;
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Sub category of the chosen sub-product, sent with the product fields. It is set together
     * with a non-empty model list and put back to "" each time that list is cleared.
     */
    private String sub_category = "";
    /**
     * The selected subject's special_value. It matters only while specialValue is true, when it is
     * passed to the UtilityMethods filters that build the model list.
     */
    private String specialValueString = "";
    /**
     * All four come from the selected subject's details map and are all false while the
     * placeholder subject is selected. asinFlag asks for a product and model, dsnFlag for DSNs and
     * attachmentFlagForMandatory for a photo. specialValue switches the model list to the filtered
     * helpers.
     */
    boolean asinFlag = false, dsnFlag = false, attachmentFlagForMandatory = false, specialValue = false;
    /**
     * Shown or hidden by dsnFlag. The EditText inside it has its own visibility, set by the
     * category listener, and that visibility is what chooses between the single DSN field and the
     * multi-row container.
     */
    TextInputLayout layout_fsn_no;
    /**
     * Backing list of adapterList. It is cleared and refilled in place and never reassigned, so
     * the adapter keeps seeing it. An item's index equals its spinner_asin position, which is how
     * the senders look up the asin to send.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ticket_raise, container, false);
            spinner_subject_raise_ticket = rootView.findViewById(R.id.spinner_subject_raise_ticket);
            // Position 0 of ticketSubject is the placeholder, so subject n matches
            // ticketSubjectListDetails.get(n - 1); every details lookup in this class uses that
            // offset.
            ArrayAdapter adapterTicketSubject = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, ((MainActivity) MainActivity.context).ticketSubject);
            spinner_subject_raise_ticket.setAdapter(adapterTicketSubject);
            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            et_fsn_no = rootView.findViewById(R.id.et_fsn_no);
            // The length filter stops input at 16 characters and AllCaps upper-cases letters as
            // they are typed. The submit checks then demand exactly 16, so the only length error
            // left is a short entry, for example one of 15 characters.
            et_fsn_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter.AllCaps()});
            layout_fsn_no = rootView.findViewById(R.id.layout_fsn_no);
            spinner_asin = rootView.findViewById(R.id.product_category_spinner);
            tv_raise_ticket_attachment = rootView.findViewById(R.id.tv_raise_ticket_attachment);
            raise_ticket_img = rootView.findViewById(R.id.raise_ticket_img);
            et_description_raise_ticket = rootView.findViewById(R.id.et_description_raise_ticket);
            button_submit_raise = rootView.findViewById(R.id.submit);
            loading = rootView.findViewById(R.id.loading);

            // Tapping the attachment image opens the two-choice dialog that leads to the gallery
            // (request code 11) or the camera (request code 12).
            raise_ticket_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            // Defaults before any subject is picked. The subject listener sets these same values
            // on every selection, so the attachment row and the description never get hidden; a
            // subject without an attachment requirement only makes the photo optional.
            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
            raise_ticket_attachment.setVisibility(View.VISIBLE);
            et_description_raise_ticket.setVisibility(View.VISIBLE);
            et_description_raise_ticket.setHint("Description");
            et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);

            // Turns the chosen subject into flags and field visibility, then drops any chosen
            // product so it must be picked again under the new subject's rules. It calls
            // spinner_category, which AddProductSpinner assigns further down in this method, so
            // that call has to stay in onCreateView.
            spinner_subject_raise_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spinner_category.setEnabled(true);
                    tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                    raise_ticket_attachment.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setHint("Description");
                    et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The placeholder clears every flag, so the submit handler stops at its
                    // subject check before any flag is read.
                    if (position == 0) {
                        asinFlag = false;
                        dsnFlag = false;
                        attachmentFlagForMandatory = false;
                        specialValue = false;

                        productListModel.clear();
                        if (adapterList != null)
                            adapterList.notifyDataSetChanged();
                        sub_category = "";
                        spinner_category.setSelection(0);
                    } else {
                        // The values are compared with equals on the map entry, so each subject
                        // map must hold asin, dsn_required and attachment; only special_value may
                        // be missing. Example: an asin value of "yes" shows both product spinners
                        // and sets asinFlag, and any other value hides them.
                        if (MainActivity.ticketSubjectListDetails.get((position - 1)).get("asin").equals("yes")) {
                            spinner_asin.setVisibility(View.VISIBLE);
                            spinner_category.setVisibility(View.VISIBLE);
                            asinFlag = true;
                        } else {
                            spinner_asin.setVisibility(View.GONE);
                            spinner_category.setVisibility(View.GONE);
                            asinFlag = false;
                        }
                        // dsn_required controls only layout_fsn_no and dsnFlag. Whether the single
                        // field or the combo rows are used is decided later, when a product is
                        // chosen.
                        if (MainActivity.ticketSubjectListDetails.get((position - 1)).get("dsn_required").equals("yes")) {
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            dsnFlag = true;

                        } else {
                            layout_fsn_no.setVisibility(View.GONE);
                            dsnFlag = false;
                        }
                        // An attachment value of "yes" makes the photo mandatory. Any other value
                        // leaves the row visible, since nothing in this listener hides it, and
                        // only makes the photo optional.
                        if (MainActivity.ticketSubjectListDetails.get((position - 1)).get("attachment").equals("yes")) {
                            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                            raise_ticket_attachment.setVisibility(View.VISIBLE);
                            attachmentFlagForMandatory = true;

                        } else {
                            attachmentFlagForMandatory = false;
                        }

                        // A missing or empty special_value turns filtering off. Any other string
                        // is kept as the filter passed to the special-value helpers.
                        String special_value = MainActivity.ticketSubjectListDetails.get(position - 1).get("special_value");
                        if (special_value == null || special_value.isEmpty()) {
                            specialValue = false;
                            specialValueString = "";
                        } else {
                            specialValue = true;
                            specialValueString = special_value;
                        }
                        // Any model list built under the previous subject is dropped, because its
                        // filter, specialValueString, may differ now. Resetting the category
                        // spinner to 0 makes the user pick a product again.
                        productListModel.clear();
                        if (adapterList != null)
                            adapterList.notifyDataSetChanged();
                        sub_category = "";
                        spinner_category.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Checks run in a fixed order and only the first failure is reported, as a toast. The
            // order is: subjects loaded, a real subject, a product and model when asinFlag is set,
            // a description, then the DSN and attachment rules of the chosen branch. A return
            // inside only ends this click, and passing every check calls exactly one sender.
            button_submit_raise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty ticketSubject means the subject list has not been filled yet, so
                    // nothing can be validated.
                    if (((MainActivity) MainActivity.context).ticketSubject.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                    } else {
                        // Either the placeholder text or position 0 counts as no subject.
                        if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Select Subject") || spinner_subject_raise_ticket.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();

                        } else {
                            // With asinFlag set, both the product spinner and the model spinner
                            // need a position other than 0.
                            if (spinner_subject_raise_ticket.getSelectedItem() != null && asinFlag && (spinner_asin.getSelectedItemPosition() == 0 || spinner_category.getSelectedItemPosition() == 0)) {
                                Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                            } else {
                                if (et_description_raise_ticket.getText().toString().isEmpty())
                                    Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                                else {
                                    if (asinFlag && spinner_asin.getSelectedItemPosition() == 0)
                                        Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                                    else {
                                        if (spinner_subject_raise_ticket.getSelectedItem() != null) {
                                            if (!spinner_subject_raise_ticket.getSelectedItem().toString().equals("Subject")) {
                                                // With a DSN required, submitTicket handles the
                                                // single field and submitTicketCombo handles the
                                                // rows; their argument is true only on this asinFlag
                                                // branch and tells them to send product fields.
                                                // Without DSNs, apiTicketWithoutDSNOnly is used when
                                                // asinFlag or specialValue is set. apiTicketSimple
                                                // is used only when asinFlag, dsnFlag and
                                                // specialValue are all false.
                                                if (asinFlag) {
                                                    if (spinner_category.getSelectedItemPosition() != 0) {
                                                        if (spinner_asin.getSelectedItemPosition() != 0) {
                                                            // Both arms of this test run the same steps;
                                                            // specialValue matters only earlier, when the
                                                            // category listener builds the model list.
                                                            if (specialValue) {
                                                                if (dsnFlag) {

                                                                    // A visible et_fsn_no means the chosen sub-product
                                                                    // needs one DSN. The category listener hides it and
                                                                    // fills mContainer with rows when more than one is
                                                                    // needed.
                                                                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                                        // The length test already covers the empty case.
                                                                        // Example: 16 characters go on to
                                                                        // submitTicket(true), while 12 characters show the
                                                                        // toast.
                                                                        if (!et_fsn_no.getText().toString().isEmpty() && et_fsn_no.getText().toString().length() == 16)
                                                                            submitTicket(true);
                                                                        else
                                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        // A result of 1 or 3 shows its toast and stops here.
                                                                        // The same holds for the other three copies of this
                                                                        // block.
                                                                        int check = CheckFSNCheck();
                                                                        if (check == 1) {
                                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                                            return;
                                                                        } else if (check == 3) {
                                                                            Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                                            return;
                                                                        }
                                                                        // Reached only when CheckFSNCheck returns 2, meaning
                                                                        // every row holds 16 characters and no two rows
                                                                        // match.
                                                                        submitTicketCombo(true);
                                                                    }
                                                                } else {
                                                                    // When the subject demands a photo, only a non-empty
                                                                    // pathOfPic is required; whether the file still
                                                                    // exists is not checked here.
                                                                    if (attachmentFlagForMandatory) {
                                                                        if (pathOfPic != null && !pathOfPic.isEmpty()) {
                                                                            apiTicketWithoutDSNOnly();
                                                                        } else {
                                                                            Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        apiTicketWithoutDSNOnly();
                                                                    }
                                                                }
                                                            } else {

                                                                // Same steps as the specialValue arm above.
                                                                if (dsnFlag) {
                                                                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                                        if (!et_fsn_no.getText().toString().isEmpty() && et_fsn_no.getText().toString().length() == 16)
                                                                            submitTicket(true);
                                                                        else
                                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        int check = CheckFSNCheck();
                                                                        if (check == 1) {
                                                                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                                            return;
                                                                        } else if (check == 3) {
                                                                            Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                                            return;
                                                                        }
                                                                        submitTicketCombo(true);
                                                                    }
                                                                } else {
                                                                    if (attachmentFlagForMandatory) {
                                                                        if (pathOfPic != null && !pathOfPic.isEmpty()) {
                                                                            apiTicketWithoutDSNOnly();
                                                                        } else {
                                                                            Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        apiTicketWithoutDSNOnly();
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(MainActivity.context, "Select Asin", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(MainActivity.context, "Select Category", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // Without asinFlag the product fields are not
                                                    // validated here, and the DSN senders get false, so
                                                    // they send sku, sub_category and asin as empty
                                                    // strings.
                                                    if (specialValue) {
                                                        if (dsnFlag) {
                                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                                if (!et_fsn_no.getText().toString().isEmpty() && et_fsn_no.getText().toString().length() == 16)
                                                                    submitTicket(false);
                                                                else
                                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                int check = CheckFSNCheck();
                                                                if (check == 1) {
                                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                } else if (check == 3) {
                                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }
                                                                submitTicketCombo(false);
                                                            }
                                                        } else {
                                                            if (attachmentFlagForMandatory) {
                                                                if (pathOfPic != null && !pathOfPic.isEmpty()) {
                                                                    apiTicketWithoutDSNOnly();
                                                                } else {
                                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                apiTicketWithoutDSNOnly();
                                                            }
                                                        }

                                                    } else {
                                                        if (dsnFlag) {
                                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                                if (!et_fsn_no.getText().toString().isEmpty() && et_fsn_no.getText().toString().length() == 16)
                                                                    submitTicket(false);
                                                                else
                                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                int check = CheckFSNCheck();
                                                                if (check == 1) {
                                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                } else if (check == 3) {
                                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }
                                                                submitTicketCombo(false);
                                                            }
                                                        } else {
                                                            // apiTicketSimple sends empty product and DSN
                                                            // fields, so it is used only when the subject asks
                                                            // for neither.
                                                            if (attachmentFlagForMandatory) {
                                                                if (pathOfPic != null && !pathOfPic.isEmpty()) {
                                                                    apiTicketSimple();
                                                                } else {
                                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                apiTicketSimple();
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(MainActivity.context, "Please select Subject", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Created before AddProductSpinner because the category listener calls
            // adapterList.notifyDataSetChanged without a null check.
            adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_tile, productListModel);
            spinner_asin.setAdapter(adapterList);
            // Assigns spinner_category, which the subject listener above relies on.
            AddProductSpinner();
            // When the caller passes FsnRelated as the string "true", the subject at position 6 is
            // preselected. The subject listener then applies that subject's details as it would
            // for a manual pick.
            if (getArguments() != null && getArguments().getString("FsnRelated") != null && getArguments().getString("FsnRelated").equals("true")) {
                spinner_subject_raise_ticket.setSelection(6);
            }
            // mContainer is assigned only here. The category listener, CheckFSNCheck, getFSNLIst
            // and submitTicketCombo all use it.
            AddCombo();

        }
        return rootView;
    }

    /**
     * Sender for subjects with no product, DSN or special_value. It shows the loader and disables
     * the button, then posts uniquecode, subject, device, token, role, description and
     * ticket_related, with sku, sub_category, dsn and asin left empty.
     */
    private void apiTicketSimple() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        button_submit_raise.setEnabled(false);
        button_submit_raise.setText("");
        String body = "";
        // flag is false only after the last picked or captured image failed to compress. In that
        // case nothing is sent and the user is asked for a new image.
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("sku", "");
                jsonObject.put("sub_category", "");
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                jsonObject.put("dsn", "");
                jsonObject.put("asin", "");
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("role", "retailer");
                if (et_description_raise_ticket.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Please Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                }
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                body = jsonObject.toString();


            } catch (Exception e) {

            }
            // The JSON text and pathOfPic are handed over together with the part names all_data
            // and attachment. pathOfPic may be "" when the subject does not require a photo.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://retailer.example/api/retailer/ticket/raise", body, pathOfPic, new HTTPcallback() {
                // A transport failure only restores the loader and the button; no message is
                // shown.
                @Override
                public void onFailure(Request request, IOException exception) {

                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loading.setVisibility(View.GONE);
                            loading.hide();
                            button_submit_raise.setEnabled(true);
                            button_submit_raise.setText("Submit");
                        }
                    });
                }

                @Override
                public void onResponse(String response) {

                    // A null or empty reply counts as a failed submission.
                    if (!(response == null || response.isEmpty())) {

                        try {

                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            final String msg = object.getString("message");
                            // Status -1 shows the server message through
                            // UtilityMethods.requestDialog and restores the form. Status 2 shows
                            // it as a snackbar and pops this fragment off the back stack. Status 0
                            // shows it and re-enables the form. Any other value matches no case
                            // and changes nothing on screen. Each case posts its view work through
                            // runOnUiThread.
                            switch (status) {
                                case "-1":
                                    final String restartAppMsg = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = restartAppMsg;
                                            if (msg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                button_submit_raise.setEnabled(true);
                                                button_submit_raise.setText("Submit");
                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String message = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If showing the snackbar or popping the back stack
                                            // throws, the form is restored so the button works
                                            // again.
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                            } catch (Exception e) {
                                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loading.setVisibility(View.GONE);
                                                        loading.hide();
                                                        button_submit_raise.setEnabled(true);
                                                        button_submit_raise.setText("Submit");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    break;
                                case "0":
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UtilityMethods.ShowSnackBarNotification(msg);

                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            button_submit_raise.setEnabled(true);
                                            button_submit_raise.setText("Submit");
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks status or message, lands
                            // here because getString throws for a missing key, and the form is
                            // restored.
                            e.printStackTrace();
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    button_submit_raise.setEnabled(true);
                                    button_submit_raise.setText("Submit");
                                }
                            });
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("Submit");
                            }
                        });
                    }
                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted right after the request is handed off, so it shows while the reply is
                    // still pending.
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    button_submit_raise.setEnabled(true);
                    button_submit_raise.setText("Submit");
                }
            });

        }
    }

    /**
     * Sender for subjects without DSNs that carry a product (asinFlag) or a special_value. It
     * sends sku from the category text, sub_category, the asin of the chosen model and an empty
     * dsn, with no role field. It leaves the loader and the button as they are, so its callbacks
     * only report messages.
     */
    private void apiTicketWithoutDSNOnly() {
        String body = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                jsonObject.put("sub_category", sub_category);
                // The asin is read from productListModel at the model spinner's position, which
                // relies on the list and the spinner staying index-aligned.
                jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                jsonObject.put("dsn", "");
                jsonObject.put("token", UtilityMethods.tokenValue());
                if (et_description_raise_ticket.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.context, "Please Enter Description", Toast.LENGTH_SHORT).show();
                    return;
                }
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                body = jsonObject.toString();


            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://retailer.example/api/retailer/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Request request, IOException exception) {

                }

                @Override
                public void onResponse(String response) {

                    if (!(response == null || response.isEmpty())) {

                        try {

                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            final String msg = object.getString("message");
                            // Same status codes as apiTicketSimple, without the form reset.
                            switch (status) {
                                case "-1":
                                    final String restartAppMsg = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = restartAppMsg;
                                            if (msg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String message = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                    break;
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Binds the product spinner and its listener. Picking product n looks at ProductData[n - 1]:
     * with several sub-products the user first picks one in DialogSubCategorySelection, and with
     * one it is used directly. Either way the model list is rebuilt, sub_category is stored, and
     * the DSN input switches between the single field and one row per required DSN.
     */
    private void AddProductSpinner() {
        spinner_category = rootView.findViewById(R.id.product_spinner);
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        spinner_category.setAdapter(productListAdapter);
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The placeholder clears the model list and sub_category, so no model or sub
                // category from an earlier pick survives.
                if (position == 0) {
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    sub_category = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                } else {
                    // With more than one sub-product the choice waits for a tap in the dialog;
                    // nothing below runs until then.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {

                        // The dialog gets the sub-product array, its length and the category of
                        // ProductData[position - 1]. position is final so the click listener can
                        // use it.
                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();
                        // i indexes getProduct() of the same ProductData entry, so it is passed
                        // together with position - 1 to the UtilityMethods builders.
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                dialogSubCategorySelection.dismiss();
                                productListModel.clear();
                                // specialValue is true only while a non-placeholder subject is
                                // selected, so the details lookup with the subject position minus
                                // one further down never sees index -1. The special helpers filter
                                // by specialValueString.
                                if (specialValue) {

                                    productListModel.addAll(UtilityMethods.specialValueModels(position - 1, i, specialValueString));
                                    productListModel.addAll(UtilityMethods.specialAccesoriesModels(position - 1, i, specialValueString));
                                    // A list of one entry or none is treated as having no models.
                                    // Index 0 of spinner_asin is never accepted at submit, so such
                                    // a list would leave nothing to choose. The product spinner
                                    // then returns to its placeholder.
                                    if (productListModel.size() <= 1) {
                                        productListModel.clear();
                                        spinner_category.setSelection(0);
                                        adapterList.notifyDataSetChanged();
                                        sub_category = "";
                                        Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();

                                    } else {
                                        adapterList.notifyDataSetChanged();
                                        spinner_asin.setSelection(0);
                                        sub_category = MainActivity.ProductData[position - 1].getProduct()[i].getSub_category();
                                        // Integer.parseInt throws NumberFormatException if
                                        // no_of_fsn is not a plain integer. The value is the
                                        // number of DSN rows to build.
                                        int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[i].getNo_of_fsn());
                                        // With more than one DSN under a subject whose asin is
                                        // "yes", the single field is hidden and one row per DSN is
                                        // built. Example: no_of_fsn 3 gives three rows labelled 0,
                                        // 1 and 2, since comboIndex is reset to 0 and
                                        // addcustomview labels a row before incrementing.
                                        if (no_of_fsn > 1 && MainActivity.ticketSubjectListDetails.get((spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes")) {
                                            mContainer.removeAllViews();
                                            et_fsn_no.setVisibility(View.GONE);
                                            comboIndex = 0;
                                            for (int j = 0; j < no_of_fsn; j++)
                                                addcustomview();
                                        } else {
                                            // Otherwise the single field is used and the rows are
                                            // only hidden, not removed. The submit handler chooses
                                            // by et_fsn_no's visibility, so hidden rows are not
                                            // read.
                                            et_fsn_no.setVisibility(View.VISIBLE);
                                            mContainer.setVisibility(View.GONE);
                                        }

                                    }

                                } else {
                                    // Without special_value the full product and accessory lists
                                    // are used, and no check for an empty list is made.
                                    productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, i));
                                    productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, i));
                                    adapterList.notifyDataSetChanged();
                                    spinner_asin.setSelection(0);
                                    sub_category = MainActivity.ProductData[position - 1].getProduct()[i].getSub_category();
                                    int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[i].getNo_of_fsn());
                                    // The extra position > 0 test keeps the details lookup from
                                    // using index -1. This path does not depend on specialValue,
                                    // so a placeholder subject can reach it.
                                    if (no_of_fsn > 1 && spinner_subject_raise_ticket.getSelectedItemPosition() > 0 && MainActivity.ticketSubjectListDetails.get((spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes")) {
                                        mContainer.removeAllViews();
                                        et_fsn_no.setVisibility(View.GONE);
                                        comboIndex = 0;
                                        for (int j = 0; j < no_of_fsn; j++)
                                            addcustomview();
                                    } else {
                                        et_fsn_no.setVisibility(View.VISIBLE);
                                        mContainer.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                    } else {
                        // A single sub-product: index 0 is used directly, with the same two paths
                        // as the dialog branch.
                        productListModel.clear();
                        if (specialValue) {
                            productListModel.addAll(UtilityMethods.specialValueModels(position - 1, 0, specialValueString));
                            productListModel.addAll(UtilityMethods.specialAccesoriesModels(position - 1, 0, specialValueString));
                            {
                                if (productListModel.size() <= 1) {
                                    productListModel.clear();
                                    spinner_category.setSelection(0);
                                    adapterList.notifyDataSetChanged();
                                    sub_category = "";
                                    Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();

                                } else {
                                    adapterList.notifyDataSetChanged();
                                    spinner_asin.setSelection(0);
                                    sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                                    int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                                    if (no_of_fsn > 1 && MainActivity.ticketSubjectListDetails.get((spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes")) {
                                        mContainer.removeAllViews();
                                        et_fsn_no.setVisibility(View.GONE);
                                        comboIndex = 0;
                                        for (int j = 0; j < no_of_fsn; j++)
                                            addcustomview();
                                    } else {
                                        et_fsn_no.setVisibility(View.VISIBLE);
                                        mContainer.setVisibility(View.GONE);
                                    }

                                }
                            }
                        } else {

                            productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                            productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                            adapterList.notifyDataSetChanged();
                            spinner_asin.setSelection(0);
                            sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                            int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                            if (no_of_fsn > 1 && spinner_subject_raise_ticket.getSelectedItemPosition() > 0 && MainActivity.ticketSubjectListDetails.get((spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes")) {
                                mContainer.removeAllViews();
                                et_fsn_no.setVisibility(View.GONE);
                                comboIndex = 0;
                                for (int j = 0; j < no_of_fsn; j++)
                                    addcustomview();
                            } else {
                                et_fsn_no.setVisibility(View.VISIBLE);
                                mContainer.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //////////////////////////FOR COMBO///////////////////////////////////////////////////////////////////
    private LinearLayout mContainer;

    /**
     * Label for the next row. Its starting value of 1 is overwritten with 0 before any rows are
     * built, so labels begin at 0.
     */
    int comboIndex = 1;
    /**
     * Cleared only when compressing a picked or captured image throws. It is set back to true at
     * the start of every onActivityResult, including barcode results.
     */
    boolean flag = true;
    EditText dtn;


    /**
     * Inflates one DSN row into mContainer, labels it with comboIndex and then advances
     * comboIndex. The row's barcode icon starts a scan whose result onActivityResult writes into
     * this row.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout attributes on the combo_tile root are not
        // applied, and addView gives the row mContainer's default layout parameters.
        final View view = inflater.inflate(R.layout.combo_tile, null);
        TextView no = view.findViewById(R.id.no);
        final EditText dtn = view.findViewById(R.id.dtn);
        // Rows only force capitals. Their 16-character length is enforced at submit by
        // CheckFSNCheck rather than by an input filter.
        dtn.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        final ImageView barcode = view.findViewById(R.id.barcode);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row asked for the scan, since the result comes back through
                // onActivityResult with no reference to the row.
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    new IntentIntegrator(getActivity());
                    // forSupportFragment sends the scan result to this fragment's
                    // onActivityResult.
                    IntentIntegrator.forSupportFragment(TicketRaiseFragment.this).initiateScan();
                } else {
                    // Without camera permission only the request is made; the user taps the icon
                    // again after granting it.
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());

                }
            }
        });
        // The label uses the current comboIndex before it is incremented.
        no.setText("" + comboIndex);
        comboIndex++;
        mContainer.addView(view);
        return view;
    }

    /**
     * Must run before any product is selected, since the category listener clears and fills this
     * container.
     */
    void AddCombo() {
        mContainer = rootView.findViewById(R.id.container);
    }

    // 1: a DSN is not 16 characters, 3: a DSN repeats an earlier one, 2: all valid
    int CheckFSNCheck() {

        // For each row i, the row is first compared with every earlier row and then its length is
        // checked, so the first problem in row order wins. Example: with rows of 16, 16 and 10
        // characters where the second equals the first, the method returns 3 at i = 1 before the
        // short third row is seen. An empty container returns 2.
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainer.getChildAt(i);
            for (int j = 0; j < i; j++) {
                if (((EditText) mContainer.getChildAt(j).findViewById(R.id.dtn)).getText().toString().equals(((EditText) view.findViewById(R.id.dtn)).getText().toString())) {
                    return 3;
                }
            }
            dtn = view.findViewById(R.id.dtn);
            if (dtn.getText().toString().length() != 16) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Joins every row's text, each followed by a semicolon; two rows AAAA and BBBB give
     * "AAAA;BBBB;". An empty container gives "". Row texts are not validated here.
     */
    String getFSNLIst() {
        int count = mContainer.getChildCount();
        String dsn = "";
        for (int i = 0; i < count; i++) {
            View view = mContainer.getChildAt(i);

            dsn += ((EditText) view.findViewById(R.id.dtn)).getText().toString() + ";";

        }
        return dsn;
    }

    /**
     * Sender used when the DSNs sit in mContainer rows. It shows the loader and disables the
     * button. It adds sku, sub_category and asin from the spinners when asin is true, or as empty
     * strings otherwise.
     */
    private void submitTicketCombo(Boolean asin) {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        button_submit_raise.setEnabled(false);
        button_submit_raise.setText("");
        String body = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                jsonObject.put("role", "retailer");
                if (asin) {
                    jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                    jsonObject.put("sub_category", sub_category);
                    jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    jsonObject.put("sku", "");
                    jsonObject.put("sub_category", "");
                    jsonObject.put("asin", "");
                }
                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString().length() != 16) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        jsonObject.put("dsn", et_fsn_no.getText().toString());
                    } else {
                        // JSONObject.put replaces an existing key, so the joined list stored here
                        // is overwritten by row 0's text in the loop below. The result is one key
                        // per row: rows A, B and C give dsn = A, dsn1 = B and dsn2 = C.
                        jsonObject.put("dsn", getFSNLIst());


                        int count = mContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = mContainer.getChildAt(i);

                            EditText dtn = ((EditText) view.findViewById(R.id.dtn));
                            if (i == 0)
                                jsonObject.put("dsn", dtn.getText().toString());
                            else
                                jsonObject.put("dsn" + i, dtn.getText().toString());

                        }
                    }


                } else {

                    jsonObject.put("dsn", "");
                }
                // The attachment rule is checked after the JSON is built. This path restores the
                // form because the loader is already showing.
                if (attachmentFlagForMandatory && (pathOfPic == null || pathOfPic.isEmpty())) {
                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    button_submit_raise.setEnabled(true);
                    button_submit_raise.setText("Submit");
                    return;
                }
                body = jsonObject.toString();


            } catch (Exception e) {

            }
            // Same request and status handling as apiTicketSimple.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://retailer.example/api/retailer/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Request request, IOException exception) {


                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loading.setVisibility(View.GONE);
                            loading.hide();
                            button_submit_raise.setEnabled(true);
                            button_submit_raise.setText("Submit");
                        }
                    });
                }

                @Override
                public void onResponse(String response) {

                    if (!(response == null || response.isEmpty())) {

                        try {


                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            final String msg = object.getString("message");
                            switch (status) {
                                case "-1":
                                    final String restartAppMsg = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = restartAppMsg;
                                            if (msg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                button_submit_raise.setEnabled(true);
                                                button_submit_raise.setText("Submit");
                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String message = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                            } catch (Exception e) {
                                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loading.setVisibility(View.GONE);
                                                        loading.hide();
                                                        button_submit_raise.setEnabled(true);
                                                        button_submit_raise.setText("Submit");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    break;
                                case "0":
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UtilityMethods.ShowSnackBarNotification(msg);

                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            button_submit_raise.setEnabled(true);
                                            button_submit_raise.setText("Submit");
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    button_submit_raise.setEnabled(true);
                                    button_submit_raise.setText("Submit");
                                }
                            });
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("Submit");
                            }
                        });
                    }


                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Sender for a single DSN typed in et_fsn_no. Its payload matches submitTicketCombo's, except
     * that dsn is one string and no numbered dsn keys are added.
     */
    private void submitTicket(Boolean asin) {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        button_submit_raise.setEnabled(false);
        button_submit_raise.setText("");
        String body = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("device").toString());
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                jsonObject.put("role", "retailer");
                if (asin) {
                    jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                    jsonObject.put("sub_category", sub_category);
                    jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    jsonObject.put("sku", "");
                    jsonObject.put("sub_category", "");
                    jsonObject.put("asin", "");
                }
                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString().length() != 16) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        jsonObject.put("dsn", et_fsn_no.getText().toString());
                    } else {
                        // With the field hidden, dsn carries all rows joined by getFSNLIst, for
                        // example "A;B;" for two rows, instead of numbered keys.
                        jsonObject.put("dsn", getFSNLIst());
                    }


                } else {

                    jsonObject.put("dsn", "");
                }
                if (attachmentFlagForMandatory && (pathOfPic == null || pathOfPic.isEmpty())) {
                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    button_submit_raise.setEnabled(true);
                    button_submit_raise.setText("Submit");
                    return;
                }
                body = jsonObject.toString();


            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://retailer.example/api/retailer/ticket/raise", body, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Request request, IOException exception) {


                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loading.setVisibility(View.GONE);
                            loading.hide();
                            button_submit_raise.setEnabled(true);
                            button_submit_raise.setText("Submit");
                        }
                    });
                }

                @Override
                public void onResponse(String response) {

                    if (!(response == null || response.isEmpty())) {

                        try {


                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            final String msg = object.getString("message");
                            switch (status) {
                                case "-1":
                                    final String restartAppMsg = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = restartAppMsg;
                                            if (msg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                button_submit_raise.setEnabled(true);
                                                button_submit_raise.setText("Submit");
                                            }
                                        }
                                    });
                                    break;
                                case "2":
                                    final String message = object.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                            } catch (Exception e) {
                                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loading.setVisibility(View.GONE);
                                                        loading.hide();
                                                        button_submit_raise.setEnabled(true);
                                                        button_submit_raise.setText("Submit");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    break;
                                case "0":
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UtilityMethods.ShowSnackBarNotification(msg);

                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            button_submit_raise.setEnabled(true);
                                            button_submit_raise.setText("Submit");
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    button_submit_raise.setEnabled(true);
                                    button_submit_raise.setText("Submit");
                                }
                            });
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("Submit");
                            }
                        });
                    }


                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Two-choice dialog: the phone entry opens the gallery picker and the camera entry opens the
     * camera. Touches outside do not dismiss it, and each choice dismisses it before starting.
     */
    public void imageUploadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);
        builder.setView(view);
        final TextView phone = view.findViewById(R.id.phone);
        TextView camera = view.findViewById(R.id.camera);
        final AlertDialog alertDialog = builder.create();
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
     * Needs CAMERA and then WRITE_EXTERNAL_STORAGE. When one is missing, only that one is
     * requested and the camera is not started, so the user retries after granting. Once both are
     * held it creates the target file and launches the capture.
     */
    public void openCamera() {
        photoFile = null;
        if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
                try {
                    // A failure here is only logged and leaves photoFile null, which skips the
                    // launch below.
                    photoFile = createImageFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // Request code 12 is matched in onActivityResult.
                    startActivityForResult(takePictureIntent, 12);
                }
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            }
        } else {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory and records its path in pathOfPic
     * before the camera writes to it. The name is JPEG_, then a yyyyMMdd_HHmmss timestamp, then
     * the unique part createTempFile adds. Returns null when the directory is missing and cannot
     * be created.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // exists is tested first so mkdirs runs only when the directory is absent; a false from
        // mkdirs means the directory could not be created.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Set here because the camera result carries no path. A cancelled capture empties it again
        // in onActivityResult.
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Needs READ_EXTERNAL_STORAGE, and without it only the request is made. With it, a chooser
     * over ACTION_PICK for images opens with request code 11.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Asks through the activity, so the answer goes to the activity's onRequestPermissionsResult.
     * Every caller in this class passes request code 1.
     */
    public void requestPermission(String permission, int requestcode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestcode);
    }

    /**
     * True only when the permission is already granted at the time of the call.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles three kinds of result: 11 is a gallery pick, 12 is a camera capture, and a barcode
     * scan is recognised by IntentIntegrator. Both image paths end by compressing the file through
     * SiliCompressor and storing the returned path in pathOfPic. If compression throws, flag goes
     * false and every sender refuses to post until a later result resets it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset on every result, so a failed compression blocks submission only until the next
        // activity result of any kind.
        flag = true;
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Looks up the file path of the picked image in the MediaStore DATA column.
            Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // getCount is checked before moveToFirst, so an empty result leaves pathOfPic at its
            // previous value; the cursor is closed either way.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathOfPic = cursor.getString(columnIndex);
            }
            if (cursor != null)
                cursor.close();
            // The label shows the path before compression; pathOfPic is replaced with the
            // compressed file's path just after.
            tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
            try {
                // The second argument is false here for gallery images and true below for camera
                // captures. The returned path is what gets uploaded.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);

                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;

            }
        }
        // A cancelled or failed capture clears the path createImageFile stored, so the empty temp
        // file is not sent.
        if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
            pathOfPic = "";
        }
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;

            }
        }

        IntentResult result = null;
        // parseActivityResult returns null unless requestCode is the scanner's own code, so image
        // results skip this block. A scan that returns no contents, such as a cancelled one, only
        // shows a toast.
        result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            } else {
                // Writes the scanned text into the row stored in dtnBarcode by the barcode click;
                // that row's AllCaps filter also applies to setText.
                dtnBarcode.setText(result.getContents().toString());
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    EditText dtnBarcode;

    /**
     * mListener holds the host from attach until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    /**
     * Offers the same gallery and camera choices as imageUploadDialog, built as a DialogFragment.
     * As an inner class it calls openCamera and Uploadintentimage on the enclosing fragment. Each
     * choice cancels the dialog first.
     */
    public class MessageDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.photo_galary_dialog, null);
            final TextView phone = view.findViewById(R.id.phone);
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

            builder.setView(view);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }


    /**
     * Permission answers are not acted on here, so the camera, gallery or scan starts only when
     * the user taps its control again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
