/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), which is not served here:
 * only the easing option names the app passes to animateY.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
