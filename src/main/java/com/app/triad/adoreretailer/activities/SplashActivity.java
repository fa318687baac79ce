/*
 * Runs the launch screen: it plays the loading animations, builds a limited device description,
 * and, when a username is saved, logs in again in the background to choose the next screen.
 * onCreate starts a worker thread for getDeviceLimited, which fills Constants.limitedDeviceInfo
 * and then posts bindView to the UI thread. bindView sends the user to LoginActivity when no
 * username is stored, shows the offline, retry and close controls when there is no network, and
 * otherwise calls requestLoginWS. The response handler switches on the returned status: it stores
 * the profile and opens MainActivity for approved users, returns to login, or shows a server
 * message. The offline stock-in, attendance and sell-out screens can be opened from the splash at
 * any time.
 */
package com.app.triad.adoreretailer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.app.triad.adoreretailer.Dialog.DialogShowTextOnlyWithBackButton;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.offline.AttendanceOffline;
import com.app.triad.adoreretailer.offline.SellOutOffline;
import com.app.triad.adoreretailer.offline.StockInOfflineActivity;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.Constants;
import com.app.triad.adoreretailer.utility.DeviceInnfo;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SplashActivity extends Activity {

    CircularProgressView progressView;
    /**
     * Set to mCtx, which is this activity, just before each finish() in the response handlers.
     */
    Activity activity;
    /**
     * Assigned only in bindView, and requestLoginWS is called only from bindView, so the login
     * callbacks can use this for toasts and intents.
     */
    private Context mCtx;
    private TextView head;
    /**
     * The login flow shows refresh_btn, close_btn and offline_btn when it cannot reach the server,
     * and it stops the spinner on rotate_image.
     */
    ImageView refresh_btn, close_btn, rotate_image, offline_btn, icon_amazon;
    /**
     * Static, so one list is shared by every instance and lasts as long as the process.
     */
    public static ArrayList<String> backdated_reasons = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Puts the application context in a static field of MainActivity before any other work,
        // including the worker thread, starts.
        MainActivity.applicationContext = getApplicationContext();
        icon_amazon = (ImageView) findViewById(R.id.icon_amazon);
        head = (TextView) findViewById(R.id.head);
        // The version code is turned into a string by the concatenation, because setText with a
        // bare int would treat it as a string resource id.
        head.setText(UtilityMethods.getVersionCode(this) + "");

        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink_animation);
        icon_amazon.startAnimation(a);
        // The device details are gathered off the UI thread. Any exception is swallowed, so if
        // getDeviceLimited throws before it posts bindView, no login attempt is made and the
        // spinner keeps turning until refresh is tapped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDeviceLimited();
                } catch (Exception e) {

                }
            }
        }).start();

        AppCompatTextView stockin = (AppCompatTextView) findViewById(R.id.stockin);
        stockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a full-screen dialog with a transparent background (colour 0 is fully
                // transparent ARGB). It closes on back or on a touch outside it.
                final Dialog mDialog = new Dialog(SplashActivity.this, android.R.style.Theme_Light_NoTitleBar);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mDialog.setContentView(R.layout.stockin_dialog);
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                mDialog.show();
                // The two options differ only in the "mode" extra they pass to
                // StockInOfflineActivity: "manual" or "barcode". Each option dismisses the dialog
                // first, so the dialog is not still open when the user comes back.
                TextView man = (TextView) mDialog.findViewById(R.id.option_manual);
                TextView bar = (TextView) mDialog.findViewById(R.id.option_barcode);

                man.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                        Intent intent = new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        intent.putExtra("mode", "manual");
                        startActivity(intent);

                    }
                });

                bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                        Intent intent = new Intent(SplashActivity.this, StockInOfflineActivity.class);
                        intent.putExtra("mode", "barcode");
                        startActivity(intent);
                    }
                });
            }
        });


        // Opens the offline attendance screen directly. Unlike stock-in, there is no mode choice
        // here.
        AppCompatTextView attendance = (AppCompatTextView) findViewById(R.id.attendance);
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, AttendanceOffline.class);
                SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                startActivity(intent);
            }
        });

        // Opens the offline sell-out screen directly.
        AppCompatTextView stockout = (AppCompatTextView) findViewById(R.id.stockout);
        stockout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, SellOutOffline.class);
                SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                startActivity(intent);
            }
        });
        offline_btn = (ImageView) findViewById(R.id.offline_btn);
        refresh_btn = (ImageView) findViewById(R.id.refresh_btn);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        rotate_image = (ImageView) findViewById(R.id.spalsh_cc);
        // Starts the spinner here. It is safe to start it after the worker thread has begun,
        // because bindView is posted with runOnUiThread from that thread and so runs only after
        // onCreate returns. That means rotate_image already has its animation when bindView checks
        // it.
        loading();
        // Retrying calls bindView again with the device string already built. It does not collect
        // the device details again or restart the spinner.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.bindView();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.finish();
            }
        });

        // The boolean result is ignored. The permission prompt is asynchronous, and the login flow
        // goes on whether or not it is granted.
        checkAndRequestPermissions();

        final ImageView smallCircle = (ImageView) findViewById(R.id.smallCircle);
        final ImageView bigCircle = (ImageView) findViewById(R.id.bigCircle);
        final ImageView offline = (ImageView) findViewById(R.id.offline);

        // Tapping the offline icon plays a short effect. smallCircle grows to 110% over 400 ms and
        // shrinks back over the next 400 ms (the second scale starts at offset 400). At the same
        // time the offline icon makes one full turn in 400 ms.
        findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A pivot of 0.5 relative to the view itself turns and scales around the view's
                // centre.
                RotateAnimation ranim_small = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ranim_small.setDuration(400);
                ranim_small.setFillAfter(true);

                ScaleAnimation scaleScale1=new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleScale1.setDuration(400);

                ScaleAnimation scaleScale2=new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleScale2.setDuration(400);
                scaleScale2.setStartOffset(400);

                // Passing true shares one interpolator, so accelerate-decelerate easing applies to
                // both scale steps. Fill-after keeps the last frame, which ends back at scale 1.0.
                AnimationSet animationSet=new AnimationSet(true);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);
                animationSet.addAnimation(scaleScale1);
                animationSet.addAnimation(scaleScale2);
                smallCircle.startAnimation(animationSet);
                offline.startAnimation(ranim_small);
            }
        });
    }

    /**
     * Builds an AlertDialog around the same stockin_dialog layout that the stock-in click shows as
     * a plain Dialog. Its option click handlers do nothing.
     */
    class MessageDialogFragment extends DialogFragment {

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflating with a null parent means layout params on the layout's root view are not
            // applied. The builder then sizes the view inside the alert dialog.
            View dialog = inflater.inflate(R.layout.stockin_dialog, null);
            TextView man = (TextView) dialog.findViewById(R.id.option_manual);
            TextView bar = (TextView) dialog.findViewById(R.id.option_barcode);
            man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Set the layout for the dialog
            builder.setView(dialog);
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when both location and camera are already granted. For example, if
     * location is granted and camera is not, the list holds only CAMERA, the prompt is shown with
     * request code 2, and the result is false.
     */
    private boolean checkAndRequestPermissions() {
        int LocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (LocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Only the permissions that are missing are requested, so a permission granted earlier
            // is not asked for again.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;
    }

    private void loading() {
        // The spinner turns from 1 to 360 degrees over 3 seconds and repeats forever in REVERSE
        // mode. It therefore swings back and forth instead of spinning one way. The bindView and
        // failure paths stop it by cancelling rotate_image's animation.
        RotateAnimation ranim = new RotateAnimation(1, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ranim.setDuration(3000);
        ranim.setFillEnabled(true);
        ranim.setFillAfter(true);
        ranim.setRepeatCount(RotateAnimation.INFINITE);
        ranim.setRepeatMode(RotateAnimation.REVERSE);
        rotate_image.startAnimation(ranim);


    }

    // Collects a limited set of device details, stores them and then starts the login check
    private void getDeviceLimited() {

        // Loops over indices 12 to 19 inclusive, eight entries, each followed by " ; ". The shared
        // builder is emptied first, so a second start does not send the details twice.
        Constants.limitedDeviceInfo.setLength(0);
        for (int i = 12; i <= 19; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }
        // The suffix tags the description as the limited kind. It comes after the eight " ;
        // "-separated entries.
        Constants.limitedDeviceInfo.append("Type : Limited ");
        // The same string is saved under the "device" preference. requestLoginWS reads the
        // in-memory builder, not this preference.
        PreferenceConfigration.setPreference("device", Constants.limitedDeviceInfo.toString());
        // bindView touches views and starts activities, so it must run on the UI thread rather
        // than on this worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindView();
            }
        });
    }

    /**
     * Decides the next step from the saved credentials and the network state. It runs at launch
     * and again from the refresh button.
     */
    private void bindView() {
        mCtx = this;
        // A non-empty saved username means an earlier login succeeded, so the password saved with
        // it is sent again. With no username, the user goes straight to LoginActivity and the
        // splash closes.
        if (!PreferenceConfigration.getPreference("username").equalsIgnoreCase("") && (PreferenceConfigration.getPreference("username")) != null) {
            String agentId = PreferenceConfigration.getPreference("username");
            String passWord = (PreferenceConfigration.getPreference("password"));
            if (UtilityMethods.isNetworkAvailable(mCtx)) {
                requestLoginWS(agentId, passWord);
            } else {
                try {
                    // The offline controls appear only if the spinner animation is still attached.
                    // A cancelled animation object stays attached to the view, so a second offline
                    // retry still meets this condition. The try block stops any exception here
                    // from reaching the caller.
                    if (rotate_image != null && rotate_image.getAnimation() != null) {
                        rotate_image.getAnimation().cancel();
                        offline_btn.setVisibility(View.VISIBLE);
                        refresh_btn.setVisibility(View.VISIBLE);
                        close_btn.setVisibility(View.VISIBLE);
                        Toast.makeText(mCtx, "Slide up for Offline", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

            }
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    /**
     * Builds the login JSON and posts it without a progress loader. The answer arrives in the
     * HTTPcallback, and both callbacks move their UI work onto the UI thread with runOnUiThread.
     */
    private void requestLoginWS(String agentId, String agentPass) {
        JSONStringer jSOn = null;
        try {
            // The role is always "retailer" and the login_type is always "splash". The device
            // value is the builder that getDeviceLimited filled before bindView could run, so it
            // is never sent empty on the launch path.
            jSOn = new JSONStringer().object()
                    .key("username").value(agentId)
                    .key("password").value(agentPass)
                    .key("role").value("retailer")
                    .key("login_type").value("splash")
                    .key("device").value(Constants.limitedDeviceInfo.toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .endObject();
            Log.e("splash", "Login request prepared");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the JSON could not be built, no request is sent and nothing changes on screen: the
        // spinner keeps turning.
        if (jSOn == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://retailer-backend.example/api/login", jSOn.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request result, IOException x) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rotate_image != null) {
                            if (rotate_image.getAnimation() != null) {
                                rotate_image.getAnimation().cancel();
                            }
                            refresh_btn.setVisibility(View.VISIBLE);
                            close_btn.setVisibility(View.VISIBLE);
                            Toast.makeText(mCtx, "Internet connection not found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                // Only the length of the response is logged, not its body, so credentials and
                // profile data do not reach the log.
                Log.e("Login response", "received, length " + (response != null ? response.length() : 0));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null or empty body shows "Server error" and leaves the splash open
                            // with the spinner still running.
                            if (response != null && !response.isEmpty()) {
                                JSONObject jResponseStatus = new JSONObject(response);
                                // Both "status" and "message" must be present. getString throws a
                                // JSONException if either is missing, and the outer catch only
                                // prints it, so nothing happens on screen.
                                String status = jResponseStatus.getString("status");
                                final String message = jResponseStatus.getString("message");
                                // The cases are "-1", "0", "1" and "3". Any other status, for
                                // example "2", matches no case and leaves the splash as it is.
                                switch (status) {
                                    case "-1":
                                        // runOnUiThread runs a task at once when called from the
                                        // UI thread, as it is here. So the nested posts in this
                                        // switch run synchronously, in the order they are written.
                                        final String restartAppMsg = jResponseStatus.getString("message");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                }
                                            }
                                        });

                                        break;
                                    case "0":
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Status "0" sends the user back to LoginActivity
                                                // and closes the splash. It shows the server's
                                                // message as a short toast.
                                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                                SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                                                SplashActivity.this.startActivity(intent);
                                                SplashActivity.this.activity = (Activity) mCtx;
                                                activity.finish();
                                                Toast.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });


                                        break;
                                    case "1":
                                        // getJSONObject throws if "data" is missing or is not an
                                        // object. In that case no preferences are written and the
                                        // outer catch swallows the error.
                                        JSONObject data_people = jResponseStatus.getJSONObject("data");

                                        try {
                                            if (data_people != null && !data_people.equals("")) {

                                                // Each getString below throws if its key is absent.
                                                // The inner catch then skips every write after it,
                                                // so keys saved before the missing one are updated
                                                // while the later ones keep their old values.
                                                PreferenceConfigration.setPreference("username", data_people.getString("username"));
                                                PreferenceConfigration.setPreference("status", data_people.getString("status"));

                                                PreferenceConfigration.setPreference("name", data_people.getString("name"));

                                                PreferenceConfigration.setPreference("uniquecode", data_people.getString("uniquecode"));

                                                PreferenceConfigration.setPreference("add1", data_people.getString("add1"));

                                                PreferenceConfigration.setPreference("add2", data_people.getString("add2"));

                                                PreferenceConfigration.setPreference("city", data_people.getString("city"));

                                                PreferenceConfigration.setPreference("zone", data_people.getString("zone"));

                                                PreferenceConfigration.setPreference("pincode", data_people.getString("pincode"));

                                                PreferenceConfigration.setPreference("landmark", data_people.getString("landmark"));

                                                PreferenceConfigration.setPreference("state", data_people.getString("state"));

                                                PreferenceConfigration.setPreference("mobile", data_people.getString("mobile"));
                                                // Some server keys are saved under other names:
                                                // latitude and longitude become store_lat and
                                                // store_long, notification_counter becomes
                                                // NotiCount, allow_day becomes "Allow Day", and time
                                                // becomes "Time".
                                                PreferenceConfigration.setPreference("store_lat", data_people.getString("latitude"));
                                                PreferenceConfigration.setPreference("store_long", data_people.getString("longitude"));
                                                PreferenceConfigration.setPreference("NotiCount", data_people.getString("notification_counter"));
                                                PreferenceConfigration.setPreference("store", data_people.getString("store"));
                                                PreferenceConfigration.setPreference("store_id", data_people.getString("store_id"));
                                                PreferenceConfigration.setPreference("trade_type", data_people.getString("trade_type"));
                                                PreferenceConfigration.setPreference("token", data_people.getString("token"));
                                                PreferenceConfigration.setPreference("level", data_people.getString("level"));
                                                PreferenceConfigration.setPreference("Allow Day", data_people.getString("allow_day"));
                                                PreferenceConfigration.setPreference("total_points", data_people.getString("total_points"));
                                                PreferenceConfigration.setPreference("store", data_people.getString("store"));
                                                PreferenceConfigration.setPreference("Time", data_people.getString("time"));
                                                // The whole data object is passed to
                                                // UtilityMethods.backdatedReasons after all the
                                                // preferences are written.
                                                UtilityMethods.backdatedReasons(data_people);


                                                // The status just saved is read back and compared
                                                // without regard to case, so "approved" or
                                                // "APPROVED" also opens MainActivity.
                                                if (PreferenceConfigration.getPreference("status").equalsIgnoreCase("Approved")) {

                                                    try {

                                                        Intent intent1 = new Intent(SplashActivity.this.mCtx, MainActivity.class);
                                                        // If the splash was started with extras, its "noti"
                                                        // string is passed on to MainActivity. When the key
                                                        // is absent, Bundle.getString gives null, which is
                                                        // then put on the intent.
                                                        if (SplashActivity.this.getIntent().getExtras() != null) {
                                                            intent1.putExtra("noti", SplashActivity.this.getIntent().getExtras().getString("noti"));
                                                        }

                                                        SplashActivity.this.startActivity(intent1);
                                                        SplashActivity.this.activity = (Activity) mCtx;
                                                        SplashActivity.this.activity.finish();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {

                                                    // For any status other than Approved, the user
                                                    // returns to LoginActivity and sees a toast. The
                                                    // profile preferences just written are kept.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(SplashActivity.this.mCtx, LoginActivity.class);
                                                            startActivity(intent);
                                                            SplashActivity.this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                                                            SplashActivity.this.activity = (Activity) mCtx;
                                                            activity.finish();
                                                            Toast.makeText(mCtx, "User is not Approved by Admin", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }


                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mCtx, "No Data Found", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "3":
                                        final String msg = jResponseStatus.getString("message");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Status "3" shows the server message in a dialog.
                                                // Its bac view closes the splash. The listener is
                                                // attached after show(), once the dialog's views
                                                // exist.
                                                DialogShowTextOnlyWithBackButton d = new DialogShowTextOnlyWithBackButton(mCtx, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, msg, "", false, true);
                                                d.show();
                                                d.bac.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SplashActivity.this.finish();
                                                    }
                                                });

                                            }
                                        });

                                        break;
                                }

                            } else {
                                Toast.makeText(mCtx, "Server error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


}
