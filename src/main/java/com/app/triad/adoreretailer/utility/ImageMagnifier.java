/*
 * Zooms the view to 2x around the finger while it is pressed or dragged, and snaps back to 1x on
 * any other action, such as the finger lifting or the gesture being cancelled.
 */
package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView that shows its image twice as large around the finger while it is touched. */
public class ImageMagnifier extends AppCompatImageView {

    public ImageMagnifier(Context context) {
        super(context);
    }

    public ImageMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Setting the pivot to the touch point keeps that spot fixed under the finger while
            // the rest of the image grows around it.
            setPivotX(event.getX());
            setPivotY(event.getY());
            setScaleX(2f);
            setScaleY(2f);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
        // Always claiming the event is what makes the later MOVE and UP events of the same gesture
        // arrive here.
        return true;
    }
}
