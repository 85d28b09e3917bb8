// Stand-in for MPAndroidChart (not served): radar chart; keeps its y axis (range set from the data); the web line widths, colours and alpha are accepted and not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends Chart<RadarData> {

    // Set in init(), which runs from the Chart constructor, so it has no initialiser.
    private YAxis mYAxis;

    public RadarChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mYAxis = new YAxis();
    }

    @Override
    public void notifyDataSetChanged() {
        mYAxis.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebLineWidth(float width) {
    }

    public void setWebLineWidthInner(float width) {
    }

    public void setWebColor(int color) {
    }

    public void setWebColorInner(int color) {
    }

    public void setWebAlpha(int alpha) {
    }
}
