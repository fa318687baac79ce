/*
 * On the first broadcast it receives, registers one CustomPhoneStateListener for call-state
 * changes with the telephony service; later broadcasts do nothing.
 */
package com.app.triad.adoreretailer.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.triad.adoreretailer.interfaces.CustomPhoneStateListener;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver{

    /**
     * Static because each broadcast gets a fresh receiver object; this field is what lets later
     * broadcasts see that a listener is already registered, for as long as the process lives.
     */
    private static CustomPhoneStateListener registeredListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The first broadcast registers a single call-state listener. Any exception here is logged,
        // and the receiver returns quietly.
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (registeredListener == null) {
                CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener(context);
                telephonyManager.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                // Set only after listen returns, so a failed registration leaves it null and the
                // next broadcast tries again.
                registeredListener = customPhoneListener;
            }
        }catch (Exception e){
            Log.e("PhoneStateReceiver", "Failed to register call-state listener", e);
        }
    }
}
