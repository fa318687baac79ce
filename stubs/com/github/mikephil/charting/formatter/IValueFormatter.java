/*
 * Stand-in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting.formatter), which
 * is not served here: turns a chart value into the text drawn for it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
