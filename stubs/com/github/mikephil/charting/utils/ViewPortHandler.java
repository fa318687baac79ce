/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), which is
 * not served here: the type a value formatter is handed.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
