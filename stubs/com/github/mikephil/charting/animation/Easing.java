/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), which is not
 * served here: the easing names a chart animation is given.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
