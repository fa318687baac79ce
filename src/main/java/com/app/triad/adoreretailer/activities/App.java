/*
 * Sets up process-wide services when the application starts. MultiDex is installed in
 * attachBaseContext, which runs before onCreate. onCreate then stores the application context for
 * MainActivity, starts Mint and Firebase, reads the device's ANDROID_ID into a static field, and
 * registers remote config defaults before fetching. All setup steps share one try block, so a
 * throw skips every step after it.
 */
package com.app.triad.adoreretailer.activities;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.splunk.mint.Mint;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

    /**
     * Holds "" until onCreate reads Settings.Secure.ANDROID_ID, so any code that reads it earlier
     * gets an empty string.
     */
    public static String android_id = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the try block so the static context is set even if a later setup step
        // throws.
        MainActivity.applicationContext = getApplicationContext();


        try {
            Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

            FirebaseApp.initializeApp(getApplicationContext());

            Firebase.setAndroidContext(getApplicationContext());

            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);



            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // These force-update values apply until a fetched set is activated. The
            // current-version default is this build's version code as returned by
            // UtilityMethods.getVersionCode.
            Map<String, Object> remoteConfigDefaults = new HashMap<String, Object>();
            remoteConfigDefaults.put("force_update_required", true);
            remoteConfigDefaults.put("force_update_current_version", UtilityMethods.getVersionCode(getApplicationContext()));
            remoteConfigDefaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.app.triad.adoreretailer");

            firebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);

            // Activate the remote config once a fetch has succeeded
            firebaseRemoteConfig.fetch(60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The 60 passed to fetch is the minimum number of seconds between fetches.
                        // fetchAndActivate runs only when that fetch reports success.
                        if (task.isSuccessful()) {
                            firebaseRemoteConfig.fetchAndActivate();
                        }
                    }
                });


        }catch (Exception e){}

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Must run here, before onCreate, so classes in secondary dex files can load on
            // Android versions without native multidex support.
            MultiDex.install(this);
        }catch (Exception e){}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }





}
