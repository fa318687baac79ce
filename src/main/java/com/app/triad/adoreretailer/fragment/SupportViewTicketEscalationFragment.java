/*
 * Shows one support ticket's details, taken from the fragment arguments, and lets the user open
 * its attached image. onCreateView inflates the layout once, reads the strings from the bundle,
 * binds the views, and fills them with a bullet prefix. Sections whose values are empty are
 * hidden, and the date is reformatted and split into day and month through UtilityMethods. When
 * "am" is "No", the attachment views are hidden, the "sm" value is shown in the DSN row and the
 * remarks heading becomes "Reason". The host must implement AddFragmentCallBack, which is used to
 * open ImagesViewFragment.
 */
package com.app.triad.adoreretailer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;

public class SupportViewTicketEscalationFragment extends Fragment {

    private AddFragmentCallBack mListener;
    /**
     * Views bound once in onCreateView; each is given text or visibility only there.
     */
    TextView v_t_ticket_id, v_t_subject, v_t_reason, v_t_remarks, v_t_dt, v_t_status, remarkTitle, v_t_dsn;
    Button button_escalate_ticket;

    private View rootView;
    /**
     * Values read from the arguments bundle; image_url is also read later by the attachment click
     * handler.
     */
    String ticket_id, subject, image_url, reason, status, description, am, sm;
    String dt, dsn,product;
    FloatingActionButton attachment_tv;
    TextView dsns;
    TextView product_tv;
    TextView date_day;
    TextView date_mon;
    private LinearLayout raise_ticket_attachment, l_l_dsn, ll_product_lay, ll_remarks;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity= (MainActivity)getActivity();
        // Sets the title through the static MainActivity.toolbar, so that toolbar must exist by
        // the time this runs.
        MainActivity.toolbar.setTitle("Support");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time unless the host implements AddFragmentCallBack, which the
        // attachment click depends on.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            // Inflated only on the first call; later calls return the same view with the same
            // contents, without reading the arguments again.
            rootView = inflater.inflate(R.layout.fragment_support_view_ticket_escalation, container, false);

            Bundle bundle = getArguments();

            if (bundle != null) {
                ticket_id = bundle.getString("ticket_id");
                subject = bundle.getString("subject");
                reason = bundle.getString("reason");
                am = bundle.getString("am");
                sm = bundle.getString("sm");
                dt = bundle.getString("dt");
                status = bundle.getString("status");
                description = bundle.getString("description");
                image_url = bundle.getString("image_url");
                product = bundle.getString("product");
                // A missing "dsn" or "dsn1" counts as empty. When "dsn1" is non-empty, both DSNs
                // are shown joined by a comma: "A1" and "B2" give "A1,B2".
                if(!bundle.getString("dsn1", "").equals("")) {
                    dsn = bundle.getString("dsn", "") + "," + bundle.getString("dsn1");
                }else {
                    dsn=bundle.getString("dsn", "");
                }

            }

            v_t_ticket_id = rootView.findViewById(R.id.v_t_ticket_id);
            v_t_subject = rootView.findViewById(R.id.v_t_subject);
            dsns = rootView.findViewById(R.id.dsns);
            v_t_reason = rootView.findViewById(R.id.v_t_reason);
            v_t_remarks = rootView.findViewById(R.id.v_t_remarks);
            v_t_dt = rootView.findViewById(R.id.v_t_date);
            v_t_status = rootView.findViewById(R.id.ticket_status);
            remarkTitle = rootView.findViewById(R.id.remarkTitle);
            v_t_dsn = rootView.findViewById(R.id.v_t_dsn);
            attachment_tv = rootView.findViewById(R.id.attachment_ticket);
            product_tv = rootView.findViewById(R.id.product_tv);
            button_escalate_ticket = rootView.findViewById(R.id.button_escalate_ticket);
            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            l_l_dsn = rootView.findViewById(R.id.l_l_dsn);
            ll_product_lay = rootView.findViewById(R.id.product_lay);
            ll_remarks = rootView.findViewById(R.id.remarks_lay);

            date_day = rootView.findViewById(R.id.date_day);
            date_mon = rootView.findViewById(R.id.date_mon);

            // Hides the attachment button only when image_url is present but empty; a null value
            // leaves it visible, and clicking it then shows the toast.
            if (image_url != null && image_url.isEmpty()) {
                attachment_tv.setVisibility(View.GONE);
            }

            // product, reason and am must be non-null, because calling equals on a missing value
            // throws.
            if (dsn.equals("")) {
                // With no DSN, the attachment row that holds the DSNs is hidden.
                raise_ticket_attachment.setVisibility(View.GONE);
            }

            // An empty product hides the product row.
            if (product.equals("")){
                ll_product_lay.setVisibility(View.GONE);
            }

            // An empty reason hides the remarks section, whose text is the reason.
            if (reason.equals("")){
                ll_remarks.setVisibility(View.GONE);
            }

            // Each value is shown after a bullet; a null value appears as the text "null", because
            // of string concatenation.
            v_t_ticket_id.setText("\u2022 "+ticket_id);
            v_t_subject.setText("\u2022 "+subject);
            v_t_reason.setText("\u2022 "+description);
            v_t_remarks.setText("\u2022 "+reason);
            v_t_status.setText("\u2022 "+status);
            dsns.setText("\u2022 "+dsn);
            product_tv.setText("\u2022 "+product);
            // Turns a "yyyy-MM-dd" date into the "dd MMM, yyyy" form for display.
            v_t_dt.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", dt));


            button_escalate_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            attachment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on click because a null image_url keeps the button visible.
                    if (image_url != null && !image_url.isEmpty()) {
                        // The image viewer receives only the image URL, in a new bundle of its
                        // own.
                        Bundle bundle = new Bundle();
                        bundle.putString("image_url", image_url);
                        ImagesViewFragment imagesViewFragment = new ImagesViewFragment();
                        imagesViewFragment.setArguments(bundle);
                        mListener.replaceFragment(imagesViewFragment, true, "Image", "Image");
                    } else
                        Toast.makeText(getActivity(), "No attachment Available", Toast.LENGTH_SHORT).show();
                }
            });


            // If the date cannot be parsed, the day and month views keep their layout text and the
            // error is only printed.
            try {
                date_day.setText(UtilityMethods.getDateDay(dt));
                date_mon.setText(UtilityMethods.getMonth(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The exact value "No" switches the screen to the reason view; any other value keeps
            // the attachment and remarks layout.
            if(am.equals("No")){
                raise_ticket_attachment.setVisibility(View.GONE);
                attachment_tv.setVisibility(View.GONE);
                // The DSN row is forced visible and shows the "sm" value instead of a DSN.
                l_l_dsn.setVisibility(View.VISIBLE);
                v_t_dsn.setText("\u2022 "+sm);
                remarkTitle.setText("Reason");
            }
        }
        return rootView;
    }

}
