/*
 * Builds the support screen where a retailer raises a ticket: a subject spinner drives which
 * product, model, DSN, description and attachment inputs are shown, and a submit button checks
 * them and posts the ticket with an optional picture. Choosing a subject reshapes the form, and
 * choosing a product refills the model list backing the model spinner and decides between one DSN
 * field and a container of numbered DSN rows. Gallery, camera and barcode results arrive through
 * onActivityResult, which sets the shared pathOfPic, flag and dtnBarcode fields that the submit
 * paths read later. On submit, the visibility of et_fsn_no picks one of two near-identical
 * senders, each of which builds a JSON body, starts a multipart request and restores the button
 * from the response callbacks.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.app.triad.adoreretailer.customfonts.MyTextView;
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
 * Holds its view tree in rootView across onCreateView calls, so all spinners, fields and listeners
 * are wired once and keep their state while the fragment instance lives.
 */
public class SupportRaiseATicketFragment extends Fragment {

    private View rootView;
    private Spinner mProductTypeSpinner;

    private AppCompatSpinner spinner_description;
    private AppCompatSpinner spinner_subject_raise_ticket;
    private EditText et_fsn_no;
    /**
     * Wrapper around et_fsn_no; the subject listener shows or hides this wrapper, while the submit
     * logic reads the visibility flag of et_fsn_no itself, which the product listener sets
     * independently.
     */
    TextInputLayout layout_fsn_no;
    private LinearLayout raise_ticket_attachment;
    private TextView tv_raise_ticket_attachment;
    private ImageView raise_ticket_img;
    private EditText et_description_raise_ticket;
    private MyTextView button_submit_raise;
    private AVLoadingIndicatorView loading;
    /**
     * Target file handed to the camera app; createImageFile fills it and openCamera resets it to
     * null before each attempt.
     */
    private File photoFile;
    /**
     * Absolute path of the attachment to upload; an empty string means no picture, and the submit
     * methods then add "aboutphoto" set to "nophoto".
     */
    String pathOfPic = "";
    /**
     * Set from the host in onAttach, which throws if the host does not implement
     * AddFragmentCallBack, and cleared again in onDetach.
     */
    private AddFragmentCallBack mListener;
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Sub-category of the product entry last chosen in the product spinner, reset to empty when
     * the placeholder at position 0 is chosen; both submit methods send it unchanged.
     */
    private String sub_category = "";
    Spinner product_category_spinner;
    private LinearLayout mContainer;
    /**
     * Backing list of adapterList, shown by the model spinner, so a spinner position is also an
     * index into this list when the submit methods read the ASIN and type.
     */
    private ArrayList<ProductModel.Data.Product.Device> productListModel = new ArrayList<>();
    ModelListSpinnerAdapter adapterList;
    /**
     * Label counter for DSN rows; the product listener resets it to 0 before adding rows and
     * addcustomview prints it and then increments it.
     */
    int i = 1;
    Spinner mProductSpinner;
    ArrayAdapter productListAdapter;
    /**
     * Overwritten by CheckFSNCheck with the DSN field of the row it is checking.
     */
    EditText dtn;
    /**
     * DSN field whose barcode icon was tapped last; onActivityResult writes the scanned text into
     * it.
     */
    EditText dtnBarcode;
    /**
     * False after a picture could not be compressed; both submit methods then refuse to send.
     * onActivityResult sets it back to true at the start of every result.
     */
    boolean flag = true;

