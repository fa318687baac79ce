/*
 * Decides whether the user must update. check reads three remote config values, and only when the
 * required flag is true and the installed version code is lower does it hand the store URL to the
 * listener. The Builder lets callers write with(context).onUpdateNeeded(listener).check(), which
 * builds the checker and runs the check at once.
 */
package com.app.triad.adoreretailer.updates;

import android.content.Context;

import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the installed version code with the one remote config names, and asks the listener to
 * update when the installed one is behind and remote config requires it.
 */
public class ForceUpdateChecker {

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private final OnUpdateNeededListener onUpdateNeededListener;

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Uses whichever remote config values are active now; no fetch happens here.
     */
    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            // parseInt throws NumberFormatException if the value isn't a whole number, and the
            // exception passes to the caller.
            int currentVersion = Integer.parseInt(remoteConfig.getString(KEY_CURRENT_VERSION));
            // Example: installed version 12 with remote "14" calls the listener, while installed
            // 14 or higher does nothing. A null listener also means nothing happens.
            if (UtilityMethods.getVersionCode(context) < currentVersion && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
            }
        }
    }

    public static class Builder {

        private final Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        /**
         * Builds and checks in one step, then returns the checker so it can be run again.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = new ForceUpdateChecker(context, onUpdateNeededListener);
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }
}
