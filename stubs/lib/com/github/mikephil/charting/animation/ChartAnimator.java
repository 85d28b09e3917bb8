// Stand-in for MPAndroidChart (not served): animator of a chart; it keeps the last requested durations and easing, and its phases stay at 1 (no real animation).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private int mDurationX;
    private int mDurationY;
    private Easing.EasingOption mEasingY;

    public void animateX(int durationMillis) {
        mDurationX = durationMillis;
        mPhaseX = 1f;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mDurationY = durationMillis;
        mEasingY = easing;
        mPhaseY = 1f;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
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
