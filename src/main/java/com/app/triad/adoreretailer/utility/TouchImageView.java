/*
 * Pinch zoom for an image view, with a running scale clamped between 1x and 4x. On the first pinch
 * it copies the matrix the current scale type produced and switches to MATRIX mode, so zooming
 * continues from the image as it was shown. Later pinches scale that matrix about the pinch's
 * focus point.
 */
package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView that zooms its image with a pinch, between 1x and 4x. */
public class TouchImageView extends AppCompatImageView {

    private final Matrix zoom = new Matrix();
    /**
     * The total zoom relative to the starting image. It stays within [1, 4] because each step is
     * clamped before being applied.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target total and converts it back to a step. For example, at scale
                // 3.5 a pinch factor of 1.5 would give 5.25, which is capped to 4, so the step is
                // 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // Only while the view is not yet in MATRIX mode does it copy the displayed matrix;
                // after that, zoom keeps growing on its own.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoom.set(getImageMatrix());
                }
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Claiming every event keeps the whole gesture stream coming here, because the scale
        // detector needs the MOVE events of both fingers.
        return true;
    }
}
