/*
 * A ScrollView that can be frozen by a flag: while the flag is false it neither takes touches from
 * its children nor scrolls on its own, so a child such as a zooming image gets the whole gesture.
 */
package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView whose scrolling can be turned off, e.g. while a child image takes a drag. */
public class CustomScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && stops early when disabled, so the parent's intercept logic never runs and every
        // event passes through to the child under the finger.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled also skips the parent's scroll and fling handling for any
        // event that reaches this view.
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
