/*
 * An AppCompatEditText that keeps only the inflation constructor, so layouts can declare it.
 */
package com.app.triad.adoreretailer.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's EditText. */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
