// Stand-in for MPAndroidChart (not served): view-port of a chart; keeps the minimum x zoom (no zoom is kept).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float mMinScaleX = 1f;

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = xScale;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }
}
