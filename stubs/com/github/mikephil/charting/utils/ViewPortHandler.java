/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), which is not served
 * here: only the type that value formatters are handed (the stand-in chart passes null).
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
