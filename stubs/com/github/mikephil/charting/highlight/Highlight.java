/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which is not
 * served here: only the type that PieChart.highlightValues takes.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
