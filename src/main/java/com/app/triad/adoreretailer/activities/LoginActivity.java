/*
 * Handles retailer sign-in: it gathers device details on a background thread, checks the form
 * fields, and posts the credentials together with the device string and the stored token to the
 * login endpoint. The server's status code decides what happens next. On success the returned
 * profile is written to preferences, MainActivity opens and this screen closes; the other codes
 * show a message and re-enable the button. The screen also requests runtime permissions at start,
 * shows the terms PDF in a full-screen web dialog, and runs a forced-update check on every resume.
 */
package com.app.triad.adoreretailer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.triad.adoreretailer.Dialog.DialogShowTextOnlyWithBackButton;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.updates.ForceUpdateChecker;
import com.app.triad.adoreretailer.utility.Constants;
import com.app.triad.adoreretailer.utility.DeviceInnfo;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.StaticObjectClass;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ForceUpdateChecker.OnUpdateNeededListener {
    private CircularProgressView loader;
    private FrameLayout loaderLayout;
    private EditText mEmailView, mPasswordView;
    private TextView mLoginButton, head;
    private TextView mForgotPasswordTextView, mTermsConditionsTextView;
    private Button mRegisterUserButton;
    private CheckBox check;
    private Context mCtx;
    AVLoadingIndicatorView loading;
    /**
     * One progress dialog shared by termsConditionsDialog and MyWebViewClient, which shows and
     * dismisses it as pages load; it is replaced each time the terms dialog opens.
     */
    ProgressDialog pd;
    ImageView check_password;
    /**
     * False while the password is masked; the eye icon flips it after each tap.
     */
    boolean flagforpass = false;
    private Dialog mDialog;
    public boolean errorFlag = false;
    /**
     * Built by getDeviceInfoForlogin on deviceInfoThread; the login request sends
     * Constants.limitedDeviceInfo instead.
     */
    StringBuffer deviceInfoForLogin = new StringBuffer();
    /**
     * Kept so requestLoginWS can join it and be sure the device string is complete before building
     * the request body.
     */
    private Thread deviceInfoThread;

    /**
     * Starts the device-info worker before any views are bound, so the slow lookups run while the
     * user types; then wires the listeners, requests permissions and sets up the password toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mCtx = this;

        // Any exception in either lookup is swallowed, so the thread always ends and the later
        // join cannot hang on an error.
        deviceInfoThread = new Thread(new Runnable() {
            public void run() {
                try {
                    getDeviceInfoForlogin();
                    getDeviceLimited();
                } catch (Exception ex) {
                }
            }
        });
        deviceInfoThread.start();


        mEmailView = findViewById(R.id.login_email_et);
        mLoginButton = findViewById(R.id.login_button);
        mRegisterUserButton = findViewById(R.id.sign_up_button);
        mForgotPasswordTextView = findViewById(R.id.login_forgetpass_tv);
        mTermsConditionsTextView = findViewById(R.id.terms_condition_tv);
        loaderLayout = findViewById(R.id.loader_layout);
        loader = findViewById(R.id.progress_view);
        head = findViewById(R.id.head);
        check = findViewById(R.id.check);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilityMethods.hideKeyboard(LoginActivity.this,view);
            }
        });
        mPasswordView = findViewById(R.id.login_password_et);
        // The keyboard's Done key on the password field triggers the same path as tapping the
        // login button.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mLoginButton.callOnClick();
                    return true;
                }
                return false;
            }
        });
        loading = findViewById(R.id.loading);
        // The spinner stays hidden until requestLoginWS shows it; every failure branch hides it
        // again.
        loading.setVisibility(ImageView.GONE);
        loading.hide();

        mLoginButton.setOnClickListener(this);
        mRegisterUserButton.setOnClickListener(this);
        mForgotPasswordTextView.setOnClickListener(this);
        mTermsConditionsTextView.setOnClickListener(this);
        // The boolean result is not used here; the request simply prompts for whichever
        // permissions are still missing.
        checkAndRequestPermissions();

        // The header shows the app's version code as text.
        head.setText(UtilityMethods.getVersionCode(this) + "");
        check_password = (ImageView) findViewById(R.id.check_password);
        mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The first tap switches to a visible-password input type, the next restores the masked
        // class-plus-password type, and so on.
        check_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagforpass) {
                    mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                flagforpass = !flagforpass;
            }
        });
    }

    /**
     * Returns true only when the given permission is currently granted for that context.
     */
    public boolean checkPermission(String permission, Context mContext) {
        int result = ContextCompat.checkSelfPermission(mContext, permission);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds a list of only the permissions not yet granted from five checks and asks for them
     * together under request code 2. Returns true when nothing had to be requested. For example,
     * if only camera is denied, the list holds just CAMERA and the method returns false.
     */
    private boolean checkAndRequestPermissions() {
        int FINE_Location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int STORAGE_READ = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int STORAGE_WRITE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (FINE_Location != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (CAMERA != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        if (PHONE_STATE != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

        if (STORAGE_READ != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (STORAGE_WRITE != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for all five permissions at once under request code 6, whether or not they are already
     * granted.
     */
    public void requestPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(perms, 6);
    }

    /**
     * Routes the four clickable views; the login branch validates in a fixed order, so the user
     * sees at most one message per tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // Checks run in this order: terms accepted, user id non-empty, password non-empty,
                // network available. Example: with the box unchecked and both fields empty, only
                // the terms message appears.
                if (check.isChecked()) {
                    if (mEmailView.getText().toString() != null && !mEmailView.getText().toString().isEmpty()) {
                        if (mPasswordView.getText().toString() != null && !mPasswordView.getText().toString().isEmpty()) {
                            String username = mEmailView.getText().toString();
                            String password = mPasswordView.getText().toString();
                            // With no network, no request is sent and the button stays enabled;
                            // the keyboard is hidden in both cases.
                            if (UtilityMethods.isNetworkAvailable(mCtx)) {

                                if (password != null && username != null) {
                                    requestLoginWS(username, password);
                                    UtilityMethods.hideKeyboard(mCtx, mLoginButton);
                                }
                            } else {
                                Toast.makeText(mCtx, "No Internet Connection", Toast.LENGTH_LONG).show();
                            }
                            UtilityMethods.hideKeyboard(mCtx, mPasswordView);
                        } else {
                            Toast.makeText(mCtx, "Please enter password", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mCtx, "Please enter user id", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mCtx, "Please accept terms & condition", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.sign_up_button:
                startActivity(new Intent(mCtx, RegistrationActivity.class));
                break;

            case R.id.login_forgetpass_tv:
                startActivity(new Intent(mCtx, ForgotPasswordActivity.class));
                break;

            case R.id.terms_condition_tv:
                termsConditionsDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a full-screen, title-less dialog holding a WebView that loads the terms PDF through a
     * document viewer. The progress dialog is shown before loading and is dismissed by
     * MyWebViewClient once the page finishes. The back image only closes the dialog.
     */
    public void termsConditionsDialog() {
        mCtx = this;
        mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_changepassword);
        mDialog.setCanceledOnTouchOutside(false);

        // Stretches the dialog window to fill the screen in both directions.
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView backButton = mDialog.findViewById(R.id.changepassword_back_img);
        WebView webView = mDialog.findViewById(R.id.terms_condition_webview);
        pd = new ProgressDialog(mCtx, R.style.NewDialog);

        mDialog.show();
        pd.setMessage("Please wait Loading...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The client must be set before loadUrl so the first page's finish event reaches it and
        // dismisses the progress dialog.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        String pdfURL = "";
        try {
            // The PDF address is URL-encoded because it is passed as the value of the viewer's url
            // query parameter.
            pdfURL = "http://docs.google.com/viewer?url=" + URLEncoder.encode("http://retail-portal.example/pages/Amazon_User_Terms.pdf", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView.loadUrl(pdfURL);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Keeps loading inside the WebView and ties the shared progress dialog to page loads.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(
                WebView view, WebResourceRequest request) {
            if (!pd.isShowing()) {
                pd.show();
            }

            // Returning false lets the WebView load the new URL itself rather than handing it to
            // another app; the spinner is shown again if it was hidden.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Appends twenty entries (indices 0 to 19), each followed by " ; ", then the tag "Type : All
     * ".
     */
    private void getDeviceInfoForlogin() {
        for (int i = 0; i <= 19; i++) {
            deviceInfoForLogin.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }
        deviceInfoForLogin.append("Type : All ");
    }

    /**
     * Rebuilds the shared Constants.limitedDeviceInfo from indices 12 to 20, which is nine
     * entries, each followed by " ; ", then "Type : Limited ".
     */
    private void getDeviceLimited() {
        // Clears the shared buffer first, so a second run of this screen does not append to the
        // previous string.
        Constants.limitedDeviceInfo.setLength(0);
        for (int i = 12; i <= 20; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }
        Constants.limitedDeviceInfo.append("Type : Limited ");
        // The "device" preference is written only when it reads as empty, so the first value
        // stored is kept on later launches.
        if(PreferenceConfigration.getPreference("device").equals("")) {
            PreferenceConfigration.setPreference("device", String.valueOf(Constants.limitedDeviceInfo));
        }
    }

    /**
     * Sends the login request and applies the response on the UI thread. The button is disabled
     * and blanked while waiting, so a second tap cannot send a second request. Every path except
     * success restores the "LOGIN" label and hides the spinner.
     */
    private void requestLoginWS(final String username, final String password) {

        loading.setVisibility(ImageView.VISIBLE);
        loading.show();
        mLoginButton.setEnabled(false);
        mLoginButton.setText("");

        try {
            // Waits for the device worker so Constants.limitedDeviceInfo is fully built; if
            // interrupted, the interrupt flag is restored and the buffer is sent as it stands.
            deviceInfoThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        JSONStringer log_data_object = null;
        // The body has the keys username, password, role, login_type, device and token; role and
        // login_type are fixed strings.
        try {
            log_data_object = new JSONStringer().object().key("username").value(username).key("password").value(password)
                    .key("role").value("retailer").key("login_type").value("login").key("device").value(Constants.limitedDeviceInfo.toString()).key("token").value(PreferenceConfigration.getPreference("token"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is sent if the JSON body could not be built.
        if (log_data_object == null) return;

        // The callback may run off the main thread, so each UI change below goes through
        // runOnUiThread.
        OKhttpConnect.doPostRequestWithoutLoader("https://retail-portal.example/api/login", log_data_object.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only resets the button and spinner; no message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(ImageView.GONE);
                        loading.hide();
                        mLoginButton.setEnabled(true);
                        mLoginButton.setText("LOGIN");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                Log.e("Login response", "" + response);
                // Any missing "status", "message" or data key makes the JSON getters throw, which
                // reaches the catch at the end and resets the button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response != null && !response.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(response);
                                final String success = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");
                                // The status is compared as a string: "1" means success, "0" shows
                                // the server message, "-1" shows it in a request dialog, and "3"
                                // shows it in a dialog whose back button closes this screen.
                                switch (success) {
                                    case"3": {
                                        // This code already runs on the UI thread, so this and the
                                        // other nested runOnUiThread calls execute their runnable
                                        // at once.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loader != null) {
                                                    loader.stopAnimation();
                                                    loaderLayout.setVisibility(View.GONE);
                                                    mLoginButton.setVisibility(View.VISIBLE);
                                                    DialogShowTextOnlyWithBackButton dialog = new DialogShowTextOnlyWithBackButton(mCtx, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, msg, "", false, true);
                                                    dialog.show();
                                                    // The dialog's back view ends this activity rather
                                                    // than just closing the dialog.
                                                    dialog.bac.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            finish();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }

                                    break;

                                    case"0": {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
                                                loading.setVisibility(ImageView.GONE);
                                                loading.hide();
                                                mLoginButton.setEnabled(true);
                                                mLoginButton.setText("LOGIN");
                                            }
                                        });
                                    }
                                    break;

                                    case"-1": {
                                        final String restartAppMsg = jsonObject.getString("message");
                                        runOnUiThread(new Runnable() {
                                            public void run() {

                                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                    loading.setVisibility(ImageView.GONE);
                                                    loading.hide();
                                                    mLoginButton.setEnabled(true);
                                                    mLoginButton.setText("LOGIN");
                                                }
                                            }
                                        });
                                    }

                                    break;
                                    // Copies every profile field into preferences under fixed
                                    // keys; the latitude and longitude land under store_lat and
                                    // store_long. The password saved is the field's current text,
                                    // not the one from the response.
                                    case "1": {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null && !data.equals("")) {
                                            PreferenceConfigration.setPreference("username", data.getString("username"));
                                            PreferenceConfigration.setPreference("password", mPasswordView.getText().toString());
                                            PreferenceConfigration.setPreference("status", data.getString("status"));
                                            PreferenceConfigration.setPreference("name", data.getString("name"));
                                            PreferenceConfigration.setPreference("uniquecode", data.getString("uniquecode"));
                                            PreferenceConfigration.setPreference("add1", data.getString("add1"));
                                            PreferenceConfigration.setPreference("add2", data.getString("add2"));
                                            PreferenceConfigration.setPreference("city", data.getString("city"));
                                            PreferenceConfigration.setPreference("zone", data.getString("zone"));
                                            PreferenceConfigration.setPreference("pincode", data.getString("pincode"));
                                            PreferenceConfigration.setPreference("landmark", data.getString("landmark"));
                                            PreferenceConfigration.setPreference("state", data.getString("state"));
                                            PreferenceConfigration.setPreference("mobile", data.getString("mobile"));
                                            PreferenceConfigration.setPreference("store_lat", data.getString("latitude"));
                                            PreferenceConfigration.setPreference("store_long", data.getString("longitude"));
                                            PreferenceConfigration.setPreference("NotiCount",data.getString("notification_counter"));
                                            PreferenceConfigration.setPreference("store", data.getString("store"));
                                            PreferenceConfigration.setPreference("store_id", data.getString("store_id"));
                                            PreferenceConfigration.setPreference("trade_type", data.getString("trade_type"));
                                            // The token saved here is what the next login sends in
                                            // its "token" field.
                                            PreferenceConfigration.setPreference("token", data.getString("token"));
                                            PreferenceConfigration.setPreference("level", data.getString("level"));
                                            PreferenceConfigration.setPreference("Allow Day", data.getString("allow_day"));
                                            PreferenceConfigration.setPreference("total_points", data.getString("total_points"));
                                            PreferenceConfigration.setPreference("store", data.getString("store"));
                                            PreferenceConfigration.setPreference("Time", data.getString("time"));
                                            // Backdated reasons are taken from the same data
                                            // object before the main screen starts.
                                            UtilityMethods.backdatedReasons(data);
                                            // Finishing after starting MainActivity removes the
                                            // login screen from the back stack.
                                            Intent gotoMain = new Intent(mCtx, MainActivity.class);
                                            startActivity(gotoMain);
                                            ((Activity) mCtx).finish();
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mCtx, "No Data Found", Toast.LENGTH_SHORT).show();
                                                    loading.setVisibility(ImageView.GONE);
                                                    loading.hide();
                                                    mLoginButton.setEnabled(true);
                                                    mLoginButton.setText("LOGIN");
                                                }
                                            });
                                        }
                                    }
                                    break;

                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                                        loading.setVisibility(ImageView.GONE);
                                        loading.hide();
                                        mLoginButton.setEnabled(true);
                                        mLoginButton.setText("LOGIN");
                                    }
                                });
                            }


                        } catch (Exception e) {
                            // Any parsing or preference error lands here and leaves the screen
                            // ready for another attempt.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.setVisibility(ImageView.GONE);
                                    loading.hide();
                                    mLoginButton.setEnabled(true);
                                    mLoginButton.setText("LOGIN");
                                }
                            });
                        }
                    }
                });

            }
        });

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /* Sends the stored unique code to the log service when no global data is loaded yet. */
    private void loadGlobalData() {
        if (StaticObjectClass.gobalData == null) {
            fetchAllTheData();
        }
    }

    /**
     * Returns early when no unique code is stored, so no request is sent; the response is only
     * logged and failures are ignored.
     */
    private void fetchAllTheData() {

        JSONStringer log_data_object = null;
        String username = null;
        try {
            username = PreferenceConfigration.getPreference("uniquecode");
            log_data_object = new JSONStringer().object().key("uniquecode")
                    .value(username)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (username == null || username.isEmpty()) return;

        OKhttpConnect.doPostRequestWithoutLoader("http://loyalty-portal.example/api/earn_learn.php?type=log_alldata&form=log_data",
                log_data_object.toString(),
                new HTTPcallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(final String response) {

                        Log.e("Dashboard response", ">> " + response);

                    }
                });
    }

    /**
     * The update check runs on every resume, so returning from the store or another screen checks
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    /**
     * The dialog cannot be cancelled, so the only way past it is the Update button.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle("New version available")
                .setMessage("Please, update app to continue.")
                .setCancelable(false)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).create();
        dialog.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the target as a separate task, so it is not stacked on top of
     * this screen.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Exceptions from the checker are printed and ignored, so a failed check never blocks the
     * login screen.
     */
    private void update() {
        try {
            ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        }catch (Exception e){e.printStackTrace();}
    }
}
