/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting), which is not served here:
 * the axis settings and the room kept above the highest bar.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float spaceTop = 10f;

    /** Room above the highest bar, in percent of the axis range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
