/*
 * Stand-in for MPAndroidChart's LargeValueFormatter (com.github.mikephil.charting), which is not
 * served here: writes large numbers short, e.g. 1500 as "1.5k" and 2000000 as "2m".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Both methods divide by 1000 until under 1000 or at "t", then add that suffix: 2500000 gives
 * "2.5m".
 */
public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    private static String format(double value) {
        int suffix = 0;
        while (Math.abs(value) >= 1000 && suffix < SUFFIXES.length - 1) {
            value /= 1000;
            suffix++;
        }
        return new DecimalFormat("###,##0.#").format(value) + SUFFIXES[suffix];
    }
}
