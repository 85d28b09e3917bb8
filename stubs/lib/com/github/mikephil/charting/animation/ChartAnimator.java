// Stand-in for MPAndroidChart (not served): animator of a chart; nothing is kept (no real animation).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
