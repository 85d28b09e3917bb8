// Stand-in for MPAndroidChart (not served): a y axis; adds top/bottom space (percent of range) to AxisBase (zero line, inversion and label position are accepted and not kept).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setInverted(boolean enabled) {
    }

    public void setPosition(YAxisLabelPosition pos) {
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /**
     * A custom minimum/maximum is kept; an automatic bound is the data bound widened by spaceBottom /
     * spaceTop percent of the range (an empty range is first widened by 1 on each side).
     */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        float range = Math.abs(max - min);
        mAxisMinimum = mCustomAxisMin ? min : min - range / 100f * mSpacePercentBottom;
        mAxisMaximum = mCustomAxisMax ? max : max + range / 100f * mSpacePercentTop;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }
}
