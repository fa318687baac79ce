package com.app.triad.adoreretailer.utility;

import android.app.ProgressDialog;
import android.content.Context;

/** One blocking progress dialog for the whole app, shown while a submit is on its way. */
public class ShowProgressDialog {

    private static ProgressDialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void Show(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void Dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
