/*
 * Shows one stock reorder request taken from the fragment arguments and loads its line items from
 * the server. onCreateView reads the bundle keys that IndentViewFragment.onItemClick writes, fills
 * the header text views, and calls listDataRequest. That method posts the stored unique code and
 * the transaction id, and on a status of "1" refills listData and binds a new adapter to listView
 * on the UI thread. Tapping the attachment label opens showImageUrlDialog, a full-screen dialog
 * that loads the image with Picasso. listView and mDialog are shared fields, so results and
 * back-button dismissals go to whichever view or dialog was assigned last.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.IndentFormViewListAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.IndentFormViewListModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IndentFormViewerFragment extends Fragment {

    /**
     * These two keys are used only by newInstance and onCreate; the request data arrives under
     * different keys, which onCreateView reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mPurchaseOrderDateTextView is bound to the status view and is given mStatus, not a date.
     */
    TextView mRequestDateTextView, mRetailerCodeTextView, mTransactionIdTextView, mPurchaseOrderNoTextView, mPurchaseOrderDateTextView, mPurchaseOrderValueTextView, mImageUrlTextView;
    /**
     * Copied from the arguments bundle once, in onCreateView; mImageUrl is also read later by the
     * attachment click handler and by the options menu.
     */
    String mRequestDate, mRetailerCode, mTransactionId, mPurchaseOrderNo, mPurchaseOrderDate, mPurchaseOrderValue, mImageUrl, mStatus;
    private String mParam1;
    private String mParam2;
    /**
     * Cached inflated view, so a second onCreateView call neither re-inflates nor sends the detail
     * request again.
     */
    private View rootView;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private AddFragmentCallBack mListener;
    ListView listView;
    FloatingActionButton mAttachmentmenu;
    CardView mRemarksCard;
    EditText mRemarksEditText;
    Button mDispatchButton;
    IndentFormViewListAdapter adapter;
    /**
     * Reassigned from getActivity() each time the view or a dialog is built.
     */
    private Context mCtx;

    public IndentFormViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is a static field on MainActivity; onResume sets the title again when this
        // fragment comes back into view.
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    /**
     * Rows of the current transaction; cleared and refilled on each successful detail response,
     * then wrapped by a new adapter.
     */
    ArrayList<IndentFormViewListModel> listData = new ArrayList<>();
    /**
     * The dialog built most recently by showImageUrlDialog or viewListItemDialog; each back-button
     * handler dismisses whatever this field holds at click time.
     */
    private Dialog mDialog;

    /**
     * Fills only param1 and param2; a viewer built this way has none of the request keys that
     * onCreateView reads.
     */
    public static IndentFormViewerFragment newInstance(String param1, String param2) {
        IndentFormViewerFragment fragment = new IndentFormViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the attachment action gets
        // hidden.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // The attachment action is hidden in the menu; the attachment label in the header is what
        // opens the image.
        menu.findItem(R.id.action_attachment).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_attachment:

                showImageUrlDialog(mImageUrl);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCtx = getActivity();
        // Only the first call inflates and binds; later calls return the cached view with its
        // listeners and data unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_indent_form_viewer, container, false);
            // Keys must match those put in by IndentViewFragment.onItemClick; a missing key leaves
            // its field null.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                mRequestDate = bundle.getString("requestDate");
                mRetailerCode = bundle.getString("retailerCode");
                mTransactionId = bundle.getString("transactionId");
                mPurchaseOrderNo = bundle.getString("purchaseOrderNo");
                mPurchaseOrderDate = bundle.getString("purchaseOrderDate");
                mPurchaseOrderValue = bundle.getString("purchaseOrderValue");
                mImageUrl = bundle.getString("imageUrl");
                mStatus = bundle.getString("status");

            }
            Log.e("image", "" + mImageUrl);
            mImageUrlTextView = rootView.findViewById(R.id.indent_viewer_attachment);
            mRequestDateTextView = rootView.findViewById(R.id.indent_viewer_request_date);
            mRetailerCodeTextView = rootView.findViewById(R.id.indent_viewer_retailer_code);
            mTransactionIdTextView = rootView.findViewById(R.id.indent_viewer_transaction_id);
            mPurchaseOrderNoTextView = rootView.findViewById(R.id.indent_viewer_product_orderno);
            mPurchaseOrderDateTextView = rootView.findViewById(R.id.viewer_purchase_status_tv);
            mPurchaseOrderValueTextView = rootView.findViewById(R.id.indent_viewer_product_value);
            mRemarksCard = rootView.findViewById(R.id.indent_viewer_remarks_cardview);
            mRemarksEditText = rootView.findViewById(R.id.indent_viewer_remarks_edt);
            mDispatchButton = rootView.findViewById(R.id.indent_viewer_confirm_package);

            mImageUrlTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty URL shows a toast instead of opening an empty dialog.
                    if (mImageUrl == null || mImageUrl.equals("")) {
                        Toast.makeText(MainActivity.context, "No image available", Toast.LENGTH_SHORT).show();

                    } else {
                        showImageUrlDialog(mImageUrl);
                    }
                }
            });
            listView = rootView.findViewById(R.id.dialog_indentform_list);
            // The request is sent asynchronously; rows reach listView later through the callback,
            // after the header below is already filled.
            listDataRequest(PreferenceConfigration.getPreference("uniquecode"), mTransactionId);
            // Requires mStatus to be present in the arguments. Any case of "Dispatch", such as
            // "DISPATCH", shows the remarks card; every other status hides it.
            if (mStatus.equalsIgnoreCase("Dispatch")){
                mRemarksCard.setVisibility(View.VISIBLE);
                String remarksMessage = mRemarksEditText.getText().toString();
                mDispatchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                mRemarksCard.setVisibility(View.GONE);
            }

            // Reformats the request date from the yyyy-MM-dd pattern to dd MMM, yyyy, i.e. day
            // first with an abbreviated month name.
            mRequestDateTextView.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mRequestDate));
            mRetailerCodeTextView.setText(mRetailerCode);
            mTransactionIdTextView.setText(mTransactionId);
            mPurchaseOrderNoTextView.setText(mPurchaseOrderNo);
            mPurchaseOrderDateTextView.setText(mStatus);
            mPurchaseOrderValueTextView.setText(mPurchaseOrderValue);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement AddFragmentCallBack throws, so this
        // fragment can only be hosted by such an activity.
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
     * Builds an untitled, full-screen, light-themed dialog, shows it, then has Picasso load
     * imageUrl into iv_image, with progress_animation shown until the load finishes. Only the back
     * image closes it.
     */
    public void showImageUrlDialog(final String imageUrl) {
        mCtx = getActivity();

        mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_indentform_imageviewer);
        mDialog.setCanceledOnTouchOutside(false);
        // Called after setContentView so that the window is stretched to fill the screen in both
        // directions.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView backImage = mDialog.findViewById(R.id.imageviewer_back_img);
        final ImageView image = mDialog.findViewById(R.id.iv_image);
        mDialog.show();
        // iv_image already exists because setContentView inflated it, so Picasso has a target even
        // though the load finishes later.
        Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.progress_animation).into(image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Same full-screen dialog, but with a list layout. listView is repointed to the dialog's list
     * before the request, so the response binds its rows inside the dialog rather than in the
     * fragment.
     */
    public void viewListItemDialog(String uniquecode, String transaction_id) {

        mCtx = getActivity();

        mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_indentform_viewer_list);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView backImage = mDialog.findViewById(R.id.dialog_indentform_viewerlist_back_img);
        // Must be assigned before listDataRequest, because the UI-thread callback reads listView
        // only when the reply arrives.
        listView = mDialog.findViewById(R.id.dialog_indentform_list);
        listDataRequest(uniquecode, transaction_id);
        mDialog.show();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Builds the JSON body from uniquecode, tran_id, token and the stored device value, then posts
     * it. If building the body throws JSONException, nothing is sent.
     */
    private void listDataRequest(String uniquecode, String transaction_id) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("tran_id").value(transaction_id)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value((PreferenceConfigration.getPreference("device")).toString())
                    .endObject();
            Log.e("list of re order", "" + jsonStringer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Still null only when the JSONException above was caught.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/stock_reorder/detail", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                Log.e("list of re order", "" + response);
                // A null or empty reply ends here and leaves the list unchanged.
                if (response == null || response.isEmpty()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing status or message key throws JSONException, which the outer catch
                    // prints, so nothing is changed.
                    String statu = object.getString("status");
                    String msg = object.getString("message");
                    // "1" rebuilds the rows, "2" shows the data string, and any other status is
                    // ignored.
                    if (statu.equals("1")) {
                        // Earlier rows are dropped before parsing, so a row that throws partway
                        // leaves listData with only the rows parsed before it.
                        listData.clear();
                        // The cast requires "data" to be a JSON array; any other type throws
                        // ClassCastException, which is caught below.
                        JSONArray array = (JSONArray) object.get("data");
                        if (array != null && !array.equals("")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject dataObject = array.getJSONObject(i);
                                IndentFormViewListModel model = new IndentFormViewListModel();
                                // Each row needs asin, quantity, price and value; getString also
                                // turns numbers into text, so a quantity of 5 is stored as "5".
                                model.setAsin(dataObject.getString("asin"));
                                model.setQty(dataObject.getString("quantity"));
                                model.setPrice(dataObject.getString("price"));
                                model.setValue(dataObject.getString("value"));
                                listData.add(model);
                            }

                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // A new adapter wraps the same listData object on every
                                    // response and is bound to whichever ListView listView points
                                    // at now.
                                    adapter = new IndentFormViewListAdapter(getActivity(), listData);
                                    if (adapter != null) {
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (statu.equals("2")) {
                        // Status "2" shows the reply's "data" string as a snackbar instead of
                        // rows.
                        UtilityMethods.ShowSnackBarNotification(object.getString("data"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

}
