/*
 * Static helpers set up MPAndroidChart bar, line, combined, pie and radar charts with the app's
 * colors and touch rules, and build bar and line data sets from entry lists and hex color strings.
 * A typical path is a chart setup method, which for bar and line charts may delegate to
 * updateChartCommonSetting, updateXAxisSetting or updateXAxisSetting2, and updateYAxisSetting. An
 * update…Data method then clears the chart, zooms it so about nine x labels fill the width,
 * attaches an IndexAxisValueFormatter and sets the data. The class holds no state of its own, and
 * colors are read from the BaseApplication context resources on every call, so that context must
 * already exist.
 */
package com.lorrera.lantian.Common.Chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {

    /**
     * Holds -1, the same value that updateYAxisSetting and updateLineChartData compare their bound
     * and count arguments against to mean "leave unset".
     */
    public static final int NO_SET = -1;

    /**
     * 形成单个色条的数据区域设置
     * @param mChart bar图形
     * @param mvMarker 点击显示view
     */
    public static void updateBarChartSetting(BarChart mChart, MarkerView mvMarker) {
        // 点击hint设置
        if (mvMarker != null) {
            BarData barData = mChart.getData();
            // Binds the marker to this chart before installing it so the marker can lay itself out
            // against the chart; a null marker leaves tap hints off.
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }

        // Resolved once and reused below for the axis text, axis line and grid colors.
        int lightBlue = BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue);

        // 在表无数据情况下，所显示的文字
        mChart.setNoDataText("暂无数据");

        // 顶部的数字是否现实
        mChart.setDrawValueAboveBar(false);

        // 不画柱子的阴影
        mChart.setDrawBarShadow(false);
        // Pinch and axis scaling stay on here, unlike charts set up through
        // updateChartCommonSetting, which turns scaling off; only the double-tap zoom gesture is
        // disabled.
        mChart.setScaleEnabled(true);
        //禁止双击放大缩小
        mChart.setDoubleTapToZoomEnabled(false);
        // 可拖动
        mChart.setDragEnabled(true);

        // 画XAXIS
        XAxis xAxis = mChart.getXAxis();
        // 设置X线的宽
        xAxis.setAxisLineWidth(1f);
        // 设置X线的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不画线
        xAxis.setDrawGridLines(false);
        // 设置X轴文字的颜色
        xAxis.setTextColor(lightBlue);
        xAxis.setAxisLineColor(lightBlue);

        // 画右边的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        // 不显示右边的Y轴
        rightAxis.setEnabled(false);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        // Pins the floor of the left axis at 0 so bars start from the baseline; values below 0
        // fall outside the axis range.
        leftAxis.setAxisMinimum(0f);
        // 在0值处画线
        leftAxis.setDrawZeroLine(true);
        // Y轴不反转
        leftAxis.setInverted(false);
        // 设置左Y轴线的宽
        leftAxis.setAxisLineWidth(1f);
        // 设置Y轴线的颜色
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // 设置Y轴的分份显示
        leftAxis.setLabelCount(5, false);
        // 设置Y轴文字的颜色
        leftAxis.setTextColor(lightBlue);
        // 设置Y轴文字的位置，有左边或右边，或两边都有
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // 设置Y座标线的颜色的
        leftAxis.setGridColor(lightBlue);
        // 设置Y座标线的宽度
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3));
        // 设置网格线的颜色
        leftAxis.setGridColor(lightBlue);
        // 网格线画成虚线
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 3));

        // 设置virtual线
        LimitLine ll = new LimitLine(10f, "");
        // The reference line sits at y = 10 with an empty label, red and dashed in 10-unit dashes
        // with 5-unit gaps and a phase of 5.
        ll.setLineWidth(1f);
        // 设置virtual颜色的
        ll.setLineColor(Color.RED);
        // 设置virtual的针式
        ll.enableDashedLine(10f, 5f, 5f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        // Limit lines accumulate on the axis, so each call of this method on the same chart adds
        // another line at 10.
        leftAxis.addLimitLine(ll);

        // 限制线在数据上的渲染，即在bar的顶部进行渲染
        leftAxis.setDrawLimitLinesBehindData(false);

        // 设置图例说明灯的显示与否
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        Description mDescription = mChart.getDescription();
        mDescription.setEnabled(false);
    }

    public static void updateBarChartSetting2(BarChart mChart, MarkerView mvMarker) {
        // With stacked entries, a tap highlights the full bar at that x instead of only the stack
        // segment touched.
        mChart.setHighlightFullBarEnabled(true);  //是否选中自动高亮同x轴，设置false则需要手动数据触摸
        // 顶部的数字是否现实
        mChart.setDrawValueAboveBar(true);

        // Shared defaults run first: they turn scaling and pinch zoom off and keep drag on, so the
        // axis calls below only add to them.
        updateChartCommonSetting(mChart);

        // 画XAXIS
        updateXAxisSetting2(mChart);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        // Left axis: dashed grid, default gray grid and text (0 selects the default), floor 0,
        // automatic top (-1), and exactly 7 evenly spaced labels.
        updateYAxisSetting(mChart, leftAxis, true, true, 0, 0, 0f, -1, 7);

        // 画右边的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        // With isDraw false, updateYAxisSetting disables the right axis and returns before reading
        // any other argument.
        updateYAxisSetting(mChart, rightAxis, false, true, 0, 0, 0f, -1, 0);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // 点击hint设置
        if (mvMarker != null) {
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }
    }

    public static void updateBarChart2YSetting(BarChart mChart, MarkerView mvMarker) {
        // Differs from updateBarChartSetting2 in three ways: values are drawn inside the bars, the
        // x axis is capped at 9 labels through updateXAxisSetting, and the right axis is drawn
        // with the same settings as the left, so both scales show.
        mChart.setHighlightFullBarEnabled(true);  //是否选中自动高亮同x轴，设置false则需要手动数据触摸
        // 顶部的数字是否现实
        mChart.setDrawValueAboveBar(false);

        updateChartCommonSetting(mChart);

        // 画XAXIS
        updateXAxisSetting(mChart);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        updateYAxisSetting(mChart, leftAxis, true, true, 0, 0, 0f, -1, 7);

        // 画右边的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        updateYAxisSetting(mChart, rightAxis, true, true, 0, 0, 0f, -1, 7);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // 点击hint设置
        if (mvMarker != null) {
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }
    }

    public static void updateLineChartSetting(LineChart mChart, MarkerView mvMarker, int minValue) {

        updateChartCommonSetting(mChart);

        // 画XAXIS
        updateXAxisSetting(mChart);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        // minValue becomes the left axis floor; passing -1 leaves the floor to the data, because
        // updateYAxisSetting skips setAxisMinimum for -1.
        updateYAxisSetting(mChart, leftAxis, true, true, 0, 0, minValue, -1, 0);

        // 画右边的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        updateYAxisSetting(mChart, rightAxis, false, true, 0, 0, 0f, -1, 0);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // 点击hint设置
        if (mvMarker != null) {
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }
    }

    /**
     * 形成曲线的数据区域设置
     * @param mChart line图形
     * @param mvMarker 点击显示view
     */
    public static void updateLineChartSetting(LineChart mChart, MarkerView mvMarker) {
        // 点击hint设置
        if (mvMarker != null) {
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }

        // Follows the same axis setup as updateBarChartSetting but with a transparent background,
        // solid grid lines and no limit line.
        int lightBlue = BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue);

        // 在表无数据情况下，所显示的文字
        mChart.setNoDataText("暂无数据");
        // 背景颜色设为透明
        mChart.setBackgroundColor(Color.TRANSPARENT);
        //是否可以缩放
        mChart.setScaleEnabled(true);
        //禁止双击放大缩小
        mChart.setDoubleTapToZoomEnabled(false);
        //是否可拖动
        mChart.setDragEnabled(true);

        // 画XAXIS
        XAxis xAxis = mChart.getXAxis();
        // 设置X线的宽
        xAxis.setAxisLineWidth(1f);
        // 设置X线的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不画线
        xAxis.setDrawGridLines(false);
        // 设置X轴文字的颜色
        xAxis.setTextColor(lightBlue);
        xAxis.setAxisLineColor(lightBlue);

        // 画右边的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        // 不显示右边的Y轴
        rightAxis.setEnabled(false);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        // Floor fixed at 0 as in the bar setup; curve points below 0 are drawn outside the axis
        // range.
        leftAxis.setAxisMinimum(0f);
        // 在0值处画线
        leftAxis.setDrawZeroLine(true);
        // Y轴不反转
        leftAxis.setInverted(false);
        // 设置左Y轴线的宽
        leftAxis.setAxisLineWidth(1f);
        // 设置Y轴线的颜色
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // 设置Y轴的分份显示
        leftAxis.setLabelCount(5, false);
        // 设置Y轴文字的颜色
        leftAxis.setTextColor(lightBlue);
        // 设置Y轴文字的位置，有左边或右边，或两边都有
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // 设置Y座标线的颜色的
        leftAxis.setGridColor(lightBlue);
        // 设置Y座标线的宽度
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3));

        // 设置图例说明灯的显示与否
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // 不显示图表描述
        Description mDescription = mChart.getDescription();
        mDescription.setEnabled(false);
    }

    /**
     * 组合图的数据区域设置，左右两条Y轴
     * @param mChart combined图形
     * @param flag 未使用
     * @param mvMarker 点击显示view
     */
    public static void updateCombinedChartSetting(CombinedChart mChart, boolean flag, MarkerView mvMarker) {
        // 点击hint设置
        if (mvMarker != null) {
            mvMarker.setChartView(mChart);
            mChart.setMarker(mvMarker);
        }

        int lightBlue = BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue);

        // 在表无数据情况下，所显示的文字
        mChart.setNoDataText("暂无数据");
        // 背景颜色设为透明
        mChart.setBackgroundColor(Color.TRANSPARENT);
        //是否可以缩放
        mChart.setScaleEnabled(true);
        //禁止双击放大缩小
        mChart.setDoubleTapToZoomEnabled(false);
        //是否可拖动
        mChart.setDragEnabled(true);

        // 画XAXIS
        XAxis xAxis = mChart.getXAxis();
        // 设置X线的宽
        xAxis.setAxisLineWidth(1f);
        // 设置X线的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不画线
        xAxis.setDrawGridLines(false);
        // 设置X轴文字的颜色
        xAxis.setTextColor(lightBlue);
        xAxis.setAxisLineColor(lightBlue);

        // 画左边YXIS
        YAxis leftAxis = mChart.getAxisLeft();
        // Only the left axis draws grid lines, and the right axis hides its own, so a single set
        // of lines shows behind both scales.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setInverted(false);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(lightBlue);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGridColor(lightBlue);
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3));

        // 画右边的Y轴，不画网格线
        YAxis rightAxis = mChart.getAxisRight();
        // The right axis copies the left's floor, label count and text style but makes its grid
        // transparent with zero width; both start at 0 and scale independently to the data sets
        // bound to them.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setInverted(false);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setLabelCount(5, false);
        rightAxis.setTextColor(lightBlue);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setGridLineWidth(0f);
        rightAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3));

        // 设置图例说明灯的显示与否
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // 不显示图表描述
        Description mDescription = mChart.getDescription();
        mDescription.setEnabled(false);
    }

    /**
     * 饼图设置
     * @param mChart pie图形
     */
    public static void updatePieChartSetting(PieChart mChart) {
        // 使用百分比显示
        mChart.setUsePercentValues(true);
        mChart.setDescription(null);
        // Extra space around the pie, in the order left 25, top 30, right 25, bottom 25.
        mChart.setExtraOffsets(25f, 30f, 25f, 25f);
        // A coefficient close to 1 makes a flung rotation slow down gradually rather than stop at
        // once.
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText("");
        // 中间空心
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleAlpha(256);
        // The hole covers 58% of the radius and the transparent ring reaches 61%, leaving a 3%
        // band; both are transparent, so the view behind shows through the center.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setTouchEnabled(true);
        mChart.setDrawCenterText(true);
        // 不显示扇区上的标签
        mChart.setDrawEntryLabels(false);
        mChart.setRotationAngle(0f);
        mChart.setRotationEnabled(true);
        // Taps do not highlight slices even though touch and rotation stay enabled.
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // 图例放在右上方，竖向排列
        Legend mLegend = mChart.getLegend();
        // The legend is placed outside the pie at the top right, with entries stacked vertically
        // and no vertical gap between them.
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        mLegend.setDrawInside(false);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(0f);
        mLegend.setYOffset(0f);
        mLegend.setTextColor(Color.BLUE);
    }

    public static void updateRadarChartSetting(RadarChart mChart) {
        mChart.setBackgroundColor(Color.TRANSPARENT);
        Description mDescription = mChart.getDescription();
        mDescription.setEnabled(false);
        // Outer spokes and inner rings share width 1 and light gray, drawn at alpha 100 of 255.
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.LTGRAY);
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.LTGRAY);
        mChart.setWebAlpha(100);

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setTextSize(9.f);
        mXAxis.setYOffset(0f);
        mXAxis.setXOffset(0f);
        mXAxis.setTextColor(Color.parseColor("#999999"));

        YAxis mYAxis = mChart.getYAxis();
        mYAxis.setLabelCount(5, false);
        mYAxis.setTextSize(9f);
        // Five rings are requested for the value scale but their labels are hidden, so only the x
        // labels show text.
        mYAxis.setDrawLabels(false);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 图表公共数据设置
     * @param chartBase
     */
    public static void updateChartCommonSetting(BarLineChartBase chartBase) {
        // 在表无数据情况下，所显示的文字
        chartBase.setNoDataText("暂无数据");

        // Touch stays on for drag and taps while scaling and pinch zoom are off, so users can pan
        // a chart that the data methods have zoomed but cannot change its zoom.
        chartBase.setTouchEnabled(true);
        chartBase.setScaleEnabled(false);
        chartBase.setDragEnabled(true);
        chartBase.setDragDecelerationEnabled(true);
        chartBase.setPinchZoom(false);
        //禁止双击放大缩小
        chartBase.setDoubleTapToZoomEnabled(false);
        //拖动时不高亮
        chartBase.setHighlightPerDragEnabled(false);

        chartBase.getDescription().setEnabled(false);

        // The grid background fill is drawn only because this flag is on; the color set below is
        // what fills it.
        chartBase.setDrawGridBackground(true);
        //Y轴范围随可见数据自动调整
        chartBase.setAutoScaleMinMaxEnabled(true);
        //在表背景的颜色
        chartBase.setGridBackgroundColor(Color.rgb(220, 241, 255));
    }

    /**
     * X轴设置
     */
    public static void updateXAxisSetting(Chart chartBase) {
        // Granularity 1 keeps labels on whole x values, matching the integer indices
        // IndexAxisValueFormatter reads, and at most 9 labels are requested.
        XAxis mXAxis = chartBase.getXAxis();
        //不显示X方向的网格线
        mXAxis.setDrawGridLines(false);
        //画X轴
        mXAxis.setDrawAxisLine(true);
        //画X坐标上的值
        mXAxis.setDrawLabels(true);
        //设置X轴的位置
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴值的字体大小
        mXAxis.setTextSize(10);
        //设置X轴值字体颜色
        mXAxis.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.Gray_f0));
        //设置最小单位
        mXAxis.setGranularity(1f);
        //设置单位不可分割
        mXAxis.setGranularityEnabled(true);
        //设置X轴标签个数
        mXAxis.setLabelCount(9);
        // First and last labels are not shifted inward, so they may be cut at the chart edges.
        mXAxis.setAvoidFirstLastClipping(false);
        //设置X轴线的颜色
        mXAxis.setAxisLineColor(BaseApplication.getContext().getResources().getColor(R.color.Gray_f0));
        //设置X轴轴线宽度
        mXAxis.setAxisLineWidth(0.3f);
    }

    public static void updateXAxisSetting2(Chart chartBase) {
        // Same as updateXAxisSetting except that no label count is set, so the library chooses how
        // many x labels to draw.
        XAxis mXAxis = chartBase.getXAxis();
        //不显示X方向的网格线
        mXAxis.setDrawGridLines(false);
        //画X轴
        mXAxis.setDrawAxisLine(true);
        //画X坐标上的值
        mXAxis.setDrawLabels(true);
        //设置X轴的位置
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴值的字体大小
        mXAxis.setTextSize(10);
        //设置X轴值字体颜色
        mXAxis.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.Gray_f0));
        //设置最小单位
        mXAxis.setGranularity(1f);
        //设置单位不可分割
        mXAxis.setGranularityEnabled(true);
        mXAxis.setAvoidFirstLastClipping(false);
        //设置X轴线的颜色
        mXAxis.setAxisLineColor(BaseApplication.getContext().getResources().getColor(R.color.Gray_f0));
        //设置X轴轴线宽度
        mXAxis.setAxisLineWidth(0.3f);
    }

    /**
     * Y轴设置
     */
    public static void updateYAxisSetting(BarLineChartBase chart, YAxis mYAxis, boolean isDraw,
                                          boolean isDrawGridLine, int gridColor, int textColor, float mAxisMinimum,
                                          float mAxisMaximum, int mLabelCount) {
        // With isDraw false the axis is hidden and no other setting, including its range, is
        // applied.
        if (!isDraw) {
            mYAxis.setEnabled(false);
            return;
        }

        // Re-enables the axis in case an earlier call disabled it.
        mYAxis.setEnabled(true);
        //是否画Y轴的网格线
        if (isDrawGridLine) {
            //细化度，每个格子的高度
            mYAxis.setGranularity(20f);
            //设置网格线是否是虚线
            mYAxis.enableGridDashedLine(20f, 10f, 0f);
            //网格线的颜色
            mYAxis.setGridColor(gridColor == 0 ? BaseApplication.getContext().getResources().getColor(R.color.Gray_f0) : gridColor);
            //是否画出网格线
            mYAxis.setDrawGridLines(true);
        } else {
            // In this branch granularity is left untouched, so labels are not held 20 units apart.
            mYAxis.setDrawGridLines(false);
        }
        //是否画出Y轴上的刻度值
        mYAxis.setDrawLabels(true);
        //Y轴上的刻度值字体大小
        mYAxis.setTextSize(10);
        // 设置Y轴文字的颜色
        mYAxis.setTextColor(textColor == 0 ? BaseApplication.getContext().getResources().getColor(R.color.Gray_f0) : textColor);
        //设置Y轴颜色
        mYAxis.setAxisLineColor(BaseApplication.getContext().getResources().getColor(R.color.Gray_f0));
        //每个轴的宽度
        mYAxis.setAxisLineWidth(0.3f);
        //是否画Y轴的边线
        mYAxis.setDrawAxisLine(true);

        // -1 means "keep the automatic bound", so -1 itself can't be set as a real minimum or
        // maximum; updateBarChartSetting2, for example, passes 0 to pin the floor and -1 to leave
        // the top free.
        if (mAxisMinimum != -1) {
            //设置y值最小值
            mYAxis.setAxisMinimum(mAxisMinimum);
        }
        if (mAxisMaximum != -1) {
            //设置y值最大值
            mYAxis.setAxisMaximum(mAxisMaximum);
        }
        // 0 leaves the label count alone; any other value forces exactly that many evenly spaced
        // labels from the minimum to the maximum.
        if (mLabelCount != 0) {
            //细化Y轴的数量
            mYAxis.setLabelCount(mLabelCount, true);
        }
    }

    /**
     * 设置Bar图数据区域，只有一个bar图
     * @param mBarChart bar图形的类，使用myChart
     * @param mXDateArray x轴显示数据，例如以小时为单位的24小时
     * @param mDataBarArray y轴需要显示的值
     */
    public static void updateBarChartData(BarChart mBarChart, ArrayList<String> mXDateArray,
                                          ArrayList<BarEntry> mDataBarArray) {
        // Clearing first drops the previous data and highlights, so the new set replaces the old
        // one rather than mixing with it.
        mBarChart.clear();
        //横坐标缩放到刚好9个元素显示
        float range = mXDateArray.size() / (float) 9;
        // For 24 labels, 24 / 9 ≈ 2.67, so the view is zoomed to show about 9 bars and the rest is
        // reached by dragging; 5 labels give 0.56, raised to 1 so a short list is never shrunk
        // below full width.
        if (range < 1) {
            range = 1;
        }
        // fitScreen resets earlier zoom and pan, so the minimum scale is applied to a fresh
        // viewport instead of stacking on the previous one.
        mBarChart.fitScreen();
        mBarChart.getViewPortHandler().setMinimumScaleX(range);

        BarDataSet set1 = new BarDataSet(mDataBarArray, null);
        // 设置柱子的颜色
        set1.setColor(BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // 其他公共设置如下
        BarData dataLine = new BarData(dataSets);
        // 不显示数值
        dataLine.setDrawValues(false);
        //设置柱状图宽度
        dataLine.setBarWidth(0.5F);
        XAxis mXAxis = mBarChart.getXAxis();
        // Entry x values are read as indices into mXDateArray: an entry at x = 3 is labelled with
        // the fourth string.
        mXAxis.setValueFormatter(new IndexAxisValueFormatter(mXDateArray));
        mBarChart.setData(dataLine);
        // The axis ranges are recalculated from the new data before invalidate redraws the chart.
        mBarChart.notifyDataSetChanged();

        // 刷新图表
        mBarChart.invalidate();
    }

    /**
     * Like updateBarChartData but with one color per bar, a configurable highlight color and
     * narrower bars.
     */
    public static void updateBarChartData5(BarChart mBarChart, ArrayList<String> mXDateArray,
                                           ArrayList<BarEntry> mDataBarArray, ArrayList<Integer> mColors, String varHighLight) {
        mBarChart.clear();
        //横坐标缩放到刚好9个元素显示
        float range = mXDateArray.size() / (float) 9;
        if (range < 1) {
            range = 1;
        }
        mBarChart.fitScreen();
        mBarChart.getViewPortHandler().setMinimumScaleX(range);

        // mColors is applied by bar position and repeats when there are fewer colors than bars.
        BarDataSet mBarDataSet = new BarDataSet(mDataBarArray, null);
        // 设置柱子的颜色
        mBarDataSet.setColors(mColors);
        // varHighLight must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it
        // throws before any data is set, leaving the chart cleared.
        mBarDataSet.setHighLightColor(Color.parseColor(varHighLight));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(mBarDataSet);

        // 其他公共设置如下
        BarData mLineDateData = new BarData(dataSets);
        // 不显示数值
        mLineDateData.setDrawValues(false);
        //设置柱状图宽度
        mLineDateData.setBarWidth(0.3f);
        XAxis mXAxis = mBarChart.getXAxis();
        mXAxis.setValueFormatter(new IndexAxisValueFormatter(mXDateArray));
        mBarChart.setData(mLineDateData);
        mBarChart.notifyDataSetChanged();

        // 刷新图表
        mBarChart.invalidate();
    }

    /**
     * 设置line图数据区域
     * @param mLineChart line表格
     * @param labelCount 左Y轴标签个数，-1表示不设置
     * @param max 左Y轴最大值，-1表示不设置
     * @param mXDateArray x轴显示的字符串数组集合
     * @param dataArrays 一条到多条曲线类型的集合
     */
    public static void updateLineChartData(LineChart mLineChart, int labelCount, float max,
                                           List<String> mXDateArray, List<String> colorStr, List<String> circleHoleColor, List<Entry>... dataArrays) {
        mLineChart.clear();
        //横坐标缩放到刚好9个元素显示
        float range = mXDateArray.size() / (float) 9;
        if (range < 1) {
            range = 1;
        }
        mLineChart.fitScreen();
        mLineChart.getViewPortHandler().setMinimumScaleX(range);

        XAxis mXAxis = mLineChart.getXAxis();
        mXAxis.setValueFormatter(new IndexAxisValueFormatter(mXDateArray));
        // -1 for max or labelCount leaves the left axis as already configured; with a floor of 0,
        // max 100 and labelCount 6 give labels every 20.
        if (max != -1) {
            mLineChart.getAxisLeft().setAxisMaximum(max);
        }
        if (labelCount != -1) {
            mLineChart.getAxisLeft().setLabelCount(labelCount, true);
        }

        // With no curves the chart stays cleared and shows its no-data text; otherwise colorStr
        // and circleHoleColor need at least one entry per curve, read by position.
        if (dataArrays != null && dataArrays.length > 0) {
            LineData lineDate = new LineData();
            //可以设置多条线
            for (int i = 0; i < dataArrays.length; i++) {

                LineDataSet mLineSet = new LineDataSet(
                        dataArrays[i], null);
                // 模式为曲线模式
                mLineSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                // Every curve is bound to the left axis, so max and labelCount above govern all of
                // them.
                mLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                // 设置曲线的颜色
                mLineSet.setColor(Color.parseColor(colorStr.get(i)));
                // 设置圆点的颜色
                mLineSet.setCircleColor(Color.parseColor("#ffffff"));
                mLineSet.setLineWidth(1.5F);
                mLineSet.setCircleRadius(4.0F);
                mLineSet.setCircleHoleRadius(3.0F);
                // Each point is drawn as a white ring of radius 4 around a hole of radius 3 in
                // that curve's own hole color.
                mLineSet.setCircleColorHole(Color.parseColor(circleHoleColor.get(i)));
                //点击后，出现的线的颜色
                mLineSet.setHighLightColor(Color.parseColor("#66FFFFFF"));
                mLineSet.setDrawCircleHole(true);

                lineDate.addDataSet(mLineSet);
            }

            // 不显示数值
            lineDate.setDrawValues(false);

            mLineChart.setData(lineDate);
        }
    }

    public static LineData getLineDataSet(LineData lineChartdate, List<YAxis.AxisDependency> axisDependency, List<String> colorStr, List<String> circleHoleColor, List<String> labels,
                                          List<Entry>... dataArrays) {
        // An existing LineData gets the new curves appended to it; null starts a fresh one.
        if (lineChartdate == null) {
            lineChartdate = new LineData();
        }
        if (dataArrays != null && dataArrays.length > 0) {
            //可以设置多条线
            for (int i = 0; i < dataArrays.length; i++) {

                // labels is used only when non-empty and then needs an entry per curve;
                // axisDependency, colorStr and circleHoleColor are read by the same index.
                LineDataSet mLineSet = new LineDataSet(
                        dataArrays[i], labels != null && labels.size() > 0 ? labels.get(i) : null);
                // 模式为曲线模式
                mLineSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                mLineSet.setAxisDependency(axisDependency.get(i));
                // 设置曲线的颜色
                mLineSet.setColor(Color.parseColor(colorStr.get(i)));
                mLineSet.setLineWidth(1.5F);
                // The first entry's icon decides the style of the whole curve: without an icon,
                // points get white-ringed circles; with one, circles are hidden so the icons mark
                // the points. Each list needs at least one entry or get(0) throws.
                if (dataArrays[i].get(0).getIcon() == null) {
                    // 设置圆点的颜色
                    mLineSet.setCircleColor(Color.parseColor("#ffffff"));
                    mLineSet.setCircleRadius(4.0F);
                    mLineSet.setCircleHoleRadius(3.0F);
                    mLineSet.setCircleColorHole(Color.parseColor(circleHoleColor.get(i)));
                    //点击后，出现的线的颜色
                    mLineSet.setHighLightColor(Color.parseColor("#66FFFFFF"));

                    mLineSet.setFillColor(ColorTemplate.getHoloBlue()); // 填充到线下面的颜色

                    mLineSet.setDrawCircleHole(true);
                } else {
                    mLineSet.setDrawCircleHole(false);
                    mLineSet.setDrawCircles(false);  // 隐藏圆点，数据点使用图标
                }

                lineChartdate.addDataSet(mLineSet);
            }

            // 不显示数值
            lineChartdate.setDrawValues(false);
            return lineChartdate;
        } else {
            // With no curves, null is returned even when a LineData was passed in, so callers must
            // handle a null result.
            return null;
        }
    }

    public static BarData getBarDataSet(List<String> colorStr, List<String> highLightColor,
                                        List<String> labels, List<BarEntry>... dataArrays) {
        // Each entry list becomes its own data set; colorStr and highLightColor need an entry per
        // list, and labels does too when it is non-empty.
        if (dataArrays != null && dataArrays.length > 0) {

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < dataArrays.length; i++) {
                BarDataSet mBarSet1 = new BarDataSet(
                        dataArrays[i], labels != null && labels.size() > 0 ? labels.get(i) : null);
                // Colors are parsed per set by index, and a malformed string throws from
                // Color.parseColor.
                mBarSet1.setColor(Color.parseColor(colorStr.get(i)));
                mBarSet1.setHighLightColor(Color.parseColor(highLightColor.get(i)));
                dataSets.add(mBarSet1);
            }

            // 其他公共设置如下
            BarData mBarDate = new BarData(dataSets);
            // 不显示数值
            mBarDate.setDrawValues(false);
            //设置柱状图宽度
            mBarDate.setBarWidth(0.3f);
            // Each bar is 0.3 x units wide; amountBarGroupParam overwrites this width when the
            // sets are grouped.
            return mBarDate;
        } else {
            return null;
        }
    }

    public static BarData getBarDataSet(String colorStr, String highLightColor,
                                        String labels, List<BarEntry>... dataArrays) {
        // Every set gets the same color, highlight color and label.
        if (dataArrays != null && dataArrays.length > 0) {
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < dataArrays.length; i++) {
                BarDataSet mBarSet1 = new BarDataSet(
                        dataArrays[i], labels);
                mBarSet1.setColor(Color.parseColor(colorStr));
                mBarSet1.setHighLightColor(Color.parseColor(highLightColor));
                dataSets.add(mBarSet1);
            }

            // 其他公共设置如下
            BarData mBarDate = new BarData(dataSets);
            // 不显示数值
            mBarDate.setDrawValues(false);
            //设置柱状图宽度
            mBarDate.setBarWidth(0.3f);
            return mBarDate;
        } else {
            return null;
        }
    }

    /**
     * 横坐标缩放到刚好9个元素显示
     * @param mChart
     * @param dataSize
     */
    public static void zoomChartToNine(BarLineChartBase mChart, int dataSize){
        //横坐标缩放到刚好9个元素显示
        float range = dataSize/(float)9;
        // Same scaling as in the data methods: dataSize 18 gives a minimum scale of 2, showing
        // half the range at a time.
        if(range<1){
            range = 1;
        }
        mChart.fitScreen();
        mChart.getViewPortHandler().setMinimumScaleX(range);
    }


    /**
     *  按组内柱子数设置分组柱状图的柱宽和间距
     *
     *  组间距为0.12，其余0.88由组内柱子平分，每份中柱宽占9/10，柱间距占1/10
     * @param groupCount 每组的柱子数
     */
    public static void amountBarGroupParam(BarChart mChart, int groupCount){
        // Each group spans groupSpace + groupCount × (barWidth + barSpace) = 0.12 + 0.88 = 1 x
        // unit; for groupCount 3, barSpace ≈ 0.0293 and barWidth ≈ 0.264.
        float groupSpace = 0.12f;
        double amountSpace = 0.88;
        double barSpace = amountSpace / groupCount / 10;
        float barWidth = (float) (barSpace * 9);
        // Starting at -0.5 makes group i span i - 0.5 to i + 0.5, centered on index i, so the
        // index labels sit under the group centers.
        float x = -0.5f;
        ((BarData)mChart.getData()).setBarWidth(barWidth);
        // The chart must already hold BarData with groupCount data sets; groupBars rewrites the
        // entries' x positions in set order.
        mChart.groupBars(x, groupSpace, (float) barSpace);
    }


}
