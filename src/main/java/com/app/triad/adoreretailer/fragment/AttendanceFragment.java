/*
 * Lets a field user record attendance as In or Out for a chosen place, backed by a location check,
 * a camera photo and a server upload. onCreateView builds the place tabs and spinners once,
 * restores the day's state from PreferenceConfigration through SettingInOut, and starts location
 * through both the platform LocationManager and a Play services client. Their callbacks write the
 * shared static latitude and longitude, then resolve an address and the distance to the store on
 * worker threads. Tapping in_out_tv runs guard checks, then markAtttendance checks distance and
 * the same-day mode before openCamera. The captured photo is compressed in onActivityResult and
 * posted by webServiceCall, whose reply updates the saved attendanceStatus, attendanceMode,
 * attendDate and attendTime preferences and the In/Out label. Week off sends the typed message
 * without a camera step, and a failed upload offers RetryDialog.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.SiliCompressor;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single onLocationChanged(Location) method satisfies both the Play services and the platform
 * LocationListener interfaces, because both declare the same signature. Connection callbacks from
 * the GoogleApiClient built in turnOn arrive here through addConnectionCallbacks(this). The
 * fragment also keeps static state shared by every instance, so values such as latitude survive
 * across fragment instances.
 */
public class AttendanceFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {

    private ImageView imageView;
    private View rootView;
    private LocationManager locationManager;
    private TextView in_out_tv;
    private Button weekoffBtn;
    private EditText weekoffedit;
    /**
     * Reset to null at the start of each openCamera call and then set from createImageFile. The
     * upload itself reads pathOfPic, not this file.
     */
    private File photoFile;
    private TextView store_tv, date_tv;
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    /**
     * Current mode label, changed only by the five tab click listeners: "At store", "Week off",
     * "Head office", "Training" or "Other". It is sent to the server as "place", compared with the
     * saved attendanceMode in checkStatusValidity, and saved as attendanceMode after a successful
     * upload.
     */
    String place = "At store";
    private Context mCtx;
    /**
     * Working result of markAtttendance; the camera opens only when it ends up true after both the
     * distance and the status checks.
     */
    boolean validity = false;
    /**
     * Start of the five-minute window checked by webServiceCall. It is taken when the fragment is
     * constructed and replaced only when a submission finds the window expired, which forces a
     * fresh location fix before anything is sent.
     */
    Calendar initialTime = Calendar.getInstance();
    /**
     * Both are filled asynchronously by the worker threads started on each fix: getLocationAddress
     * and calculateDistance. They stay empty strings until those finish, and webServiceCall sends
     * them together as "distance / address" in the "dev" field.
     */
    String addressText ="";
    String distance ="";
    String dateTime = "";
    /**
     * Set true in onSaveInstanceState and back to false in onResume. The upload failure callback
     * shows the retry dialog only while it is false, so no dialog is attempted after the fragment
     * state has been saved.
     */
    boolean isOnSaveInstanceStateCalled =false;

    CheckBox locationCheckBox,markCheckBox;
    private android.location.LocationListener locationListener;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Overwritten by isMockSettingsON on every location fix handled here. While it is true, the
     * in_out_tv click refuses to mark attendance.
     */
    boolean isMock = false;
    /**
     * Non-null from the moment RetryDialog creates a dialog until a status "1" response clears it.
     * While it is non-null, webServiceCall sends "retry" as "true".
     */
    Dialog retryFragment;

    private Spinner spinner_krs;
    String kre_type;
    LinearLayout store , wekkoff, headoffice, training ,other;
    ImageView week_off_iv,head_office_iv,training_iv,other_iv,store_iv;
    ImageView tick_iv;
    TextView week_off_tv,training_tv,head_office_tv,other_tv,atstore_tv;
    TextInputLayout textInputLayout;

    /**
     * Static, so every instance and every worker thread sees the same fix. A value of 0 is treated
     * throughout as "no fix yet": see the checks in settingILF, onResume, the in_out_tv click and
     * markAtttendance. webServiceCall resets both to 0 to force a new fix.
     */
    static double latitude;
    static double longitude;
    /**
     * Coordinates of the store picked in spinner_krs, used only for kre_type "ars". They stay 0
     * until a store is picked, and calculateDistance and checkLocationValidity test krs_longitude
     * != 0 to decide between these and the saved store_lat and store_long.
     */
    static double krs_latitude;
    static double krs_longitude;

    private Spinner appCompatSpinner;
    String pathOfPic;
    /**
     * Points at the most recently constructed instance (set in the constructor). The static
     * LocationResult and the freshness reset in webServiceCall reach the check boxes through it,
     * so they act on that newest instance.
     */
    static AttendanceFragment attendanceFragment;
    /**
     * Store list decoded from the KRE_STORES preference. Because spinner_krs shows "Select Store"
     * first, spinner position p corresponds to krsStores index p - 1.
     */
    ArrayList<HashMap<String, String>> krsStores;
    /**
     * Filled by webServiceCall from the store matched by name in spinner_krs. After a successful
     * In they are written to the store_id and trade_type preferences.
     */
    String krs_in_store_id;
    String krs_in_store_type;

    /**
     * Publishing this to the static field lets the static LocationResult call back into the
     * instance.
     */
    public AttendanceFragment() {
        attendanceFragment = this;
    }

