/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which is not
 * served here: the type of a chart's highlighted values.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
