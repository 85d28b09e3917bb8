// Stand-in for MPAndroidChart (not served): animator of a chart; it keeps the last requested durations and easing (no real animation).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private int mDurationX;
    private int mDurationY;
    private Easing.EasingOption mEasingY;

    public void animateX(int durationMillis) {
        mDurationX = durationMillis;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mDurationY = durationMillis;
        mEasingY = easing;
    }

    public int getDurationX() {
        return mDurationX;
    }

    public int getDurationY() {
        return mDurationY;
    }

    public Easing.EasingOption getEasingY() {
        return mEasingY;
    }
}
