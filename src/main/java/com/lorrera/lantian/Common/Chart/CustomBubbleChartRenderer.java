/*
 * Replaces MPAndroidChart's bubble drawing for a correlation matrix chart. drawData and drawValues
 * both map entry coordinates to pixels through px and py. Both read a Param11MatrixInfo from each
 * entry's data, so every entry must carry one or the cast throws. They share a single Paint, and
 * each method sets the properties it needs before drawing.
 */
package com.lorrera.lantian.Common.Chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 相关矩阵的气泡: each entry's Param11MatrixInfo is drawn in its cell as a sector of its colour
 * (radius by ratio, sweep by angle), with the coefficient written in the middle.
 */
public class CustomBubbleChartRenderer extends BubbleChartRenderer {

    private final CustomBubbleChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomBubbleChartRenderer(CustomBubbleChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        this.chart = chart;
    }

    // The axes' minimum..maximum span the whole view; y grows upward.
    private float px(float x) {
        // For example, an axis minimum of -0.5, a range of 5 and a width of 500 give px(0) = 50
        // and px(1) = 150. An axis range of zero divides by zero.
        return (x - chart.getXAxis().getAxisMinimum()) / chart.getXAxis().getAxisRange() * chart.getWidth();
    }

    private float py(float y) {
        return chart.getHeight() - (y - chart.getAxisLeft().getAxisMinimum()) / chart.getAxisLeft().getAxisRange() * chart.getHeight();
    }

    @Override
    public void drawData(Canvas c) {
        // This is half the smaller of one unit's width and height, so a ratio of 1 gives a circle
        // that just fits the narrower side of a cell. For a cell 100 pixels wide and 80 tall this
        // is 40, and a ratio of 0.5 then gives a radius of 20.
        float cell = Math.min(px(1) - px(0), py(0) - py(1)) / 2;
        for (IBubbleDataSet set : chart.getBubbleData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                Param11MatrixInfo info = (Param11MatrixInfo) e.getData();
                float r = cell * info.ratio;
                // parseColor throws IllegalArgumentException for a colour string it cannot read.
                paint.setColor(Color.parseColor(info.color));
                // A start angle of -90 is twelve o'clock, and positive sweeps go clockwise. With
                // useCenter true the arc is closed through the centre into a wedge, so an angle of
                // 90 fills the top-right quarter.
                c.drawArc(new RectF(px(e.getX()) - r, py(e.getY()) - r, px(e.getX()) + r, py(e.getY()) + r), -90, info.angle, true, paint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (IBubbleDataSet set : chart.getBubbleData().getDataSets()) {
            // The cast requires every data set to be a BubbleDataSet.
            BubbleDataSet bubbles = (BubbleDataSet) set;
            if (!bubbles.isDrawValuesEnabled()) {
                continue;
            }
            paint.setColor(bubbles.getValueTextColor());
            paint.setTextSize(bubbles.getValueTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                // The text is centred horizontally, but its baseline sits on the cell centre, so
                // the number appears just above the middle.
                c.drawText(String.format("%.2f", ((Param11MatrixInfo) e.getData()).value), px(e.getX()), py(e.getY()), paint);
            }
        }
    }
}
