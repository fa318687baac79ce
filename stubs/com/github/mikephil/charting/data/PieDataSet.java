/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), which is not
 * served here: keeps the slices and the styling it is given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private boolean drawIcons = true;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private float sliceSpace;
    private MPPointF iconsOffset;
    private float selectionShift;
    private int[] colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setIconsOffset(MPPointF offset) {
        iconsOffset = offset;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
