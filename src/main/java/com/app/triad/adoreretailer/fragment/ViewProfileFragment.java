/*
 * Shows the signed-in user's profile from stored preferences and opens the change-password screen
 * on tap. onCreateView inflates the layout once per fragment instance and calls bindView, which
 * reads each preference and fills the text views, picking an address format from whichever address
 * parts are present. onClick navigates through the AddFragmentCallBack host that onAttach
 * requires. Values are read only in bindView, so later preference changes show only in a new
 * instance.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

public class ViewProfileFragment extends Fragment implements View.OnClickListener{
    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Dialog mDialog;
    private AddFragmentCallBack mListener;
    private Context mCtx;
    private View mRootView;
    private MyTextView mLayout_ll;

    public ViewProfileFragment() {
    }

    /**
     * Wraps both strings in the arguments Bundle so they survive the fragment being recreated by
     * the framework.
     */
    public static ViewProfileFragment newInstance(String param1, String param2) {
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        // Arguments are absent when the fragment is built with the plain constructor; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // bindView runs only when the view is first inflated; later calls return the cached
            // view without rereading preferences.
            mRootView = inflater.inflate(R.layout.fragment_profile_view, container, false);
            bindView();
        }
        return mRootView;
    }

    public void bindView(){
        mCtx = getActivity();
        MyTextView ll1=mRootView.findViewById(R.id.profile_name);
        MyTextView ll2=mRootView.findViewById(R.id.profile_email);
        MyTextView ll3=mRootView.findViewById(R.id.profile_mobile);
        MyTextView ll4=mRootView.findViewById(R.id.profile_store_id);
        MyTextView ll5=mRootView.findViewById(R.id.profile_store_location);
        MyTextView ll6=mRootView.findViewById(R.id.profile_addressone);
        MyTextView ll7=mRootView.findViewById(R.id.profile_addresstwo);
        MyTextView points=mRootView.findViewById(R.id.points);
        // The profile_addresstwo view shows the app version, e.g. "App version 12" when
        // getVersionCode returns 12.
        ll7.setText("App version "+UtilityMethods.getVersionCode(MainActivity.context));
        mLayout_ll=mRootView.findViewById(R.id.profile_changepassword_ll);
        // Points show only for a non-null, non-empty value, e.g. "Points : 250"; otherwise the
        // view keeps its layout visibility.
        if(PreferenceConfigration.getPreference("total_points") != null) {
            if (!PreferenceConfigration.getPreference("total_points").isEmpty()) {
                points.setVisibility(View.VISIBLE);
                points.setText("Points : "+PreferenceConfigration.getPreference("total_points"));
            }
        }
        // Name and code are joined with two spaces, e.g. name N and code C1 give "N  (C1)"; string
        // concatenation renders a null preference as the text "null".
        ll1.setText(PreferenceConfigration.getPreference("name")+"  ("+PreferenceConfigration.getPreference("uniquecode")+")");
        ll2.setText(PreferenceConfigration.getPreference("username"));
        // A null or empty username is shown as a single space; mobile below follows the same rule.
        if (PreferenceConfigration.getPreference("username") != null
                && !PreferenceConfigration.getPreference("username").isEmpty()) {
            ll2.setText(PreferenceConfigration.getPreference("username"));
        }else{
            ll2.setText(" ");
        }
        if (PreferenceConfigration.getPreference("mobile") != null
                && !PreferenceConfigration.getPreference("mobile").isEmpty()) {
            ll3.setText(PreferenceConfigration.getPreference("mobile"));
        }else{
            ll3.setText(" ");
        }
        // A missing store id shows "-- (Store Id)"; store id S9 shows "S9 (Store Id)".
        if (PreferenceConfigration.getPreference("store_id") != null
                && !PreferenceConfigration.getPreference("store_id").isEmpty()) {
            ll4.setText(PreferenceConfigration.getPreference("store_id")+" (Store Id)");
        }else{
            ll4.setText("-- (Store Id)");
        }
        // The store preference is not checked, so a null value appears as "null (Store Name &
        // Location)".
        ll5.setText(PreferenceConfigration.getPreference("store")+" (Store Name & Location)");
        // With all five parts present, add1 A, add2 B, city C, state D and pincode 123 give "A , B
        // , C , D ( 123 )".
        if (PreferenceConfigration.getPreference("add1") != null
                && !PreferenceConfigration.getPreference("add1").isEmpty()
                && PreferenceConfigration.getPreference("add2") != null
                && !PreferenceConfigration.getPreference("add2").isEmpty() &&
                PreferenceConfigration.getPreference("city") != null
                && !PreferenceConfigration.getPreference("city").isEmpty() &&
                PreferenceConfigration.getPreference("state") != null
                && !PreferenceConfigration.getPreference("state").isEmpty() &&
                PreferenceConfigration.getPreference("pincode") != null
                && !PreferenceConfigration.getPreference("pincode").isEmpty()) {
            ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                    PreferenceConfigration.getPreference("add2")+" , "+
                    PreferenceConfigration.getPreference("city")+" , "+
                    PreferenceConfigration.getPreference("state")+" ( "+
                    PreferenceConfigration.getPreference("pincode")+" )");
        }else{
            // The fallback checks the parts in the order add1, add2, city, state, pincode, and the
            // first one missing picks the format.
            if (PreferenceConfigration.getPreference("add1") != null
                    && !PreferenceConfigration.getPreference("add1").isEmpty()) {
                if (PreferenceConfigration.getPreference("add2") != null
                        && !PreferenceConfigration.getPreference("add2").isEmpty()) {
                    if (PreferenceConfigration.getPreference("city") != null
                            && !PreferenceConfigration.getPreference("city").isEmpty()) {
                        if (PreferenceConfigration.getPreference("state") != null
                                && !PreferenceConfigration.getPreference("state").isEmpty()) {
                            if (PreferenceConfigration.getPreference("pincode") != null
                                    && !PreferenceConfigration.getPreference("pincode").isEmpty()){
                                ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                                        PreferenceConfigration.getPreference("add2")+" , "+
                                        PreferenceConfigration.getPreference("city")+" , "+
                                        PreferenceConfigration.getPreference("state")+" ( "+
                                        PreferenceConfigration.getPreference("pincode")+" )");
                            }else{
                                // Pincode missing: the parenthesised part is dropped, giving "A ,
                                // B , C , D".
                                ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                                        PreferenceConfigration.getPreference("add2")+" , "+
                                        PreferenceConfigration.getPreference("city")+" , "+
                                        PreferenceConfigration.getPreference("state"));
                            }
                        }else{
                            // State missing: the city is followed directly by the pincode, giving
                            // "A , B , C ( 123 )".
                            ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                                    PreferenceConfigration.getPreference("add2")+" , "+
                                    PreferenceConfigration.getPreference("city")+" ( "+
                                    PreferenceConfigration.getPreference("pincode")+" )");
                        }
                    }else{
                        // City missing: add2 is followed by the state, giving "A , B , D ( 123 )".
                        ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                                PreferenceConfigration.getPreference("add2")+" , "+
                                PreferenceConfigration.getPreference("state")+" ( "+
                                PreferenceConfigration.getPreference("pincode")+" )");
                    }
                }else{
                    if (PreferenceConfigration.getPreference("add1") != null
                            && !PreferenceConfigration.getPreference("add1").isEmpty()) {

                        // Add2 missing: add1 is joined with city, state and pincode, none of which
                        // are checked here.
                        ll6.setText(PreferenceConfigration.getPreference("add1")+" , "+
                                PreferenceConfigration.getPreference("city")+" , "+
                                PreferenceConfigration.getPreference("state")+" ( "+
                                PreferenceConfigration.getPreference("pincode")+" )");
                    } else {


                        if (PreferenceConfigration.getPreference("pincode") != null
                                && !PreferenceConfigration.getPreference("pincode").isEmpty()){
                            ll6.setText(PreferenceConfigration.getPreference("city")+" , "+
                                    PreferenceConfigration.getPreference("state")+" ( "+
                                    PreferenceConfigration.getPreference("pincode")+" )");
                        }else{
                            ll6.setText(PreferenceConfigration.getPreference("city")+" , "+
                                    PreferenceConfigration.getPreference("state"));
                        }
                    }
                }
            }else{
                // Add1 missing: add2, city, state and pincode are joined without checks, e.g. "B ,
                // C , D ( 123 )", with any null part rendered as "null".
                ll6.setText(PreferenceConfigration.getPreference("add2")+" , "+
                        PreferenceConfigration.getPreference("city")+" , "+
                        PreferenceConfigration.getPreference("state")+" ( "+
                        PreferenceConfigration.getPreference("pincode")+" )");
            }
        }

        mLayout_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the change-password view is handled; clicks on any other view do nothing.
        switch (v.getId()){
            case R.id.profile_changepassword_ll:
                ChangePasswordFragment changePasswordFragment=new ChangePasswordFragment();
                mListener.replaceFragment(changePasswordFragment,true,"Change Password","Change Password");
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means mListener is set whenever onClick can run.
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

}
