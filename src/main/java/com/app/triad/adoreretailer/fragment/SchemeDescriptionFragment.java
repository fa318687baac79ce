/*
 * Shows the details of one scheme passed in through the fragment's arguments: name, title, start
 * and end dates, description and an image that can be magnified. onCreateView inflates the layout
 * once, copies the argument strings into fields, fills the views and wires two listeners, and
 * returns the same view on later calls. Tapping the terms tab opens a full-screen dialog that
 * loads the terms image from tnc_url, or shows a toast when there is none. The host activity must
 * implement AddFragmentCallBack, which onAttach checks before any view is built.
 */
package com.app.triad.adoreretailer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.utility.CustomScrollView;
import com.app.triad.adoreretailer.utility.ImageMagnifier;
import com.app.triad.adoreretailer.utility.TouchImageView;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.squareup.picasso.Picasso;

/**
 * This fragment is used to show view of selected scheme.
 */
public class SchemeDescriptionFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private AddFragmentCallBack mListener;
    View rootView;
    TextView tnc_tab;
    TextView sch_name_heading;
    TextView sch_title_heading;
    TextView sch_start_heading;
    TextView sch_end_heading;
    TextView sch_desc_heading;
    TextView sch_name;
    TextView sch_title_name;
    TextView sch_start_date;
    TextView sch_end_date;
    TextView sch_desc;
    ImageMagnifier iv_sch_image;
    /**
     * Progress dialog created in termsConditionDialog and also used by MyWebViewClient, which
     * needs it to exist first.
     */
    ProgressDialog pd;
    Context mCtx;
    /**
     * Copies of the argument strings; any key absent from the arguments stays null.
     */
    String tnc_url,scheme_name,scheme_title,scheme_image,end_date,start_date,description,state,short_description,region,price,asin,launch_date;
    /**
     * Parent scroll view whose scrolling is switched off while the image is being dragged.
     */
    CustomScrollView customScrollView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and kept in rootView, so when the fragment is shown again
        // the arguments are not re-read and the listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scheme_description, container, false);
            Bundle bundle = getArguments();
            // Without arguments every string field stays null and is passed on as null to the
            // views and the date formatter.
            if (bundle != null) {
                 scheme_name = bundle.getString("scheme_name");
                 scheme_title = bundle.getString("scheme_title");
                 scheme_image = bundle.getString("scheme_image");
                 description = bundle.getString("description");
                 end_date = bundle.getString("end_date");
                 start_date = bundle.getString("start_date");
                 tnc_url = bundle.getString("tnc_url");
                state = bundle.getString("state");
                short_description = bundle.getString("short_description");
                region = bundle.getString("region");
                price = bundle.getString("price");
                asin = bundle.getString("asin");
                launch_date = bundle.getString("launch_date");

            }
            customScrollView=rootView.findViewById(R.id.sc_details);
            sch_name_heading =rootView.findViewById(R.id.sch_name_heading);
            sch_title_heading = rootView.findViewById(R.id.sch_title_heading);
            sch_start_heading =rootView.findViewById(R.id.sch_start_heading);
            sch_end_heading =rootView.findViewById(R.id.sch_end_heading);
            sch_desc_heading =rootView.findViewById(R.id.sch_desc_heading);
            sch_name = rootView.findViewById(R.id.sch_name);
            sch_title_name = rootView.findViewById(R.id.sch_title_name);
            sch_start_date = rootView.findViewById(R.id.sch_start_date);
            sch_end_date = rootView.findViewById(R.id.sch_end_date);
            sch_desc =  rootView.findViewById(R.id.sch_desc);
            tnc_tab = rootView.findViewById(R.id.tnc_tab);
            iv_sch_image = rootView.findViewById(R.id.iv_sch_image);

            // Headings are wrapped in <b> and run through Html.fromHtml so they render bold
            // without a bold style in the layout.
            sch_name_heading.setText(Html.fromHtml("<b>Scheme Name</b>"));
            sch_title_heading.setText(Html.fromHtml("<b>Scheme</b>"));
            sch_start_heading.setText(Html.fromHtml("<b>Start Date</b>"));
            sch_end_heading.setText(Html.fromHtml("<b>End Date</b>"));
            sch_desc_heading.setText(Html.fromHtml("<b>Description</b>"));
            tnc_tab.setText(Html.fromHtml("<b>Terms and Conditions</b>"));


            sch_name.setText(scheme_name);
            sch_title_name.setText(scheme_title);
            // Server dates arrive as yyyy-MM-dd and are shown as dd MMM, yyyy: a two-digit day, a
            // short month name and a four-digit year.
            sch_start_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", start_date));
            sch_end_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", end_date));
            sch_desc.setText(description);
            // Any exception from Picasso is swallowed so a bad image URL does not stop the view
            // from being returned; the gallery placeholder is shown until the image arrives.
            try {
                Picasso.with(MainActivity.context)
                        .load(scheme_image)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .into(iv_sch_image);
            } catch (Exception e) {
            }

            tnc_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both null and an empty URL count as no terms; only a non-empty URL opens the
                    // dialog.
                    if(tnc_url!= null && !tnc_url.isEmpty()) {
                        termsConditionDialog(tnc_url);
                    }else{
                        Toast.makeText(getActivity(), "No Terms and Conditions available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            iv_sch_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a finger moves on the image, the parent scroll view is frozen so the
                    // drag pans the magnifier instead of scrolling the page; down, up and cancel
                    // all turn scrolling back on.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        customScrollView.setScrollingEnabled(false);
                    } else {
                        customScrollView.setScrollingEnabled(true);
                    }
                    // Returning false leaves the event unconsumed, so the image view still
                    // receives and handles it.
                    return false;
                }
            });

        }
        return rootView;
    }


    /**
     * This dialog shows terms and condition.
     *
     * @param url this is url of the image.
     */
    public void termsConditionDialog(String url) {
         // mCtx is taken from the activity on each call, so the dialog must be opened while the
         // fragment is attached.
         mCtx = getActivity();
        // A Theme_Light dialog resized to match its parent below, so it covers the whole screen.
        final Dialog mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the change-password dialog layout, which holds the back arrow, a zoomable image
        // view and a web view; only the image is shown here.
        mDialog.setContentView(R.layout.dialog_changepassword);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView changepassword_back_img = (ImageView) mDialog.findViewById(R.id.changepassword_back_img);
        TouchImageView terms_conditions_img = (TouchImageView) mDialog.findViewById(R.id.terms_conditions_img);
        terms_conditions_img.setVisibility(View.VISIBLE);
        WebView terms_condition_webview = (WebView) mDialog.findViewById(R.id.terms_condition_webview);
        // The web view stays hidden because the terms are shown as an image.
        terms_condition_webview.setVisibility(View.GONE);
        pd = new ProgressDialog(mCtx, R.style.NewDialog);
        mDialog.show();
        pd.setMessage("Please wait Loading...");
        pd.setCanceledOnTouchOutside(false);
        // The progress dialog is shown on top of the terms dialog before the image request is
        // made.
        pd.show();
        try {
            Picasso.with(mCtx)
                    .load(url)
                    .placeholder(R.drawable.ic_menu_gallery)
                    .into(terms_conditions_img);
            // The normal path and the catch both dismiss the progress dialog, so it does not stay
            // up if Picasso throws.
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
        }

        // The back arrow is the only way to close the dialog, since touching outside is disabled
        // above.
        changepassword_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Web client that ties the shared progress dialog to page navigation; it relies on pd having
     * been created by termsConditionDialog.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!pd.isShowing()) {
                pd.show();
            }
            // Returning true tells the WebView not to load the requested URL itself; only the
            // progress dialog is shown.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // Dismisses only if the dialog is still showing, so repeated finish callbacks do
            // nothing.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without AddFragmentCallBack fail at once on attach rather
        // than later.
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
        // Dropping the reference stops the detached fragment from holding on to the activity.
        mListener = null;
    }
}
