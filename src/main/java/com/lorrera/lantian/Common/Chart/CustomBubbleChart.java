/*
 * A bubble chart built on the library's bar/line chart base that draws through
 * CustomBubbleChartRenderer and serves its BubbleData through BubbleDataProvider.
 */
package com.lorrera.lantian.Common.Chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;

/**
 * 使用自定义渲染器的气泡图
 */
public class CustomBubbleChart extends BarLineChartBase<BubbleData> implements BubbleDataProvider {

    public CustomBubbleChart(Context context) {
        super(context);
    }

    public CustomBubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        // super.init runs first because it sets up mAnimator, which the renderer receives.
        mRenderer = new CustomBubbleChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BubbleData getBubbleData() {
        // Returns null until data has been set.
        return mData;
    }
}
