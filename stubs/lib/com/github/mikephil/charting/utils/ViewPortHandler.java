// Stand-in for MPAndroidChart (not served): view-port of a chart; keeps the x/y zoom and the minimum x zoom, clamping the zoom to it as the library does.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mMinScaleX = 1f;

    /** A value below 1 is raised to 1; the current x zoom is then raised to at least this. */
    public void setMinimumScaleX(float xScale) {
        if (xScale < 1f) {
            xScale = 1f;
        }
        mMinScaleX = xScale;
        limitScale();
    }

    /** Back to zoom 1 (as Chart.fitScreen does), still kept at or above the minimum x zoom. */
    public void resetZoom() {
        mScaleX = 1f;
        mScaleY = 1f;
        limitScale();
    }

    private void limitScale() {
        mScaleX = Math.max(mMinScaleX, mScaleX);
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }
}
