/*
 * Stand-in for Splunk Mint's crash-report client, which is not served here. It keeps the session
 * it was asked to start and reports nothing.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    private static String apiKey;

    public static void initAndStartSession(Context context, String key) {
        apiKey = key;
    }
}
