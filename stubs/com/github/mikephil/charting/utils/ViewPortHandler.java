/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), which is not
 * served here: only the type that IValueFormatter names.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
