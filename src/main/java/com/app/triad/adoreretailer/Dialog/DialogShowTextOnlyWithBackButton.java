package com.app.triad.adoreretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;

/**
 * A dialog that shows one message and a back button; the caller decides what back does.
 */
public class DialogShowTextOnlyWithBackButton extends Dialog {

    public View bac;
    private final String message;
    private final String title;
    private final boolean showBack;

    public DialogShowTextOnlyWithBackButton(Context context, int themeResId, String message, String title, boolean cancelable, boolean showBack) {
        super(context, themeResId);
        this.message = message;
        this.title = title;
        this.showBack = showBack;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_text_only);
        setTitle(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        bac = findViewById(R.id.bac);
        bac.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }
}
