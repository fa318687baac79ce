package com.app.triad.adoreretailer.interfaces;

import android.content.Context;
import android.telephony.PhoneStateListener;

/** The call-state listener that PhoneStateBroadcastReceiver registers on each phone-state change. */
public class CustomPhoneStateListener extends PhoneStateListener {

    private Context context;

    public CustomPhoneStateListener(Context context) {
        this.context = context;
    }
}
