package com.app.triad.adoreretailer.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.triad.adoreretailer.interfaces.CustomPhoneStateListener;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        // Each broadcast registers a new call-state listener. Any exception here is ignored, so
        // the receiver returns quietly.
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener(context);
            telephonyManager.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }catch (Exception e){}
    }
}
