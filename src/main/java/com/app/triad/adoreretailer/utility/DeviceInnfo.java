/*
 * Builds one "label : value" line of build, screen, app and device-id details for a given index
 * from 0 to 20, so a caller can loop over the indexes to collect them all.
 */
package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * One line of the device description per index, as "label : value".
 */
public class DeviceInnfo {

    public static String getDeviceInfo(Context context, int index) {
        try {
            // The metrics are read before the switch, so if this throws, every index falls to the
            // catch and gets "" as well.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            switch (index) {
                case 0: return "Board : " + Build.BOARD;
                case 1: return "Bootloader : " + Build.BOOTLOADER;
                case 2: return "Device : " + Build.DEVICE;
                case 3: return "Display : " + Build.DISPLAY;
                case 4: return "Fingerprint : " + Build.FINGERPRINT;
                case 5: return "Hardware : " + Build.HARDWARE;
                case 6: return "Host : " + Build.HOST;
                case 7: return "Build Id : " + Build.ID;
                case 8: return "Product : " + Build.PRODUCT;
                case 9: return "Tags : " + Build.TAGS;
                case 10: return "Build Type : " + Build.TYPE;
                case 11: return "User : " + Build.USER;
                case 12: return "Brand : " + Build.BRAND;
                case 13: return "Manufacturer : " + Build.MANUFACTURER;
                case 14: return "Model : " + Build.MODEL;
                case 15: return "OS Version : " + Build.VERSION.RELEASE;
                case 16: return "SDK : " + Build.VERSION.SDK_INT;
                case 17: return "Screen : " + metrics.widthPixels + "x" + metrics.heightPixels;
                case 18: return "Density : " + metrics.densityDpi;
                // Shows 0 when the package manager cannot find this app's own package.
                case 19: return "App Version : " + UtilityMethods.getVersionCode(context);
                // When the id lookup yields null, Java string concatenation gives "Android Id :
                // null" rather than an empty line.
                case 20: return "Android Id : " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Any index outside 0–20, negative ones included, gives an empty string instead of
                // an error.
                default: return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
