// Stand-in for MPAndroidChart (not served): view-port of a chart (no zoom is kept).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    public void setMinimumScaleX(float xScale) {
    }
}
