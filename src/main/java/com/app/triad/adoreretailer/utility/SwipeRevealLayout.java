package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose last child lies over the first: swiping it left reveals the first child (e.g. a
 * delete button), swiping right covers it again.
 */
public class SwipeRevealLayout extends FrameLayout {

    private float downX;
    private boolean lockDrag;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A locked row keeps its first child covered. */
    public void setLockDrag(boolean lockDrag) {
        this.lockDrag = lockDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!lockDrag && event.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 1) {
            View main = getChildAt(getChildCount() - 1);
            main.setTranslationX(event.getX() < downX ? -getChildAt(0).getWidth() : 0);
        }
        return true;
    }
}