    /**
     * Casts the host to MainActivity to reach its toolbar, so hosting this fragment in any other
     * activity fails here with a ClassCastException.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toolbar.setTitle("Support");

    }

    /**
     * Inflates and wires the form on the first call only and returns the cached rootView on later
     * calls, so a return from the back stack keeps earlier selections and DSN rows.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below depends on the views found in this block, so nothing is re-bound when
        // the cached view is reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_raise_a_ticket, container, false);

            spinner_description = rootView.findViewById(R.id.spinner_description);
            spinner_subject_raise_ticket = rootView.findViewById(R.id.spinner_subject_raise_ticket);
            // The subject spinner reads MainActivity.ticketSubject directly; if that list is still
            // empty when the user taps submit, the click handler answers "Wait" instead of
            // validating.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_tile, MainActivity.ticketSubject);
            spinner_subject_raise_ticket.setAdapter(arrayAdapter);
            loading = rootView.findViewById(R.id.loading);
            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            et_fsn_no = rootView.findViewById(R.id.et_fsn_no);
            layout_fsn_no = rootView.findViewById(R.id.layout_fsn_no);
            product_category_spinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);
            tv_raise_ticket_attachment = rootView.findViewById(R.id.tv_raise_ticket_attachment);
            raise_ticket_img = rootView.findViewById(R.id.raise_ticket_img);
            et_description_raise_ticket = rootView.findViewById(R.id.et_description_raise_ticket);
            button_submit_raise = rootView.findViewById(R.id.submit);


            // Tapping the attachment image opens the two-choice dialog that leads to the gallery
            // (request code 11) or the camera (request code 12).
            raise_ticket_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            // Shows the free-text description only when the description spinner's entry is
            // "Other"; any other entry hides it, so the selected spinner text is sent as the
            // description instead.
            spinner_description.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner_description.getSelectedItem().toString().equals("Other")) {
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                    } else {
                        et_description_raise_ticket.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Every subject change first restores a base state (product spinner enabled,
            // attachment row shown, hint "Description", plain text input) and then adjusts the
            // form for the chosen subject.
            spinner_subject_raise_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // This listener dereferences mProductSpinner and adapterList, which
                    // AddProductSpinner and the adapter setup below assign; a subject selection
                    // dispatched before they exist would throw a NullPointerException.
                    mProductSpinner.setEnabled(true);
                    tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                    raise_ticket_attachment.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setHint("Description");
                    et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Pre-Book subjects ask for a reference number through a phone keypad, drop
                    // any loaded models with their product and hide the attachment row.
                    if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")) {
                        product_category_spinner.setVisibility(View.VISIBLE);
                        et_description_raise_ticket.setHint("Mention Pre-Booking Reference Number");
                        et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_PHONE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setSelection(0);
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                        raise_ticket_attachment.setVisibility(View.GONE);
                        et_fsn_no.setVisibility(View.GONE);
                    } else if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                        product_category_spinner.setVisibility(View.VISIBLE);
                        et_description_raise_ticket.setHint("Mention Pre-Booking Reference Number");
                        et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_PHONE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setSelection(0);
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        et_description_raise_ticket.setVisibility(View.VISIBLE);
                        raise_ticket_attachment.setVisibility(View.GONE);
                        et_fsn_no.setVisibility(View.GONE);
                    } else {

                        // DSN subjects show the DSN wrapper and both product spinners; "DSN
                        // Related" takes its description from the description spinner, so the
                        // free-text field is hidden here.
                        if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")) {
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            product_category_spinner.setVisibility(View.VISIBLE);
                            mProductSpinner.setVisibility(View.VISIBLE);
                            spinner_description.setVisibility(View.VISIBLE);
                            et_description_raise_ticket.setVisibility(View.GONE);
                        } else if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")) {
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            product_category_spinner.setVisibility(View.VISIBLE);
                            mProductSpinner.setVisibility(View.VISIBLE);
                            et_description_raise_ticket.setVisibility(View.VISIBLE);


                        } else {
                            // Subjects without DSNs hide the multi-row DSN container and the
                            // description spinner and always ask for a typed description.
                            mContainer.setVisibility(View.GONE);
                            spinner_description.setVisibility(View.GONE);
                            et_description_raise_ticket.setVisibility(View.VISIBLE);
                            // These three subjects still need a product and a model, matching the
                            // product check in the submit handler; any other subject hides both
                            // product spinners.
                            if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available") ||
                                    spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return") ||
                                    spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training")) {
                                layout_fsn_no.setVisibility(View.GONE);
                                product_category_spinner.setVisibility(View.VISIBLE);
                                mProductSpinner.setVisibility(View.VISIBLE);
                            } else {
                                layout_fsn_no.setVisibility(View.GONE);
                                product_category_spinner.setVisibility(View.GONE);
                                mProductSpinner.setVisibility(View.GONE);
                            }

                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Validates the form in a fixed order and stops at the first failure with a toast;
            // when everything passes, the visibility flag of et_fsn_no chooses submitTicket (flag
            // visible) or submitTicketCombo (flag not visible).
            button_submit_raise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against submitting before the subject list has been filled.
                    if (MainActivity.ticketSubject.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Position 0 is treated as the "choose a subject" entry, so it is rejected
                    // even if its text differs from "Select Subject".
                    if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Select Subject") || spinner_subject_raise_ticket.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For these five subjects both the model spinner (mProductTypeSpinner) and the
                    // product spinner must be past their placeholder at position 0.
                    if (spinner_subject_raise_ticket.getSelectedItem() != null && (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training"))) {
                        if ((mProductTypeSpinner.getSelectedItemPosition() == 0) || (mProductSpinner.getSelectedItemPosition() == 0)) {
                            Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // A visible description box must hold at least one character; a hidden box is
                    // skipped because the description spinner supplies the text instead.
                    if (et_description_raise_ticket.getVisibility() == View.VISIBLE && et_description_raise_ticket.getText().toString() != null && et_description_raise_ticket.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any visible model spinner left at position 0 blocks submission, which also
                    // covers the Pre-Book subjects.
                    if (product_category_spinner.getVisibility() == View.VISIBLE) {
                        if (product_category_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The remaining checks and the sending run only when the subject text is not
                    // "Subject"; otherwise the else branch asks for a subject again.
                    if (spinner_subject_raise_ticket.getSelectedItem() != null && !spinner_subject_raise_ticket.getSelectedItem().toString().equals("Subject")) {

                        // "DSN Related" needs either a filled single DSN field or a valid set of
                        // DSN rows, then a description choice and an attachment.
                        if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related")) {
                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                if (et_fsn_no.getText().toString() == null || et_fsn_no.getText().toString().isEmpty()) {
                                    Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // Uses the return codes of CheckFSNCheck; code 2 falls through.
                                // Example: two rows holding the same 16 characters return 3 and
                                // show "FSNs should be different".
                                int check = CheckFSNCheck();
                                if (check == 1) {
                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                    return;
                                } else if (check == 3) {
                                    Toast.makeText(MainActivity.context, "FSNs should be different", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            // Position 0 of the description spinner counts as no choice.
                            if (spinner_description.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select description", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The label text changes from "Attachment" to the picture path only
                            // when onActivityResult receives a gallery or camera result, so an
                            // unchanged label means no picture was picked.
                            if (tv_raise_ticket_attachment.getText().toString().equals("Attachment")) {
                                Toast.makeText(MainActivity.context, "Add attachment", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // et_fsn_no becomes visible when the chosen product needs at most one DSN
                        // or the subject is not a DSN subject, and the Pre-Book subjects hide it,
                        // so those go through submitTicketCombo.
                        if (et_fsn_no.getVisibility() == View.VISIBLE) {
                            submitTicket();
                        } else {
                            submitTicketCombo();
                        }


                    } else {
                        Toast.makeText(MainActivity.context, "Please select Subject", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // This field and product_category_spinner look up the same view id, so both names
            // refer to the one model spinner whose adapter is set here.
            mProductTypeSpinner = rootView.findViewById(R.id.product_category_spinner);
            // The adapter reads productListModel directly, so code that changes the list must call
            // notifyDataSetChanged for the spinner to redraw.
            adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_tile, productListModel);
            mProductTypeSpinner.setAdapter(adapterList);

            // Wires the product spinner after the model adapter exists, because the product
            // listener clears and refills productListModel and notifies adapterList.
            AddProductSpinner();
            // When opened with the argument "FsnRelated" equal to "true", the subject spinner is
            // preset to position 6 of MainActivity.ticketSubject.
            if (getArguments() != null && getArguments().getString("FsnRelated") != null && getArguments().getString("FsnRelated").equals("true")) {
                spinner_subject_raise_ticket.setSelection(6);
            }
            // Assigns mContainer, which the subject and product listeners and the DSN helpers all
            // read.
            AddCombo();

        }
        return rootView;
    }

    /**
     * Builds a fixed model list in productListModel: a "Select Model" placeholder first, so
     * position 0 stays the "no model" choice that submit rejects, then six device entries, each
     * with MRP "0" and type "device".
     */
    private void addPreOrderModel() {
        ProductModel model = new ProductModel();
        // Device is an inner class nested three levels deep, so each entry needs an enclosing Data
        // and Product instance created from model.
        ProductModel.Data.Product.Device d = model.new Data().new Product().new Device();
        d.setDescription("Select Model");
        d.setInternal_name("Select Model");
        d.setAsin("");
        d.setMrp("0");
        d.setType("device");
        // Entries are appended after whatever productListModel already holds, so the placeholder
        // lands at position 0 only if the list is empty first.
        productListModel.add(d);
        ProductModel.Data.Product.Device d1 = model.new Data().new Product().new Device();
        d1.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-White");
        d1.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-White");
        d1.setAsin("B0792HC9RP");
        d1.setMrp("0");
        d1.setType("device");
        productListModel.add(d1);
        ProductModel.Data.Product.Device d2 = model.new Data().new Product().new Device();
        d2.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Gray");
        d2.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Gray");
        d2.setAsin("B0792PG3S8");
        d2.setMrp("0");
        d2.setType("device");
        productListModel.add(d2);
        ProductModel.Data.Product.Device d3 = model.new Data().new Product().new Device();
        d3.setDescription("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Black");
        d3.setInternal_name("All-new Echo Dot (3rd Gen) - Smart speaker with Alexa-Black");
        d3.setAsin("B0792KTHKK");
        d3.setMrp("0");
        d3.setType("device");
        productListModel.add(d3);
        ProductModel.Data.Product.Device d4 = model.new Data().new Product().new Device();
        d4.setDescription("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -Black");
        d4.setInternal_name("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -Black");
        d4.setAsin("B0794JD9JS");
        d4.setMrp("0");
        d4.setType("device");
        productListModel.add(d4);
        ProductModel.Data.Product.Device d5 = model.new Data().new Product().new Device();
        d5.setDescription("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -White");
        d5.setInternal_name("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -White");
        d5.setAsin("B0794JD1B1");
        d5.setMrp("0");
        d5.setType("device");
        productListModel.add(d5);
        ProductModel.Data.Product.Device d6 = model.new Data().new Product().new Device();
        d6.setDescription("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -Grey");
        d6.setInternal_name("All-new Echo Plus (2nd gen) – Premium sound with built-in smart home hub -Grey");
        d6.setAsin("B07CTTL5GR");
        d6.setMrp("0");
        d6.setType("device");
        productListModel.add(d6);

    }

