/*
 * Lets a retailer request a password reset by entering a username. Submit posts a JSON body with
 * the username, the fixed role "retailer" and the stored device preference. While the request is
 * pending, a spinner replaces the submit button. The response is read by its "status" field: "0"
 * shows the server message and keeps the screen open, and "2" shows the message and closes the
 * screen. An empty body, a parse error or a transport failure hides the spinner and shows the
 * button again. Cancel simply finishes the activity.
 */
package com.app.triad.adoreretailer.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener{
    EditText mEmailEditText;
    Button mSubmitButton;
    /**
     * Set to this activity in bindView. The HTTP callbacks cast it back to Activity so they can
     * reach runOnUiThread.
     */
    Context mCtx;
    private AVLoadingIndicatorView loading;
    Button cancel_bt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        bindView();
    }

    private void bindView() {
        mCtx = this;

        mEmailEditText = (EditText) findViewById(R.id.forgotpassword_email_et);
        mSubmitButton = (Button) findViewById(R.id.forgotpassword_button);
        loading = (AVLoadingIndicatorView)findViewById(R.id.loading);

        mSubmitButton.setOnClickListener(this);


        // Cancel button
        cancel_bt = (Button) findViewById(R.id.changepassword_cancel_btn);
        // Both buttons share the onClick below, which tells them apart by view id.
        cancel_bt.setOnClickListener(this);


    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgotpassword_button) {
            // Only an empty field is rejected. Whitespace such as "  " passes this check and is
            // sent as the username.
            if (!mEmailEditText.getText().toString().isEmpty()) {
                forgotPasswordWS(mEmailEditText.getText().toString());
                UtilityMethods.hideKeyboard(mCtx, mSubmitButton);
            } else {
                Toast.makeText(mCtx, mCtx.getResources().getText(R.string.prompt_userid), Toast.LENGTH_LONG).show();
            }
        }
        if(v.getId() == R.id.changepassword_cancel_btn){
                finish();
        }
    }

    private void forgotPasswordWS(String emailTxt) {
        String url = "https://api.example/api/login/forgot_password";

        loading.setVisibility(View.VISIBLE);
        loading.show();
        // Hiding the submit button while the spinner shows keeps the user from sending a second
        // request before this one answers.
        mSubmitButton.setVisibility(View.GONE);
        JSONStringer userForget = null;
        try {
            // For input "shop1" the body is {"username":"shop1","role":"retailer","device":<stored
            // device preference>}.
            userForget = new JSONStringer().object()
                    .key("username").value(emailTxt)
                    .key("role").value("retailer")
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No request is sent when the body could not be built.
        if (userForget == null) return;
        // The result arrives in the callbacks below, and each of them posts its view changes
        // through runOnUiThread.
        OKhttpConnect.doPostRequestWithoutLoader(url, userForget.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {

                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    public void run() {

                        loading.hide();
                        loading.setVisibility(View.GONE);
                        mSubmitButton.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            public void onResponse(String response) {
                Log.e("forgot response", "" + response);
                try {
                    // A null or empty body shows "Server error" and gives the button back.
                    if (response == null || response.isEmpty()) {
                        ((Activity) mCtx).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                loading.hide();
                                loading.setVisibility(View.GONE);
                                mSubmitButton.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if "status" or "message" is missing, and JSONObject
                        // throws if the body is not JSON. Both cases land in the catch below.
                        final String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");


                        // Status "0" leaves the screen open, showing the server's message with the
                        // button back, so another username can be tried.
                        if (status.equals("0")) {

                            ((Activity) mCtx).runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();

                                    loading.hide();
                                    loading.setVisibility(View.GONE);
                                    mSubmitButton.setVisibility(View.VISIBLE);
                                }
                            });


                        }
                        // Status "2" restores the views, shows the message and then leaves through
                        // onBackPressed.
                        if (status.equals("2")) {
                            final String message = jsonObject.getString("message");

                            ((Activity) mCtx).runOnUiThread(new Runnable() {
                                public void run() {
                                    loading.hide();
                                    loading.setVisibility(View.GONE);
                                    mSubmitButton.setVisibility(View.VISIBLE);
                                    Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();
                                    onBackPressed();
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling the response restores the button and
                    // hides the spinner without a message.
                    e.printStackTrace();
                    ((Activity) mCtx).runOnUiThread(new Runnable() {
                        public void run() {
                            loading.hide();
                            loading.setVisibility(View.GONE);
                            mSubmitButton.setVisibility(View.VISIBLE);

                        }
                    });
                }
            }
        });
    }




    /**
     * Reached both from the back key and from the status "2" branch of the reset response.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();

    }
}
