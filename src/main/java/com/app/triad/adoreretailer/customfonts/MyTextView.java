/*
 * An AppCompatTextView that adds no behaviour, and can be built from code with a Context or
 * inflated from layouts.
 */
package com.app.triad.adoreretailer.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's TextView. */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
