/*
 * Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting.utils), which is not served here:
 * a point that a data set keeps as its icons' offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
