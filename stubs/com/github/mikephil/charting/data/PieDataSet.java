/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), which is not
 * served here: a pie's slices and the look it is given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private List<PieEntry> values;
    private String label;
    private int[] colors = {0xFF888888};
    private boolean drawIcons = true;
    private ValuePosition xValuePosition;
    private float sliceSpace;
    private MPPointF iconsOffset;
    private float selectionShift;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    /** The colour of the slice at the index; the colours repeat when there are more slices. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setXValuePosition(ValuePosition xValuePosition) {
        this.xValuePosition = xValuePosition;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setIconsOffset(MPPointF iconsOffset) {
        this.iconsOffset = iconsOffset;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }
}