    /**
     * Binds the product spinner to MainActivity.ProductListForAdapter; adapter position p is read
     * as entry p - 1 of MainActivity.ProductData, so position 0 is the placeholder.
     */
    private void AddProductSpinner() {
        mProductSpinner = (Spinner) rootView.findViewById(R.id.product_spinner);
        // The adapter reads the shared list MainActivity.ProductListForAdapter.
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        // Choosing a product refills the model list and decides how DSNs are entered, based on the
        // no-of-FSN count of the chosen product entry.
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For "Pre-Book Offer" the model list is emptied first; for any real product the
                // branches below refill it in the same call.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")) {
                    product_category_spinner.setVisibility(View.VISIBLE);
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    mProductSpinner.setVisibility(View.VISIBLE);
                    spinner_description.setVisibility(View.GONE);
                    et_description_raise_ticket.setVisibility(View.VISIBLE);
                }

                // Example: position 3 reads MainActivity.ProductData[2]; position 0 empties the
                // model list and asks for a product.
                if (position != 0) {
                    // A product with more than one entry opens a sub-category dialog, and the
                    // model list is filled only after the user taps one of its rows.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        DialogSubCategorySelection dialogSubCategorySelection =
                                new DialogSubCategorySelection(MainActivity.context,
                                        R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(),
                                        MainActivity.ProductData[position - 1].getProduct().length,
                                        MainActivity.ProductData[position - 1].getCategory());

                        dialogSubCategorySelection.show();
                        // position is captured from the outer callback, so the dialog row
                        // position1 is combined with the product chosen when the dialog opened.
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                dialogSubCategorySelection.dismiss();
                                productListModel.clear();
                                // Device models come first and accessory models, converted to the
                                // device type, follow; the converters choose what is at index 0,
                                // which the model spinner is then reset to.
                                productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, position1));
                                productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, position1));
                                adapterList.notifyDataSetChanged();
                                mProductTypeSpinner.setSelection(0);
                                // sub_category and the DSN count come from the same product entry
                                // as the models just loaded.
                                sub_category = MainActivity.ProductData[position - 1].getProduct()[position1].getSub_category();
                                // parseInt throws NumberFormatException if the no-of-FSN value is
                                // not a plain integer, which ends the callback before the DSN
                                // inputs change.
                                int num = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[position1].getNo_of_fsn());
                                // Only the two DSN subjects with a count above 1 get one row per
                                // DSN; example: a count of 3 rebuilds the container with rows
                                // labelled 0, 1 and 2.
                                if (num > 1 && (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock"))) {
                                    mContainer.removeAllViews();
                                    et_fsn_no.setVisibility(View.GONE);
                                    // Resets the field counter that addcustomview prints; the
                                    // loop's own i only counts iterations and does not change the
                                    // labels.
                                    i = 0;
                                    for (int i = 0; i < num; i++) {
                                        addcustomview();
                                    }
                                } else {
                                    et_fsn_no.setVisibility(View.VISIBLE);
                                    mContainer.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // Clears before adding so models of an earlier product never stay in the
                        // list.
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(position - 1, 0));
                        productListModel.addAll(UtilityMethods.ConverterAccessoryToDeviceModel(position - 1, 0));
                        adapterList.notifyDataSetChanged();
                        mProductTypeSpinner.setSelection(0);
                        sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                        // Same count rule as the dialog branch, read from entry 0.
                        int num = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());
                        if (num > 1 && (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock"))) {
                            mContainer.removeAllViews();
                            et_fsn_no.setVisibility(View.GONE);
                            i = 0;
                            for (int i = 0; i < num; i++) {
                                addcustomview();
                            }
                        } else {
                            et_fsn_no.setVisibility(View.VISIBLE);
                            mContainer.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // The placeholder clears the models and sub_category, so a later submit fails
                    // the model check until a real product is chosen.
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    sub_category = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Appends one numbered DSN row to mContainer and returns it; callers ignore the return value
     * and read rows back by position through R.id.dtn.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root leaves out the parent's layout parameters, so the row is
        // sized by addView's defaults.
        View itemView = inflater.inflate(R.layout.combo_tile, null);
        TextView number = itemView.findViewById(R.id.no);
        EditText dtn = itemView.findViewById(R.id.dtn);
        // AllCaps makes typed letters upper case, so duplicate detection in CheckFSNCheck compares
        // upper-case text.
        dtn.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        ImageView barcode = itemView.findViewById(R.id.barcode);
        // Each row's barcode icon scans straight into that row's field.
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this row's field before the scan starts, since the result comes back
                // later through onActivityResult with no reference to the row.
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    // forSupportFragment routes the scan result to this fragment's
                    // onActivityResult; the integrator built on the line above is not used for the
                    // scan.
                    IntentIntegrator.forSupportFragment(SupportRaiseATicketFragment.this).initiateScan();
                } else {
                    // Without camera permission the scan does not start; the user must tap the
                    // icon again after granting.
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });
        // Uses the field counter, so labels continue from the last value unless the caller resets
        // i first.
        number.setText("" + i);
        i++;

        // Shows the row at the end of the container, so child order matches the order the rows
        // were added.
        mContainer.addView(itemView);
        return itemView;
    }

    /**
     * Must run before any code that touches mContainer; onCreateView calls it last, after the
     * listeners are set up.
     */
    void AddCombo() {
        mContainer = rootView.findViewById(R.id.container);
    }

    // Returns 1 if a DSN is not 16 characters long, 3 if it repeats an earlier one, otherwise 2.
    int CheckFSNCheck() {
        // Checks rows in order and, for each row, looks for a match among earlier rows before
        // checking its length, so the first failing row decides the code. Example: rows "A" and
        // "A" return 1 at row 0. An empty container returns 2.
        int a = mContainer.getChildCount();
        for (int i = 0; i < a; i++) {
            View v = mContainer.getChildAt(i);
            // Compares exact text, so two rows that differ only by surrounding spaces count as
            // different.
            for (int j = 0; j < i; j++) {
                if (((EditText) mContainer.getChildAt(j).findViewById(R.id.dtn)).getText().toString().equals(((EditText) v.findViewById(R.id.dtn)).getText().toString())) {
                    return 3;
                }
            }
            // Keeps a reference to the current row's field in the shared dtn field.
            dtn = v.findViewById(R.id.dtn);
            if (dtn.getText().toString().length() != 16) {
                return 1;
            }
        }

        // Every row is 16 characters long and no two rows match.
        return 2;
    }

    /**
     * Joins every row's DSN in container order, each followed by a semicolon. Example: rows "AB"
     * and "CD" give "AB;CD;"; an empty container gives "".
     */
    String getFSNLIst() {
        int a = mContainer.getChildCount();
        String dsns = "";
        for (int i = 0; i < a; i++) {
            View v = mContainer.getChildAt(i);
            EditText tdtn = v.findViewById(R.id.dtn);
            // Empty rows still add a semicolon, so three empty rows give ";;;".
            dsns = dsns + tdtn.getText().toString() + ";";
        }
        return dsns;
    }

    /**
     * Sends the ticket when et_fsn_no is not visible (the multi-row and Pre-Book cases); it locks
     * the button, builds the JSON body, posts it with the picture and restores the button from the
     * response handlers.
     */
    private void submitTicketCombo() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        button_submit_raise.setEnabled(false);
        button_submit_raise.setText("");
        // flag is false only after a picture failed to compress, so no request is sent until a new
        // picture result arrives.
        if (flag) {
            JSONObject obj = new JSONObject();
            String object = "";
            try {
                // uniquecode and device come from stored preferences; a missing device preference
                // would make toString throw and end in the catch block below.
                obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                // This method sends role "kre" and always sends the selected product text as sku;
                // submitTicket sends no role and can send an empty sku.
                obj.put("role", "kre");
                obj.put("sku", mProductSpinner.getSelectedItem().toString());
                obj.put("sub_category", sub_category);
                obj.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                obj.put("device", PreferenceConfigration.getPreference("device").toString());
                // The ASIN is read from productListModel at the model spinner's position; if the
                // list is shorter than that position, get throws and the catch block restores the
                // button.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")) {
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }

                // For DSN subjects the single DSN field is length-checked here as well, because
                // this method can be reached when the field was shown after the click handler ran
                // its own checks.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        // Items not typed "acc" need a 16-character DSN and items typed "acc" need
                        // a 12-character code; a null type also goes to the 12-character check.
                        if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType() != null && !productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("acc")) {
                            if (et_fsn_no.getText().toString().length() != 16) {
                                Toast.makeText(MainActivity.context, "DSN is wrong", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("SUBMIT");
                                return;
                            }
                        } else {
                            // Each failed check restores the loading view and button itself,
                            // because it returns before any network callback could do so.
                            if (et_fsn_no.getText().toString().length() != 12) {
                                Toast.makeText(MainActivity.context, "UPC is wrong", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("SUBMIT");
                                return;
                            }
                        }
                    }
                    // Overwrites any "asin" put earlier, so a DSN subject always sends the
                    // selected model's ASIN.
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                    // The single field's text is sent as "dsn"; rows are sent as numbered keys
                    // below.
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        obj.put("dsn", et_fsn_no.getText().toString());
                    } else {

                        // The joined list is stored first and then replaced by the loop, which
                        // puts row 0 under "dsn" and row n under "dsn" + n. Example: rows "A",
                        // "B", "C" give dsn "A", dsn1 "B", dsn2 "C".
                        obj.put("dsn", getFSNLIst());
                        int a = mContainer.getChildCount();
                        for (int i = 0; i < a; i++) {
                            View v = mContainer.getChildAt(i);
                            EditText tdtn = v.findViewById(R.id.dtn);
                            if (i == 0) {
                                obj.put("dsn", tdtn.getText().toString());
                            } else {
                                obj.put("dsn" + i, tdtn.getText().toString());
                            }
                        }
                    }

                }
                // These three subjects need a model, so its ASIN is sent too.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Stock not available") ||
                        spinner_subject_raise_ticket.getSelectedItem().toString().equals("Sales return") ||
                        spinner_subject_raise_ticket.getSelectedItem().toString().equals("Training")) {
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }
                // The token value comes from UtilityMethods at the time of sending.
                obj.put("token", UtilityMethods.tokenValue());

                // The visible description control wins: typed text if the box is shown, otherwise
                // the description spinner's selected entry.
                if (et_description_raise_ticket.getVisibility() == View.VISIBLE) {
                    obj.put("description", et_description_raise_ticket.getText().toString());
                } else {
                    obj.put("description", spinner_description.getSelectedItem().toString());
                }
                // ticket_related is always "NA" from this screen.
                obj.put("ticket_related", "NA");
                // An empty or "null" path marks the ticket as having no photo; the path itself is
                // still passed to the request below.
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    obj.put("aboutphoto", "nophoto");
                }
                object = obj.toString();
            } catch (Exception e) {
                // Any failure while reading the form, such as a bad list index or a missing
                // preference, ends here with a toast and a restored button.
                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                loading.setVisibility(View.GONE);
                loading.hide();
                button_submit_raise.setEnabled(true);
                button_submit_raise.setText("SUBMIT");
                return;
            }
            // Sends the JSON under the part name "all_data" and the file at pathOfPic under
            // "attachment"; every outcome is handled in the callback, and each branch posts its
            // view changes through runOnUiThread on the activity held in MainActivity.context.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment",
                    "https://retail-api.example/api/retailer/ticket/raise",
                    object, pathOfPic, new HTTPcallback() {
                        // A transport failure only restores the button; the user gets no message.
                        @Override
                        public void onFailure(Request request, IOException e) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    button_submit_raise.setEnabled(true);
                                    button_submit_raise.setText("SUBMIT");
                                }
                            });
                        }

                        @Override
                        public void onResponse(String string) {

                            // An empty or null body shows "Error in submission"; a body that is
                            // not JSON or lacks "status" or "message" falls into the JSONException
                            // branch, which restores the button without a message.
                            if (string != null && !string.isEmpty()) {
                                try {
                                    JSONObject json = new JSONObject(string);
                                    final String Status = json.getString("status");
                                    final String msg = json.getString("message");

                                    // Status "0" shows the server message and lets the user edit
                                    // and resend; only "0", "-1" and "2" are handled.
                                    if (Status.equals("0")) {
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                button_submit_raise.setEnabled(true);
                                                button_submit_raise.setText("SUBMIT");
                                            }
                                        });
                                    } else if (Status.equals("-1")) {
                                        final String ms = json.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ms.equalsIgnoreCase(msg)) {
                                                    UtilityMethods.requestDialog(ms);
                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    button_submit_raise.setEnabled(true);
                                                    button_submit_raise.setText("SUBMIT");
                                                }
                                            }
                                        });
                                    } else if (Status.equals("2")) {
                                        final String message = json.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // popBackStack can throw, for example when the
                                                // activity's state is already saved; the catch then
                                                // keeps the user on this screen with a working
                                                // button.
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
                                                            button_submit_raise.setText("SUBMIT");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            button_submit_raise.setEnabled(true);
                                            button_submit_raise.setText("SUBMIT");
                                        }
                                    });

                                }
                            } else {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        button_submit_raise.setEnabled(true);
                                        button_submit_raise.setText("SUBMIT");
                                    }
                                });

                            }
                        }
                    });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                // Posted right after the request is handed off, so it shows while the reply is
                // pending.
                public void run() {
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                // Reached when flag is false, meaning the last picture could not be compressed.
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    button_submit_raise.setEnabled(true);
                    button_submit_raise.setText("SUBMIT");
                }
            });

        }
    }

    /**
     * Sends the ticket when et_fsn_no is visible; it differs from submitTicketCombo in how sku and
     * asin are filled and in sending the DSN as one field.
     */
    private void submitTicket() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        button_submit_raise.setEnabled(false);
        button_submit_raise.setText("");

        // Same compression guard as in submitTicketCombo.
        if (flag) {
            JSONObject obj = new JSONObject();
            String object = "";
            try {
                obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                // The product text is sent as sku only when the product spinner is shown and its
                // text is not "Select Subject"; otherwise sku is an empty string.
                if (!mProductSpinner.getSelectedItem().toString().equals("Select Subject") && mProductSpinner.getVisibility() != View.GONE) {
                    obj.put("sku", mProductSpinner.getSelectedItem().toString());
                } else {
                    obj.put("sku", "");
                }
                obj.put("sub_category", sub_category);
                obj.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                // Pre-Book subjects send the selected model's ASIN; the same key can be
                // overwritten further down.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Pre-Book Offer")) {
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }
                obj.put("device", PreferenceConfigration.getPreference("device").toString());

                // Same length rules as in submitTicketCombo: 16 characters for non-"acc" items, 12
                // for "acc" or untyped ones.
                if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("DSN Related") || spinner_subject_raise_ticket.getSelectedItem().toString().equals("Delete DSN from Stock")) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType() != null && !productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("acc")) {
                            if (et_fsn_no.getText().toString().length() != 16) {
                                Toast.makeText(MainActivity.context, "DSN is wrong", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("SUBMIT");
                                return;
                            }
                        } else {
                            if (et_fsn_no.getText().toString().length() != 12) {
                                Toast.makeText(MainActivity.context, "UPC is wrong", Toast.LENGTH_SHORT).show();
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                button_submit_raise.setEnabled(true);
                                button_submit_raise.setText("SUBMIT");
                                return;
                            }
                        }
                    }
                    // If et_fsn_no is not visible the rows go out as one joined string, for
                    // example "AB;CD;", with no numbered keys.
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        obj.put("dsn", et_fsn_no.getText().toString());
                    } else {
                        obj.put("dsn", getFSNLIst());
                    }
                }

                // Any visible model spinner adds its ASIN, which repeats the value already put by
                // the branches above for the same position.
                if (product_category_spinner.getVisibility() == View.VISIBLE) {
                    obj.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                }

                // Token and description follow the same rules as in submitTicketCombo.
                obj.put("token", UtilityMethods.tokenValue());

                if (et_description_raise_ticket.getVisibility() == View.VISIBLE) {
                    obj.put("description", et_description_raise_ticket.getText().toString());
                } else {
                    obj.put("description", spinner_description.getSelectedItem().toString());
                }
                obj.put("ticket_related", "NA");
                // An empty or "null" path marks the ticket as photo-less.
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    obj.put("aboutphoto", "nophoto");
                }
                object = obj.toString();
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                loading.setVisibility(View.GONE);
                loading.hide();
                button_submit_raise.setEnabled(true);
                button_submit_raise.setText("SUBMIT");
                return;
            }
            // Same endpoint, part names and callback handling as submitTicketCombo.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment",
                    "https://retail-api.example/api/retailer/ticket/raise",
                    object, pathOfPic, new HTTPcallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    button_submit_raise.setEnabled(true);
                                    button_submit_raise.setText("SUBMIT");
                                }
                            });
                        }

                        @Override
                        public void onResponse(String string) {

                            // Responses are handled as in submitTicketCombo.
                            if (string != null && !string.isEmpty()) {
                                try {
                                    JSONObject json = new JSONObject(string);
                                    String Status = json.getString("status");
                                    final String msg = json.getString("message");

                                    // Unlike the other branches, the snackbar call for status "0"
                                    // runs before the UI-thread post, so it runs on the callback's
                                    // thread.
                                    if (Status.equals("0")) {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                button_submit_raise.setEnabled(true);
                                                button_submit_raise.setText("SUBMIT");
                                            }
                                        });
                                    } else if (Status.equals("-1")) {
                                        final String ms = json.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ms.equalsIgnoreCase(msg)) {
                                                    UtilityMethods.requestDialog(ms);
                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    button_submit_raise.setEnabled(true);
                                                    button_submit_raise.setText("SUBMIT");
                                                }
                                            }
                                        });
                                    } else if (Status.equals("2")) {
                                        final String message = json.getString("message");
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
                                                            button_submit_raise.setText("SUBMIT");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading.setVisibility(View.GONE);
                                            loading.hide();
                                            button_submit_raise.setEnabled(true);
                                            button_submit_raise.setText("SUBMIT");
                                        }
                                    });
                                }
                            } else {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        button_submit_raise.setEnabled(true);
                                        button_submit_raise.setText("SUBMIT");
                                    }
                                });

                            }
                        }
                    });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                    loading.hide();
                    button_submit_raise.setEnabled(true);
                    button_submit_raise.setText("SUBMIT");
                }
            });

        }
    }

    /**
     * Shows a two-choice picker: the "phone" entry opens the gallery and the "camera" entry opens
     * the camera, each closing the dialog first.
     */
    public void imageUploadDialog() {
        // Built on MainActivity.context rather than this fragment's own context.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.context);
        View dialogView;
        dialogView = (View) inflater.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(dialogView);
        TextView phone = (TextView) dialogView.findViewById(R.id.phone);
        TextView camera = (TextView) dialogView.findViewById(R.id.camera);

        // The dialog must be created before the click listeners below can dismiss it.
        final AlertDialog dialog = builder.create();
        // Touching outside does not close it, so the user has to pick one of the two entries or
        // press back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Uploadintentimage();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Requests one missing permission per tap, camera first and then storage; because this
     * fragment's permission callback does nothing, the user must tap the camera option again after
     * each grant.
     */
    public void openCamera() {

        // Cleared first so that a failed file creation leaves no earlier file to hand to the
        // camera.
        photoFile = null;
        // Uses request code 1 for both permissions; the request is made on the activity, so its
        // result goes to the activity, not to this fragment.
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            // Any failure while creating the file is only printed, and the null check below then
            // skips the camera.
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // createImageFile also stores the path in pathOfPic, so the path exists before the
            // camera returns; a cancelled capture clears it again in onActivityResult.
            if (photoFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N, passing a file URI to another app throws
                // FileUriExposedException, so a FileProvider content URI with the authority
                // "<package>.provider" is used and read access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Older versions accept a plain file URI.
                    Uri uri = Uri.fromFile(photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // Request code 12 marks camera results in onActivityResult.
                startActivityForResult(intent, 12);
            }
        }
    }

    /**
     * Creates an empty JPEG file in the public Pictures directory and records its path in
     * pathOfPic; returns null if the directory is missing and cannot be created.
     */
    private File createImageFile() throws Exception {
        File storageDir, image;
        // The prefix holds the current local time as yyyyMMdd_HHmmss; createTempFile appends a
        // random part, so two captures in the same second still get different names.
        String timeStamp = "JPEG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A directory that already exists is used as is; mkdirs is tried only when it is missing.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        image = File.createTempFile(timeStamp, ".jpg", storageDir);
        // Set before the capture runs, so any code reading pathOfPic while the camera is open sees
        // a file that may still be empty.
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the image picker when read-storage permission is held, otherwise requests it; after a
     * grant the user must choose the gallery again.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                getActivity().getApplicationContext(), getActivity())) {
            // ACTION_PICK with an image MIME type returns a content URI, which onActivityResult
            // resolves to a file path.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request code 11 marks gallery results; the chooser title is the only text shown.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * A DialogFragment form of the same picker; as an inner class it holds a reference to this
     * fragment and calls its openCamera and Uploadintentimage.
     */
    public class MessageDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView;
            dialogView = (View) inflater.inflate(R.layout.photo_galary_dialog, null);
            TextView phone = (TextView) dialogView.findViewById(R.id.phone);
            TextView camera = (TextView) dialogView.findViewById(R.id.camera);

            // Cancels the dialog before starting the chosen action, matching the order used in
            // imageUploadDialog.
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialogFragment.this.getDialog().cancel();
                    openCamera();
                }
            });

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialogFragment.this.getDialog().cancel();
                    Uploadintentimage();
                }
            });

            builder.setView(dialogView);
            return builder.create();
        }
    }

    /**
     * Left empty, so granting a permission never resumes the action that asked for it; the
     * requests above also go through the activity, whose callback receives the result instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    /**
     * Delegates to ActivityCompat on the given activity, so the result goes to that activity's
     * callback with perCode as the request code.
     */
    public void requestPermission(String strPermission, int perCode, Activity _c) {
        ActivityCompat.requestPermissions(_c, new String[]{strPermission}, perCode);
    }

    /**
     * Returns true only when the permission is granted for context _c; _a is not read.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles three kinds of result on one path: gallery (11), camera (12) and barcode scans,
     * which IntentIntegrator recognises by its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset at the start of every result, so one failed compression blocks submitting only
        // until the next result, of any kind, arrives.
        flag = true;
        // A picked image's content URI is turned into a file path before compression.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            // The DATA column holds the file path; providers that do not fill it leave pathOfPic
            // as it was or set it to null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // An empty cursor leaves pathOfPic unchanged, which may still hold an earlier
            // picture's path.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    pathOfPic = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            // Replacing the "Attachment" label is what the DSN Related submit check treats as an
            // attachment being present.
            tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
            try {
                // pathOfPic is replaced by the path returned by compress; if compression throws,
                // flag stays false until the next result, which blocks both submit methods.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic,
                        false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                // Leaves pathOfPic at the uncompressed path while marking the picture as unusable.
                flag = false;

            }
        }

        // A cancelled capture drops the path set by createImageFile, so the empty file is not
        // uploaded and the ticket is marked photo-less.
        if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
            pathOfPic = "";
        }
        // The label shows the original capture path, and pathOfPic then switches to the compressed
        // file's path.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                tv_raise_ticket_attachment.setText(pathOfPic.toString().trim());
                // Camera captures pass true to compress and gallery picks pass false; failure
                // marks the picture unusable as above.
                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic,
                        true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        // Returns null for request codes that are not the scanner's, so gallery and camera results
        // skip this block.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A scan with no contents, such as a cancelled one, only shows "try again" and leaves
            // the row unchanged.
            if (result.getContents() == null) {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            } else {
                // Writes into the row stored by the last barcode tap; the row's AllCaps filter
                // applies to this text as well.
                dtnBarcode.setText(result.getContents().toString());

            }
        }
        // Runs for every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host must implement AddFragmentCallBack or attaching fails with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check is on the attaching context, which for a fragment is normally its host
        // activity.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the reference to the host so the detached fragment no longer holds it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
