/*
 * Shows one redeemable gift beside the user's point balance, collects a delivery address and
 * submits a redemption request. onCreateView reads the product from the fragment arguments,
 * pre-fills the address fields from stored preferences and attaches two click handlers. The submit
 * handler checks that all six fields are filled, then confirmDialog asks the user to confirm.
 * Confirming shows a progress dialog and calls redeemProduct, which posts a JSON body built from
 * preferences and the current field text, then acts on the reply's status code on the UI thread.
 * The inflated view is cached in rootView, so later onCreateView calls return it unchanged.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.ShowProgressDialog;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BurnItemDetailsFragment extends Fragment {

    View rootView;
    EditText editText_name, editText_mobile_no, editText_address, editText_city, editText_state, editText_pincode;
    TextView textView_change_address_click_here, textView_total_points, textView_product_cost, textView_product_name,
            textView_remaining_cost;
    ImageView imageView_product_image;
    /**
     * Set to true once the "Here" link has cleared the fields; the submit handler runs the same
     * checks whatever its value.
     */
    boolean isHereClicked = false;
    /**
     * Filled from the argument Bundle. product_cost must be an integer string for the
     * remaining-points calculation, and product_id is sent with the redemption request.
     */
    String product_image, product_name, product_cost, product_id, type_of_gift;
    /**
     * Holds the confirmation dialog so that its button listeners can dismiss it.
     */
    Dialog mDialog;
    Button bt_submit_product;
    Context mCtx;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title on the static toolbar held by MainActivity, which all screens share.
        MainActivity.toolbar.setTitle("Burn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates the view and binds it; later calls return the same rootView
        // with its listeners and typed text intact, and the arguments are not read again.
        if (rootView == null) {
            mCtx = getActivity();
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_burn_item_details, container, false);

            Bundle bundle = this.getArguments();
            // With no arguments every product field stays null; the TextViews then show nothing
            // and the points calculation below throws, which the catch absorbs.
            if (bundle != null) {
                type_of_gift = bundle.getString("type_of_gift");
                product_image = bundle.getString("product_image");
                product_name = bundle.getString("product_name");
                product_cost = bundle.getString("product_cost");
                product_id = bundle.getString("product_id");
            }

            editText_name = (EditText) rootView.findViewById(R.id.editText_name);
            editText_mobile_no = (EditText) rootView.findViewById(R.id.editText_mobile_no);
            editText_address = (EditText) rootView.findViewById(R.id.editText_address);
            editText_city = (EditText) rootView.findViewById(R.id.editText_city);
            editText_state = (EditText) rootView.findViewById(R.id.editText_state);

            bt_submit_product = (Button) rootView.findViewById(R.id.bt_submit_product);

            editText_pincode = (EditText) rootView.findViewById(R.id.editText_pincode);
            textView_change_address_click_here = (TextView) rootView.findViewById(R.id.textView_change_address_click_here);
            // Underlined through Html.fromHtml so the label reads as a link.
            textView_change_address_click_here.setText(Html.fromHtml("<u>Here</u>"));
            textView_total_points = (TextView) rootView.findViewById(R.id.textView_total_points);
            textView_product_name = (TextView) rootView.findViewById(R.id.textView_product_name);
            textView_product_cost = (TextView) rootView.findViewById(R.id.textView_product_cost);
            textView_remaining_cost = (TextView) rootView.findViewById(R.id.textView_remaining_cost);
            imageView_product_image = (ImageView) rootView.findViewById(R.id.imageView_product_image);
            textView_product_cost.setText(product_cost);
            textView_product_name.setText(product_name);

            try {
                // The remaining balance is the stored total minus the product cost, e.g. a total
                // of "500" and a cost of "120" shows 380. The step is skipped when no total is
                // stored. A non-numeric total or cost throws NumberFormatException, which is
                // printed and leaves both point views unset.
                if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration
                        .getPreference("total_points").isEmpty()) {
                    int current_cost = Integer.parseInt(PreferenceConfigration
                            .getPreference("total_points")) - Integer.parseInt(product_cost);
                    textView_remaining_cost.setText(Html.fromHtml("<b>" + String.valueOf(current_cost) + "<b>"));
                }
                // Runs only if the subtraction above did not throw, because both sit in the same
                // try block.
                textView_total_points.setText(PreferenceConfigration.getPreference("total_points"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Picasso loads the image asynchronously and shows the system gallery icon until it
            // arrives; any exception while starting the load is ignored, so the rest of the screen
            // still binds.
            if (product_image != null && !product_image.isEmpty()) {
                try {
                    Picasso.with(MainActivity.context).load(product_image).placeholder(android.R.drawable.ic_menu_gallery).into(imageView_product_image);
                } catch (Exception e) {

                }
            }
            // Empties and enables all six fields so that a different delivery address can be typed
            // in place of the stored one.
            textView_change_address_click_here.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isHereClicked = true;
                    editText_name.setEnabled(true);
                    editText_name.setEnabled(true);
                    editText_name.bringToFront();
                    editText_name.setFocusable(true);
                    editText_name.setText("");

                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setEnabled(true);
                    editText_mobile_no.setText("");
                    editText_address.setEnabled(true);
                    editText_address.setEnabled(true);
                    editText_address.setText("");
                    editText_city.setEnabled(true);
                    editText_city.setEnabled(true);
                    editText_city.setText("");
                    editText_state.setEnabled(true);
                    editText_state.setEnabled(true);
                    editText_state.setText("");
                    editText_pincode.setEnabled(true);
                    editText_pincode.setEnabled(true);
                    editText_pincode.setText("");

                }
            });

            bt_submit_product.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both branches check the fields in the same order: name, mobile, address,
                    // city, state, pincode. They stop at the first empty field with a toast naming
                    // it, and only open confirmDialog when all six hold text.
                    if (isHereClicked == false) {
                        if (editText_name.getText().toString() == null || editText_name.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_mobile_no.getText().toString() == null || editText_mobile_no.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_address.getText().toString() == null || editText_address.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_city.getText().toString() == null || editText_city.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_state.getText().toString() == null || editText_state.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_pincode.getText().toString() == null || editText_pincode
                                .getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            confirmDialog();
                        }
                    } else {
                        if (editText_name.getText().toString() == null || editText_name.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Name", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_mobile_no.getText().toString() == null || editText_mobile_no.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Mobile No.", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_address.getText().toString() == null || editText_address.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Address", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_city.getText().toString() == null || editText_city.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert City", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_state.getText().toString() == null || editText_state.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert State", Toast.LENGTH_LONG)
                                    .show();
                        } else if (editText_pincode.getText().toString() == null || editText_pincode.getText()
                                .toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please insert Pincode", Toast.LENGTH_LONG)
                                    .show();
                        } else {


                            confirmDialog();


                        }
                    }
                }
            });

            // Pre-fills the form from stored profile preferences. The address joins add1 and add2
            // with " , ", e.g. "12 Main Rd" and "Sector 4" become "12 Main Rd , Sector 4". This
            // runs only on the first inflation, so cleared or edited text survives later visits.
            editText_name.setText(PreferenceConfigration.getPreference("name"));
            editText_mobile_no.setText(PreferenceConfigration.getPreference("mobile"));
            editText_address.setText(PreferenceConfigration.getPreference("add1") + " , " + PreferenceConfigration.getPreference("add2"));
            editText_city.setText(PreferenceConfigration.getPreference("city"));
            editText_state.setText(PreferenceConfigration.getPreference("state"));
            editText_pincode.setText(PreferenceConfigration.getPreference("pincode"));

        }
        return rootView;
    }

    private void confirmationDialog() {

    }

    /**
     * Shows a full-screen confirmation that cannot be cancelled by touching outside it. It reuses
     * the dialog_logout layout with its message replaced, so only its two buttons close it.
     */
    private void confirmDialog() {

        // Built on the static MainActivity.context rather than this fragment's own context.
        mDialog = new Dialog(MainActivity.context, android.R.style.Theme_Light_NoTitleBar);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);


        // The transparent window background and MATCH_PARENT size leave the layout's own views to
        // fill the whole screen.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_logout);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        final TextView btCancel = (TextView) mDialog.findViewById(R.id.bt_dialog_cancel);
        final TextView btConfirm = (TextView) mDialog.findViewById(R.id.bt_dialog_confirm);
        TextView text = (TextView) mDialog.findViewById(R.id.msg_in_dialog);
        text.setText("Are you sure to redeem product ?");


        mDialog.show();
        // These listeners are attached after show(), but still before any tap can reach them,
        // because both run on the main thread.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                // A progress dialog appears only if one is not already showing, so repeated
                // confirmations do not stack them; the response and failure callbacks in
                // redeemProduct dismiss it.
                if (!ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Show(getActivity(), "");
                }

                redeemProduct();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Sends the redemption for product_id. The user is identified by the stored uniquecode, device
     * and token, and the delivery details are read from the six fields at the moment of
     * confirmation.
     */
    private void redeemProduct() {

        String unique_code = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer billRequest = null;
        try {
            billRequest = new JSONStringer()
                    .object()
                    .key("uniquecode").value(unique_code)
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("product_id").value(product_id)
                    .key("name").value(editText_name.getText().toString())
                    .key("mobile").value(editText_mobile_no.getText().toString())
                    .key("address").value(editText_address.getText().toString())
                    .key("state").value(editText_state.getText().toString())
                    .key("city").value(editText_city.getText().toString())
                    .key("pincode").value(editText_pincode.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body could not be built, nothing is sent.
        if (billRequest == null) {
            return;
        }
        // Every UI change in this callback is posted through runOnUiThread, and each of its paths
        // dismisses the progress dialog.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/kre-app/point_redeem.php", billRequest.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                Log.e("response of list ", ">>>>" + response);
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both "status" and "message" must be present; getString throws
                        // JSONException if either is missing, and the catch below then only
                        // dismisses the progress dialog.
                        final String msg = jsonObject.getString("status");
                        final String msg1 = jsonObject.getString("message");
                        // Status "0" shows the server's message in a snackbar and leaves the user
                        // on this screen.
                        if (msg.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg1);
                                    ShowProgressDialog.Dismiss();
                                }
                            });
                        } else if (msg.equals("-1")) {
                            // Status "-1" dismisses the progress dialog and shows the message
                            // through UtilityMethods.requestDialog.
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShowProgressDialog.Dismiss();
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (msg.equals("2")) {

                            // Status "2" is the success path: "data" supplies the snackbar text
                            // and "total_points" the new balance. A missing key throws before
                            // anything is stored.
                            final String msg2 = jsonObject.getString("data");
                            final String total_point = jsonObject.getString("total_points");

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Storing the new total lets other screens that read
                                    // "total_points" show the reduced balance.
                                    PreferenceConfigration.setPreference("total_points", total_point);
                                    UtilityMethods.ShowSnackBarNotification(msg2);
                                    if (getFragmentManager().getBackStackEntryCount() >= 1) {
                                        // Pops the back stack by the entry name "Burn", and only
                                        // when the stack holds at least one entry.
                                        getFragmentManager().popBackStack("Burn", 2);
                                    }
                                    ShowProgressDialog.Dismiss();
                                }
                            });

                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any other status ends the wait silently, with no message.
                                    ShowProgressDialog.Dismiss();
                                }
                            });
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // This path uses getActivity() instead of the static context.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowProgressDialog.Dismiss();
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty reply enables the submit button again and reports "Error in
                            // submission".
                            bt_submit_product.setEnabled(true);
                            ShowProgressDialog.Dismiss();
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure dismisses the progress dialog and shows the same
                        // error toast as an empty reply.
                        ShowProgressDialog.Dismiss();
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
