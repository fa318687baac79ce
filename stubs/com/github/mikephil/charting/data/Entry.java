/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), which is not served
 * here: one value of a chart at a position.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