    /**
     * The whole setup runs only while rootView is null. When the view is created again, the cached
     * view is returned with its listeners as they were, and the preference-driven label from
     * SettingInOut is not refreshed. The context comes from the static MainActivity.context rather
     * than from the fragment's own host.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCtx = MainActivity.context;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
            spinner_krs = rootView.findViewById(R.id.spinner_krs);
            in_out_tv = rootView.findViewById(R.id.in_out_tv);
            // Needs in_out_tv found first, because it tints that view when a fix already exists.
            settingILF();

            kre_type = PreferenceConfigration.getPreference("KRE_TYPE");
            locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
            weekoffBtn = rootView.findViewById(R.id.weekoffBtn);
            weekoffedit = rootView.findViewById(R.id.weekoffedit);
            textInputLayout = rootView.findViewById(R.id.textInputLayout);
            // This one Animation instance is shared by the tab listeners below to restart the
            // blink whenever in_out_tv becomes usable again.
            final Animation myFadeInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.blink_animation);
            in_out_tv.startAnimation(myFadeInAnimation);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }

            // tabs
            store = rootView.findViewById(R.id.store_ll);
            wekkoff = rootView.findViewById(R.id.weekoff_ll);
            headoffice = rootView.findViewById(R.id.headoffice_ll);
            training = rootView.findViewById(R.id.training_ll);
            other = rootView.findViewById(R.id.other_ll);

            // images
            store_iv = rootView.findViewById(R.id.store_iv);
            week_off_iv = rootView.findViewById(R.id.weekoff_iv);
            head_office_iv = rootView.findViewById(R.id.headoffice_iv);
            training_iv = rootView.findViewById(R.id.training_iv);
            other_iv = rootView.findViewById(R.id.other_iv);

            atstore_tv = rootView.findViewById(R.id.store_tv);
            week_off_tv = rootView.findViewById(R.id.weekoff_tv);
            head_office_tv = rootView.findViewById(R.id.headoffice_tv);
            training_tv = rootView.findViewById(R.id.training_tv);
            other_tv = rootView.findViewById(R.id.other_tv);
            date_tv = rootView.findViewById(R.id.date);
            // The Other tab is made visible here when kre_type is "are"; for other types its
            // visibility is left as the layout sets it.
            if (kre_type != null && kre_type.equals("are")){
                other.setVisibility(View.VISIBLE);
            }

            // Pressing Done on the message field submits directly, but only in Week off mode with
            // non-empty text. Returning false lets the keyboard continue its default handling.
            weekoffedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                            // The else branch below is reached when the text is empty or the mode
                            // is not Week off. In Other mode no toast is shown here, because the
                            // Other message is checked when in_out_tv is tapped.
                            if (!weekoffedit.getText().toString().isEmpty() && place.equals("Week off")) {
                            String attenDate = PreferenceConfigration.getPreference("attendDate");
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            // A saved attendDate equal to today's MainActivity.currentDate string
                            // means a record already exists for today. The toast then depends on
                            // whether that record was a week off, and no request is sent.
                            if (MainActivity.currentDate.equals(attenDate)) {
                                if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                    Toast.makeText(MainActivity.context, "You have marked off for today on " + attenDate, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                webServiceCall();
                            }
                        } else {
                                if(!place.equals("Other"))
                                Toast.makeText(MainActivity.context, "Please enter message", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });

            // The store tab starts selected, matching the initial place value "At store".
            store.setSelected(true);
            // Each tab listener follows the same pattern. It gives its own tab the active
            // background, white text and a visible tick icon, resets the other four tabs, clears
            // the message field and sets place. Switching tabs therefore always discards any typed
            // message.
            store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store picker reappears on this tab only for kre_type "ars"; every other
                    // tab hides it.
                    if (kre_type != null && kre_type.equals("ars")) {
                        spinner_krs.setVisibility(View.VISIBLE);
                    }

                    // backgrounds
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    atstore_tv.setTextColor(getResources().getColor(R.color.white));
                    store_iv.setVisibility(View.VISIBLE);
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    // texts
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // images
                    week_off_iv.setVisibility(View.INVISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(myFadeInAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "At store";
                }
            });

            // Week off disables in_out_tv (greyed to alpha 0.5) and shows weekoffBtn. This mode is
            // therefore submitted through the button or the Done key, which skips the distance
            // check and the camera.
            wekkoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    // backgrounds
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    week_off_tv.setTextColor(getResources().getColor(R.color.white));
                    week_off_iv.setVisibility(View.VISIBLE);
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    // texts
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // images
                    store_iv.setVisibility(View.INVISIBLE);
                    head_office_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);

                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.VISIBLE);
                    in_out_tv.clearAnimation();
                    in_out_tv.setAlpha(0.5f);
                    in_out_tv.setEnabled(false);
                    place = "Week off";
                }
            });

            headoffice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    // backgrounds
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    head_office_tv.setTextColor(getResources().getColor(R.color.white));
                    head_office_iv.setVisibility(View.VISIBLE);
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    // texts
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // images
                    store_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(myFadeInAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Head office";
                }
            });

            training.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    // backgrounds
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    training_tv.setTextColor(getResources().getColor(R.color.white));
                    training_iv.setVisibility(View.VISIBLE);
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    // texts
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    other_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // images
                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    other_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.INVISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(myFadeInAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Training";
                }
            });

            // Other shows the message field but hides weekoffBtn. Submission still goes through
            // in_out_tv, which requires a non-empty message in this mode.
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner_krs.setVisibility(View.GONE);
                    // backgrounds
                    other.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background_active));
                    other_tv.setTextColor(getResources().getColor(R.color.white));
                    other_iv.setVisibility(View.VISIBLE);
                    headoffice.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    wekkoff.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    training.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));
                    store.setBackground(getResources().getDrawable(R.drawable.attendance_tabs_background));

                    // texts
                    head_office_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    week_off_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    training_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    atstore_tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // images
                    head_office_iv.setVisibility(View.INVISIBLE);
                    week_off_iv.setVisibility(View.INVISIBLE);
                    training_iv.setVisibility(View.INVISIBLE);
                    store_iv.setVisibility(View.INVISIBLE);
                    textInputLayout.setVisibility(View.VISIBLE);
                    weekoffedit.setText("");
                    weekoffBtn.setVisibility(View.INVISIBLE);
                    in_out_tv.startAnimation(myFadeInAnimation);
                    in_out_tv.setAlpha(1);
                    in_out_tv.setEnabled(true);
                    place = "Other";
                }
            });


            // Posts straight to webServiceCall with whatever pathOfPic currently holds: null if no
            // photo was taken by this instance, or the path of an earlier capture.
            weekoffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "type your Message", Toast.LENGTH_LONG).show();
                    } else {
                        String attenDate = PreferenceConfigration.getPreference("attendDate");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        if (MainActivity.currentDate.equals(attenDate)) {
                            if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                                Toast.makeText(MainActivity.context, "You have marked off for today on " + attenDate, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MainActivity.context, "You have marked attendance for today", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            webServiceCall();
                        }
                    }
                }
            });

            // The store label is hidden when the "store" preference is null or empty.
            store_tv = rootView.findViewById(R.id.store);
            if (PreferenceConfigration.getPreference("store") != null && !PreferenceConfigration.getPreference("store").equals("")) {
                store_tv.setText(PreferenceConfigration.getPreference("store"));
            } else {
                store_tv.setVisibility(View.GONE);
            }
            // Must run after date_tv and in_out_tv are bound, since it writes both from the saved
            // attendance preferences.
            SettingInOut();

            // Position 0 is the "Select Store" placeholder and is ignored. Other positions parse
            // that store's coordinates into the static krs fields. A parse failure shows a toast
            // and leaves the previous coordinates in place.
            spinner_krs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        try {
                            krs_latitude = Double.parseDouble(krsStores.get(position - 1).get("latitude"));
                            krs_longitude = Double.parseDouble(krsStores.get(position - 1).get("longitude"));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.context, "Store location is wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // A second place selector. Its list has four entries for "ars" and five otherwise, so
            // position 4 ("Other") exists only for the other types.
            appCompatSpinner = (Spinner) rootView.findViewById(R.id.spinner_model_name);
            String[] items;
            if (kre_type != null && kre_type.equals("ars")) {
                items = new String[]{"At store", "Week off", "Head office", "Training"};
            } else {
                items = new String[]{"At store", "Week off", "Head office", "Training", "Other"};
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, items);
            appCompatSpinner.setAdapter(adapter);

            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Resets the message field, button and label first, then applies the position:
                    // 1 (Week off) shows field and button and hides in_out_tv, and 4 (Other) shows
                    // the field only. This listener does not change place; only the tabs do.
                    if (textInputLayout.getVisibility() == View.VISIBLE) {
                        textInputLayout.setVisibility(View.INVISIBLE);
                    }
                    if (weekoffBtn.getVisibility() == View.VISIBLE) {
                        weekoffBtn.setVisibility(View.INVISIBLE);
                    }
                    if (in_out_tv.getVisibility() == View.GONE) {
                        in_out_tv.setVisibility(View.VISIBLE);
                    }
                    if (position == 4) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);

                    }
                    if (position == 1) {
                        weekoffedit.setText("");
                        textInputLayout.setVisibility(View.VISIBLE);
                        weekoffBtn.setVisibility(View.VISIBLE);
                        in_out_tv.setVisibility(View.GONE);
                    }
                    // For "ars", positions 1 to 3 hide the store picker. Position 0 shows it only
                    // while the label reads "In", meaning the next action is an In that needs a
                    // store.
                    if (kre_type != null && kre_type.equals("ars")) {
                        if (position == 2 || position == 1 || position == 3) {
                            if (spinner_krs.getVisibility() == View.VISIBLE) {
                                spinner_krs.setVisibility(View.GONE);
                            }
                        } else {
                            if(in_out_tv.getText().equals("In")){
                                spinner_krs.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


            in_out_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For types other than "ars", the saved store coordinates must parse as
                    // numbers before anything else happens. The parsed values are not kept; a
                    // failure only shows a toast and stops.
                    if (kre_type == null || !kre_type.equals("ars")) {
                        try {
                            double store_lat = Double.parseDouble(PreferenceConfigration.getPreference("store_lat"));
                            double store_lon = Double.parseDouble(PreferenceConfigration.getPreference("store_long"));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // isMock comes from the latest fix; a mocked fix blocks marking until a new
                    // real fix clears it.
                    if (isMock) {
                        Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A visible store picker still on its placeholder (position 0) blocks marking.
                    if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String attenDate = PreferenceConfigration.getPreference("attendDate");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // Once today's saved record is a week off, neither In nor Out can be marked
                    // today.
                    if (MainActivity.currentDate.equals(attenDate) && PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
                        Toast.makeText(MainActivity.context, "You have marked off for today on " + attenDate, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Other mode needs a typed message, since that text is sent as "msg".
                    if (place.equals("Other") & weekoffedit.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Type your message", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A non-zero latitude is the signal that a fix exists; with latitude 0 the
                    // user is told to wait.
                    if (latitude != 0) {

                        // When the COMPETITION preference is "1" and the next action is Out, the
                        // user is sent to CompetitionListFragment instead of marking here.
                        if(PreferenceConfigration.getPreference("COMPETITION").equals("1") && AttendanceFragment.this.in_out_tv.getText().toString().equals("Out")){
                            CompetitionListFragment competitionListFragment = new CompetitionListFragment();
                            ((MainActivity)MainActivity.context).replaceFragment(competitionListFragment,true,"Competition","Competition");
                            return;
                        }

                        markAtttendance(place);
                    } else {
                        Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                    }

                }
            });


            // With fine location granted, updates start at once and turnOn prompts for device
            // settings. Otherwise three permissions are requested under code 1, and
            // onRequestPermissionsResult then calls only fetchLocationData, not turnOn.
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {

                fetchLocationData();
                turnOn();

            } else {
                String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(requiredPermissions, PERMISSION_REQUEST_CODE_LOCATION);
            }
            // Runs last because it reads the label text that SettingInOut has just set.
            krsHanding();
        }
        return rootView;
    }

    /**
     * For kre_type "ars", shows the store picker unless the label reads "Out", in which case it
     * hides the picker and enables the place spinner. It decodes the KRE_STORES JSON into a list
     * of string maps and builds the adapter with "Select Store" first. For example, two stores
     * give three items, and spinner position 2 maps to krsStores index 1.
     */
    private void krsHanding() {
        if (kre_type != null && kre_type.equals("ars")) {
            spinner_krs.setVisibility(View.VISIBLE);
            if(in_out_tv.getText().equals("Out")){
                spinner_krs.setVisibility(View.GONE);
                appCompatSpinner.setEnabled(true);
            }
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            krsStores = gson.fromJson(PreferenceConfigration.getPreference("KRE_STORES"), listType);
            ArrayList<String> stores = new ArrayList<>();
            stores.add("Select Store");
            for (HashMap<String, String> store : krsStores) {
                stores.add(store.get("name"));
            }
            // toArray fills the presized array in list order, keeping the placeholder at index 0.
            String[] items = new String[stores.size()];
            items = stores.toArray(items);
            ArrayAdapter<String> storeAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, items);
            spinner_krs.setAdapter(storeAdapter);
        }
    }


    /**
     * Clears the recent-search suggestions held under the named provider authority. Any exception,
     * such as that provider not being present, is swallowed.
     */
    private void clearLocationHistory() {
        try {
            new SearchRecentSuggestions(MainActivity.context,
                    "com.google.android.maps.SearchHistoryProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
                    .clearHistory();
        } catch (Exception e) {

        }
    }

    /**
     * Binds the two status check boxes and ticks both when the static latitude already holds a
     * fix, for example one left over from an earlier instance.
     */
    private void settingILF() {
        locationCheckBox = rootView.findViewById(R.id.locationCheckBox);
        markCheckBox = rootView.findViewById(R.id.markCheckBox);
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Re-enables the retry dialog path by clearing the saved-state flag. If location is on, the
     * boxes are ticked (mark only with a fix). If it is off, both boxes are cleared and location
     * start-up is rerun, which builds a new GoogleApiClient through turnOn on each such resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnSaveInstanceStateCalled = false;
        if (UtilityMethods.isLocationEnabled(mCtx)) {
            locationCheckBox.setChecked(true);
            if (latitude != 0) {
                markCheckBox.setChecked(true);
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    in_out_tv.setBackgroundTintList(colorStateList);
                    in_out_tv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.chat_green));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                in_out_tv.setBackgroundTintList(colorStateList);
                in_out_tv.setTextColor(getResources().getColor(R.color.white));
            }
            fetchLocationData();
            turnOn();
        }
    }


    /**
     * Builds and connects a Play services client; onConnected later reads the last known location.
     * It then asks the settings API whether high-accuracy location can be met. SUCCESS ticks the
     * location box and restarts platform updates. RESOLUTION_REQUIRED shows the system prompt
     * through the activity under request code 199, whose result must reach the static
     * LocationResult. Other status codes are ignored.
     */
    private void turnOn() {
        googleApiClient = new GoogleApiClient.Builder(MainActivity.context).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                }).build();
        googleApiClient.connect();

            /*Creating and setting parameters for the location request object*/
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval values are in milliseconds, so both are set to 1 ms.
        locationRequest.setInterval(1);
        locationRequest.setFastestInterval(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationCheckBox.setChecked(true);
                        fetchLocationData();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult((Activity) MainActivity.context, 199);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }


    /**
     * Only "At store" needs a fix and the one-kilometre distance check; every other place skips
     * straight to the status check. A passing status check then opens the camera. The parameter
     * shadows the place field but receives the same value from the click handler.
     */
    private void markAtttendance(String place) {
        if (place.equals("At store")) {
            if (latitude==0){
                Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                validity = false;
                return;
            }
            if (checkLocationValidity() == false) {
                validity = false;
            } else {
                validity = true;
            }
        } else {
            validity = true;
        }

        if (validity) {
            if (checkStatusValidity()) {
                validity = true;
            } else {
                validity = false;
            }
        }
        if (validity) {
            openCamera();
        }
    }

    /**
     * Returns false when today's record exists, the saved status is "Out" and the saved mode
     * differs from the current place. After an In succeeds, webServiceCall saves "Out" as the next
     * action, so the Out must use the same mode. Example: the saved mode is "Head office" and the
     * tab is "At store", so the toast asks to select "Head office" and the method returns false.
     */
    private boolean checkStatusValidity() {
        String attenDate = PreferenceConfigration.getPreference("attendDate");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (MainActivity.currentDate.equals(attenDate) & PreferenceConfigration.getPreference("attendanceStatus").toString().equals("Out") &
                !PreferenceConfigration.getPreference("attendanceMode").equals(place)) {
            if (PreferenceConfigration.getPreference("attendanceMode").equals("Week off")) {
                Toast.makeText(MainActivity.context, "You have marked off for today on " + attenDate, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.context, "select \"" + PreferenceConfigration.getPreference("attendanceMode") + "\" for attendance", Toast.LENGTH_LONG).show();
            }
            return false;
        } else
            return true;
    }

    /**
     * Permissions are checked one at a time: camera, then write storage, then read storage. A
     * missing one triggers its request and returns without opening the camera, so the user must
     * tap again once it is granted. The capture result returns under request code 12 to
     * onActivityResult.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, 11, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 121, getActivity());
        } else if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
        } else {
            boolean isPhotoFileCreated = false;
            try {
                photoFile = createImageFile();
                isPhotoFileCreated = true;
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "" + e, Toast.LENGTH_LONG).show();
            }
            if (photoFile != null && isPhotoFileCreated == true) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                // The extra asks the camera app for the front camera only when isFrontCameraExists
                // returns 1; a return of 0 or 2 adds nothing.
                if (isFrontCameraExists() == 1) {
                    cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                // startActivityForResult needs the fragment attached to a host; otherwise the user
                // is only told to restart.
                if (isAdded()) {
                    startActivityForResult(cameraIntent, 12);
                } else {
                    if (MainActivity.context != null) {
                        Toast.makeText(MainActivity.context, "Restart app", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Returns 0 if there is no camera, 1 if a front camera exists, 2 otherwise.
     */
    private byte isFrontCameraExists() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        }
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 1;
            }
        }
        return 2;
    }


    /**
     * A successful capture (code 12) replaces pathOfPic with the compressed file's path and
     * uploads it. If compression throws, the original path is kept and the upload still runs. A
     * cancelled capture sends nothing. Code 24 restarts location updates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            if (pathOfPic != null) {
                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.context, e.getMessage().toString() + ".", Toast.LENGTH_LONG).show();
                }
                webServiceCall();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 24) {
            fetchLocationData();
        }
    }


    /**
     * The public Pictures directory is created if missing, and a failure to create it yields null,
     * which openCamera treats as no file. createTempFile gives a unique name such as "JPEG__" plus
     * random digits plus ".jpg". Setting pathOfPic here, before the camera starts, means the path
     * remains set even if the capture is cancelled.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile = File.createTempFile("JPEG__", ".jpg", mediaStorageDir);
        pathOfPic = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    /**
     * Wraps ContextCompat.checkSelfPermission, which handles API levels without runtime
     * permissions.
     */
    public boolean checkPermission(String permission, Context context) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;
    }

    /**
     * Only code 1 is handled, and only its first result is read. In every request made with code
     * 1, fine location is the first entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLocationData();
            }
        }
    }


    /**
     * Starts platform location updates, preferring the network provider and falling back to GPS.
     * If neither is enabled, no updates are requested. Each call replaces the listener of the call
     * before.
     */
    private void fetchLocationData() {

        // Removing the previous listener before creating a new one keeps repeated calls (onResume,
        // turnOn, retries) from stacking duplicate update streams.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Each fix records the mock flag and the coordinates, ticks both boxes and starts a new
        // worker thread that resolves the address and recomputes distance. Those two run off the
        // UI thread because the geocoder and the HTTP call block.
        locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                isMockSettingsON(location);
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getLocationAddress(latitude, longitude);
                        calculateDistance();
                    }
                }).start();
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, (Activity) MainActivity.context);
                    return;
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        // The listener is built before this check, so a missing permission leaves it created but
        // not registered.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, (Activity) MainActivity.context);
            return;
        }

        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // A minimum time of 2 ms and a minimum distance of 0 m ask for every update the
                // provider produces.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 0, locationListener);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2, 0, locationListener);
            }
        }
    }


    /**
     * Runs on a worker thread. The platform Geocoder is queried first, and its failure is only
     * logged. A geocode HTTP request follows; when the reply status is "OK", the formatted_address
     * of results index 1, the second entry, goes into addressText. With fewer than two results,
     * get(1) throws JSONException, which is caught, and addressText keeps its previous value.
     */
    public void getLocationAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception ioException) {
            ioException.printStackTrace();
        }

        OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY", new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.get("status").equals("OK")) {
                        JSONArray jsonArray = new JSONArray(mainObject.get("results").toString());
                        JSONObject object = (JSONObject) jsonArray.get(1);
                        addressText = (String) object.get("formatted_address");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Goes through the fragment's own requestPermissions, so the answer arrives at this fragment's
     * onRequestPermissionsResult rather than at the activity.
     */
    public void requestPermission(String permission, int requestcode, Activity activity) {

        requestPermissions(new String[]{permission}, requestcode);

    }


    /**
     * Runs on a worker thread and skips everything unless there is a fix and store_lat is
     * non-empty. The reference point is the picked store for "ars" when krs_longitude is set,
     * otherwise the saved store coordinates. distance becomes kilometres as text; 1500 m gives
     * "1.5". A parse failure posts a toast to the UI thread.
     */
    private void calculateDistance() {
        if (latitude != 0 & !PreferenceConfigration.getPreference("store_lat").equals("")) {
            try {
                Location locationA = new Location("point A");

                if (kre_type != null && kre_type.equals("ars")) {
                    if (krs_longitude != 0) {
                        locationA.setLatitude(krs_latitude);
                        locationA.setLongitude(krs_longitude);
                    } else {
                        locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                        locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                    }
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }

                Location locationB = new Location("point B");
                locationB.setLatitude(latitude);
                locationB.setLongitude(longitude);
                distance = (locationA.distanceTo(locationB) / 1000) + "";
            } catch (Exception e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Uses the same reference-point choice as calculateDistance and accepts distances up to 1 km
     * inclusive. Example: 850 m gives 0.85, which passes; 1200 m gives 1.2, so the toast says "You
     * are not at store". For types other than "ars", an empty saved store_lat fails first with a
     * hint to use Other.
     */
    private boolean checkLocationValidity() {
        if (!kre_type.equals("ars") && PreferenceConfigration.getPreference("store_lat").equals("")) {
            Toast.makeText(MainActivity.context, "Your present store location is not found, use 'other' option", Toast.LENGTH_LONG).show();
            return false;
        }
        Location locationA = new Location("point A");
        try {
            if (kre_type != null && kre_type.equals("ars")) {
                if (krs_longitude != 0) {
                    locationA.setLatitude(krs_latitude);
                    locationA.setLongitude(krs_longitude);
                } else {
                    locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                    locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
                }
            } else {
                locationA.setLatitude(Double.parseDouble(PreferenceConfigration.getPreference("store_lat")));
                locationA.setLongitude(Double.parseDouble(PreferenceConfigration.getPreference("store_long")));
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "Store Location is wrong", Toast.LENGTH_LONG).show();
            return false;
        }

        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);
        float distance = locationA.distanceTo(locationB) / 1000;
        if (distance <= 1f) {
            return true;
        } else {
            Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Writes the current local time into dateTime, in yyyy-MM-dd HH:mm:ss form.
     */
    private void getDateTime() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateTime = formatter.format(date);
    }

    /**
     * Rebuilds the history line and the In/Out label from preferences. The saved status is the
     * next action, so a saved "In" means the last action was Out. On a different day the label
     * resets to "In", unless attendDate is empty and a saved status exists, which is then kept. On
     * the same day the saved status is shown, unless that day was a week off, in which case the
     * label is left as is.
     */
    private void SettingInOut() {
        String attenDate = PreferenceConfigration.getPreference("attendDate");
        String attenStatus = PreferenceConfigration.getPreference("attendanceStatus");
        String attenTime = PreferenceConfigration.getPreference("attendTime");

        SimpleDateFormat serverDATEformat = new SimpleDateFormat("dd/MM/yyyy");
        String appDatedFormat = MainActivity.currentDate;

        if (PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off")) {
            date_tv.setText("Marked Week off on " + attenDate);
        } else {
            if (!attenDate.equals("") && !attenDate.equals("null")) {
                if (attenStatus.equals("In")) {
                    // Example: saved status "In", attendTime "18:05", mode "Training" gives "Last
                    // Out at 18:05, <date>, using mode Training" in bold-marked HTML, with a line
                    // break before the mode.
                    date_tv.setText(Html.fromHtml("Last <b>Out</b>" + " at " + attenTime + ", " + attenDate + "," + "<br>" + " using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));

                } else {
                    date_tv.setText(Html.fromHtml("Last <b>In</b>" + " at " + attenTime + ", " + attenDate + "," + "<br>" + " using mode " + PreferenceConfigration.getPreference("attendanceMode").toString()));
                }
            }
        }
        if (!appDatedFormat.equals(attenDate)) {
            if (attenDate.equals("") & !PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                in_out_tv.setText(PreferenceConfigration.getPreference("attendanceStatus"));
            } else {
                PreferenceConfigration.setPreference("attendanceStatus", "In");
                in_out_tv.setText("In");
            }
        }

        if (appDatedFormat.equals(attenDate) & !(PreferenceConfigration.getPreference("attendanceMode").toString().equals("Week off"))) {
            if (attenStatus.equals("Out")) {
                in_out_tv.setText("Out");
            } else {
                in_out_tv.setText("In");
            }
        }

    }


    /**
     * Builds a full-screen dialog each time a failure arrives. The yes button resends through
     * webServiceCall before cancelling the dialog. Because retryFragment stays non-null
     * afterwards, the resent body carries "retry" as "true". Tapping outside cancels without
     * resending.
     */
    public void RetryDialog() {
        try {
            retryFragment = new Dialog(MainActivity.context, R.style.LogoutDialog);
            retryFragment.setCanceledOnTouchOutside(true);
            retryFragment.setContentView(R.layout.retry_dialog);

            // make the dialog fill the screen
            retryFragment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button yes = retryFragment.findViewById(R.id.yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webServiceCall();
                    retryFragment.cancel();
                }
            });
            retryFragment.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refuses to send while the store picker shows its placeholder. More than five minutes after
     * initialTime (300000 ms), nothing is sent. Instead the window restarts at now, the fix and
     * check boxes are cleared and location is requested again, so the user must submit once more
     * after a new fix. Example: created at minute 0 and submitted at minute 6, 360000 ms exceeds
     * the limit, so the location is refreshed.
     */
    private void webServiceCall() {
        if (spinner_krs.getVisibility() == View.VISIBLE && spinner_krs.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject = null;
        String attendReq = "";
        Calendar timeCalc = Calendar.getInstance();
        if (timeCalc.getTimeInMillis() - initialTime.getTimeInMillis() > 5*60*1000) {
            initialTime = timeCalc;
            // Reaches the check boxes through the static newest instance, which is this one unless
            // another AttendanceFragment was constructed later.
            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);
            latitude =0.0;
            longitude =0.0;
            turnOn();
            fetchLocationData();
            return;
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("email", PreferenceConfigration.getPreference("id"));
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // "status" is the label text, the action being recorded now, and "lat" and "lon" are
            // the static fix sent as text.
            jsonObject.put("status", in_out_tv.getText());
            jsonObject.put("lat", latitude + "");
            jsonObject.put("lon", longitude + "");
            jsonObject.put("place", place);
            jsonObject.put("device", PreferenceConfigration.getPreference("device"));
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("dev", distance + " / " + addressText);
            if (retryFragment != null) {
                jsonObject.put("retry", "true"); //for retry
            }else{
                jsonObject.put("retry", "false"); //for retry
            }
            // A message is attached only for Other and Week off, the two modes that show the text
            // field.
            if (place.equals("Other") || place.equals("Week off")) {
                jsonObject.put("msg", weekoffedit.getText() + "");
            }
            jsonObject.put("are_type", kre_type);
            // For "ars", a visible picker sends the uniquecode of the first store whose name
            // equals the selected item and remembers its id and trade type. With the picker
            // hidden, which happens when the next action is Out, the saved store_id is sent
            // instead. Other types send an empty store.
            if (kre_type.equals("ars")) {
                if (krsStores != null  && krsStores.size() > 0 && spinner_krs.getVisibility() == View.VISIBLE) {
                    for (HashMap<String, String> store : krsStores) {
                        if(store.get("name").equals(spinner_krs.getSelectedItem().toString())){
                            jsonObject.put("store", store.get("uniquecode"));
                            krs_in_store_id = store.get("uniquecode");
                            krs_in_store_type = store.get("trade_type");
                            break;
                        }
                    }
                }else{
                    jsonObject.put("store",PreferenceConfigration.getPreference("store_id"));
                }
            }else {
                jsonObject.put("store", "");
            }
            // An exception while building the body leaves attendReq as an empty string, and the
            // upload below still goes ahead.
            attendReq = jsonObject.toString();
        } catch (Exception e) {
        }

        // Sends the JSON as the "all_data" part and the file at pathOfPic as "image". The
        // callbacks arrive off the UI thread, which is why every view change below is posted with
        // runOnUiThread.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://retail-api.example/api/retailer/attendance", attendReq, pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The retry dialog is posted only while the view exists, state has not been saved
                // and the fragment is still attached to an activity. Anything thrown on the way is
                // swallowed.
                try {
                    if (rootView != null && !isOnSaveInstanceStateCalled) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (getActivity() != null) {
                                        AttendanceFragment.this.RetryDialog();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception ex) {

                }

            }

            @Override
            public void onResponse(String response) {
                try {
                    if (response == null || response.isEmpty())
                        return;
                    JSONObject object = new JSONObject(response);
                    Log.e("attr",response);
                    String message = object.getString("message");
                    String status = object.getString("status");
                    UtilityMethods.ShowSnackBarNotification(message);
                    if (status.equals("3")) {
                        PreferenceConfigration.setPreference("attendanceStatus", "Out");
                        if (in_out_tv != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AttendanceFragment.this.in_out_tv.setText("Out");
                                }
                            });
                        }
                    } else if (status.equals("4")) {
                        PreferenceConfigration.setPreference("attendanceStatus", "In");
                        if (in_out_tv != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AttendanceFragment.this.in_out_tv.setText("In");
                                }
                            });
                        }
                    } else if (status.equals("5")) {
                        PreferenceConfigration.setPreference("attendanceMode", place);
                    } else if (status.equals("-1")) {
                        String message1 = object.getString("message");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (message1.equalsIgnoreCase(message1)) {
                                    UtilityMethods.requestDialog(message1);
                                }
                            }
                        });
                    } else if (status.equals("1")) {
                        // Success clears the retry marker so the next request sends "retry" as
                        // "false". The "check" and "check_msg" fields of "data" decide the
                        // follow-up screens below.
                        retryFragment = null;
                        final JSONObject data = (JSONObject) object.get("data");
                        final String check = data.getString("check");
                        final String check_msg = data.getString("check_msg");

                        // Outside week off, saves the mode, today's date and the time as HH:mm,
                        // then flips the saved next action: "In" or empty becomes "Out", and
                        // anything else becomes "In". The snackbar reads the status before the
                        // flip, so a saved "In" shows "Attendance In marked successfully" and then
                        // saves "Out".
                        if (!place.equals("Week off")) {
                            PreferenceConfigration.setPreference("attendanceMode", place);
                            PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);
                            PreferenceConfigration.setPreference("attendTime", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
                            UtilityMethods.ShowSnackBarNotification("Attendance " + PreferenceConfigration.getPreference("attendanceStatus") + " marked successfully");
                            if (PreferenceConfigration.getPreference("attendanceStatus").toString().equals("In") || PreferenceConfigration.getPreference("attendanceStatus").toString().equals("")) {
                                PreferenceConfigration.setPreference("attendanceStatus", "Out");
                            } else {
                                PreferenceConfigration.setPreference("attendanceStatus", "In");
                            }
                            if (date_tv != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (weekoffedit != null) {
                                            weekoffedit.setText("");
                                        }
                                        // The status read here is the flipped one, so "In" means
                                        // an Out was just recorded.
                                        if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                            date_tv.setText(Html.fromHtml("Last <b>Out</b>" + " at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate")) + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString());
                                        } else {
                                            date_tv.setText(Html.fromHtml("Last <b>In</b>" + " at " + PreferenceConfigration.getPreference("attendTime") + " on " + PreferenceConfigration.getPreference("attendDate")) + ", using mode " + PreferenceConfigration.getPreference("attendanceMode").toString());
                                        }
                                        if (PreferenceConfigration.getPreference("attendanceStatus").equals("In")) {
                                            in_out_tv.setText("In");
                                            if(kre_type != null && kre_type.equals("ars")) {
                                                spinner_krs.setVisibility(View.VISIBLE);
                                            }

                                            // After an Out with check "2", kre_type "are" first
                                            // opens the EOD checklist. A dialog showing check_msg
                                            // follows for every type. Failures in either step are
                                            // swallowed.
                                            if(check.equals("2")){
                                                try {
                                                    if(kre_type != null && kre_type.equals("are")) {
                                                        EODchecklistFragment eODchecklistFragment = new EODchecklistFragment();
                                                        ((MainActivity)MainActivity.context).replaceFragment(eODchecklistFragment,true,"EOD Checklist","EOD Checklist");
                                                    }
                                                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment(check_msg);
                                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                                        messageDialogFragment.show(((MainActivity) MainActivity.context).getSupportFragmentManager(), "Msg");
                                                    }
                                                }catch (Exception e){

                                                }
                                            }
                                        } else {
                                            // After an In, "ars" stores the chosen store's name,
                                            // id and trade type as the current store and hides the
                                            // picker until the next In. Other types open the
                                            // walk-in screen when check is "1".
                                            in_out_tv.setText("Out");
                                            if(kre_type != null && kre_type.equals("ars")) {
                                                PreferenceConfigration.setPreference("store", spinner_krs.getSelectedItem().toString() + "");
                                                PreferenceConfigration.setPreference("store_id", AttendanceFragment.this.krs_in_store_id + "");
                                                PreferenceConfigration.setPreference("trade_type", AttendanceFragment.this.krs_in_store_type + "");
                                                if (store_tv != null) {
                                                    store_tv.setText(PreferenceConfigration.getPreference("store"));
                                                }
                                                spinner_krs.setVisibility(View.GONE);
                                            }else if(check.equals("1")){
                                                CustomerWalkinFragment walkinFragment = new CustomerWalkinFragment();
                                                ((MainActivity)MainActivity.context).replaceFragment(walkinFragment,true,"Add Walkin","Add Walkin");
                                            }
                                        }

                                    }
                                });
                            }
                        } else {
                            // A week off saves the mode and date, and stores the date string in
                            // attendTime as well. The saved next action is not flipped.
                            PreferenceConfigration.setPreference("attendanceMode", place);
                            PreferenceConfigration.setPreference("attendDate", MainActivity.currentDate);
                            PreferenceConfigration.setPreference("attendTime", MainActivity.currentDate);
                            if (date_tv != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (weekoffedit != null) {
                                            weekoffedit.setText("");
                                        }
                                        date_tv.setText("Marked Week off on " + MainActivity.currentDate);
                                    }
                                });

                            }
                            UtilityMethods.ShowSnackBarNotification("Week off marked Successfully");
                        }

                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Marks that fragment state is saved, so the failure callback stops trying to show the retry
     * dialog until onResume clears the flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        isOnSaveInstanceStateCalled=true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Disconnects the Play services client and stops platform updates once the fragment leaves its
     * host. The static coordinates keep their last values for the next instance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // The Play services client is disconnected and the location updates are stopped here.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Requests fine location only when neither fine nor coarse location is granted. The last known
     * location can be null, in which case nothing changes. A non-null one is handled like a live
     * fix. LocationResult also calls this directly with a null bundle after the settings prompt is
     * accepted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, (Activity) MainActivity.context);
            return;
        }
        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (mLocation != null) {
            isMockSettingsON(mLocation);
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            latitude = mLocation.getLatitude();
            longitude = mLocation.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Same handling as the platform listener in fetchLocationData, with a null guard first.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            isMockSettingsON(location);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(latitude, longitude);
                    calculateDistance();
                }
            }).start();
        }
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Static entry point for the result of the settings prompt started by turnOn under request
     * code 199, acting on the newest instance. Accepting restarts platform updates, ticks the
     * location box and reads the last known location through onConnected. Declining clears both
     * boxes. Other request codes and result codes do nothing.
     */
    public static void LocationResult(int requestCode, int resultCode) {

        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        attendanceFragment.fetchLocationData();
                        attendanceFragment.locationCheckBox.setChecked(true);
                        attendanceFragment.onConnected(null);
                        break;
                    case Activity.RESULT_CANCELED:
                        attendanceFragment.markCheckBox.setChecked(false);
                        attendanceFragment.locationCheckBox.setChecked(false);
                        break;
                }
                break;
        }
    }


    /**
     * From API 18 each fix carries its own mock flag. Below that, the global mock-location setting
     * is read, and any value other than "0" counts as mocked. The result is stored in isMock as
     * well as returned.
     */
    public boolean isMockSettingsON(Location location) {
        // returns true if mock location enabled, false if not enabled.

        if (Build.VERSION.SDK_INT >= 18) {
            isMock = location.isFromMockProvider();
        } else {
            isMock = !Settings.Secure.getString(MainActivity.context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }

        return isMock;
    }

    /**
     * Scans every installed package other than this one for a request of ACCESS_MOCK_LOCATION. It
     * shows a toast naming each match and stops scanning that package's permissions after its
     * first match. Packages whose info cannot be read are skipped. Returns true when at least one
     * match was found.
     */
    public boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            // Found one mock app.
                            count++;
                            Toast.makeText(context, "Remove app " + applicationInfo.loadLabel(pm).toString() + " and disable Mock location fron settings.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return count > 0;
    }


    /**
     * Shows the given text as the heading of a simple one-button dialog. When the system recreates
     * the dialog it uses the no-argument constructor, leaving action empty.
     */
    public static class MessageDialogFragment extends DialogFragment {
        String action="";
        public MessageDialogFragment() {
        }

        @SuppressLint("ValidFragment")
        public MessageDialogFragment(String action) {
            this.action=action;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.msg_dialog,
                    null);

            Button confirm = view.findViewById(R.id.yes);
            AppCompatTextView headingText = view.findViewById(R.id.heading);
            headingText.setText(action);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling dismisses the dialog created in onCreateDialog.
                    MessageDialogFragment.this.getDialog().cancel();
                }
            });
            builder.setView(view);
            return builder.create();
        }
    }
}
