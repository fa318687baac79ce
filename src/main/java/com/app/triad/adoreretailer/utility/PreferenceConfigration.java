package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.triad.adoreretailer.activities.MainActivity;

/**
 * The app's saved settings, kept in one SharedPreferences file. A key never set reads as "".
 */
public class PreferenceConfigration {

    private static final String PREFERENCE_NAME = "adore_retailer";

    private static SharedPreferences preferences() {
        return MainActivity.applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(String key) {
        return preferences().getString(key, "");
    }

    public static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
