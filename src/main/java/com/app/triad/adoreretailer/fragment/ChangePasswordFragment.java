/*
 * Lets the signed-in user change their password. bindView wires a cancel button that pops the back
 * stack and a submit button that requires both password fields to be filled. changePasswordRequest
 * then posts the stored unique code, the old and new passwords, the token and the device as JSON.
 * On status "2" the new password is saved to preferences, the server message is shown and the back
 * stack is popped. onAttach requires the host to implement AddFragmentCallBack, and the inflated
 * view is cached across onCreateView calls.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ChangePasswordFragment extends Fragment {
    /**
     * Bundle keys used by newInstance; onCreate reads the same literal strings back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout mLayout_ll;
    private View mRootView;
    private Context mCtx;
    Button cancelButton, changePasswordButton;
    EditText currentPass, newPass;

    private String mParam1;
    private String mParam2;

    private AddFragmentCallBack mListener;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChangePasswordFragment.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        // Keeping the values in the arguments Bundle lets the framework restore them when it
        // recreates the fragment.
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Change Password");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A fragment created with the empty constructor has no arguments, so both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (mRootView == null) {
            // Inflated and bound only once; later calls return the same view with whatever was
            // typed still in the fields.
            mRootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
            bindView();
        }
        return mRootView;
    }

    public void bindView() {
        // Kept for the toasts and the keyboard call in the submit handler.
        mCtx = getActivity();
        cancelButton = mRootView.findViewById(R.id.changepassword_cancel_btn);
        currentPass = mRootView.findViewById(R.id.changepassword_currentpass_et);
        newPass = mRootView.findViewById(R.id.changepassword_newpass_et);
        changePasswordButton = mRootView.findViewById(R.id.changepassword_submit_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes only the top back stack entry, and does nothing when the stack is
                // empty.
                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current password is checked before the new one, and only the first empty
                // field is reported.
                if (currentPass.getText().toString() == null || currentPass.getText().toString().isEmpty()) {
                    Toast.makeText(mCtx, "Please enter current password", Toast.LENGTH_SHORT).show();
                } else if (newPass.getText().toString() == null || newPass.getText().toString().isEmpty()) {
                    Toast.makeText(mCtx, "Please enter new password", Toast.LENGTH_SHORT).show();
                } else {
                    String current_pass = currentPass.getText().toString();
                    String new_pass = newPass.getText().toString();
                    // The stored uniquecode identifies the user to the server.
                    String p1 = PreferenceConfigration.getPreference("uniquecode");
                    changePasswordRequest(p1, current_pass, new_pass);
                    // Runs right after the request is started, without waiting for the reply.
                    UtilityMethods.hideKeyboard(mCtx, changePasswordButton);
                }
            }
        });
    }

    /**
     * Sends the change request. Only a status of "2" changes any local state.
     */
    private void changePasswordRequest(String param1, String current_pass, String new_pass) {

        JSONStringer creditsRequest = null;
        try {
            creditsRequest = new JSONStringer()
                    .object()
                    .key("uniquecode").value(param1)
                    .key("old_password").value(current_pass)
                    .key("new_password").value(new_pass)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body could not be built, nothing is sent.
        if (creditsRequest == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer-api.example/api/login/change-password", creditsRequest.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        final String message = jsonObject.getString("message");
                        // Compared without regard to case. The saved password is read from the
                        // field again when the reply arrives, not from the value that was sent.
                        if (status.equalsIgnoreCase("2")) {
                            PreferenceConfigration.setPreference("password", newPass.getText().toString());
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    // The null check covers a fragment that has been detached
                                    // before the reply arrived, since getFragmentManager() then
                                    // returns null.
                                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed reply or a missing "status" or "message" key is only logged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddFragmentCallBack fails at once with a
        // RuntimeException.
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
        // Dropped on detach so the fragment holds no reference to the activity it has left.
        mListener = null;
    }
}
