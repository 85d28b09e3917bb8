/*
 * Draws a list of JSON records as a bar chart, one bar per record, with each bar's height taken
 * from the record's "contribution" field. The constructor sets the styling once. Each
 * setDataLineView call replaces the bars, resets the zoom and keeps the latest non-empty input in
 * sourceArray.
 */
package com.lorrera.lantian.MicroStation.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;

public class ManyChart extends BarChart {
    /**
     * Holds the last non-empty array given to setDataLineView; this class reads it only while
     * building the bars.
     */
    JSONArray sourceArray = new JSONArray();

    public ManyChart(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setNoDataText("暂无数据");
        this.setDrawValueAboveBar(false);
        this.setDrawBarShadow(false);
        this.setScaleEnabled(true);
        this.setDoubleTapToZoomEnabled(false);
        this.setDragEnabled(true);

        XAxis xAxis = this.getXAxis();
        xAxis.setAxisLineWidth(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(this.getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineColor(this.getResources().getColor(R.color.Main_lightBlue));
        this.getAxisRight().setEnabled(false);

        YAxis yAxis = this.getAxisLeft();
        yAxis.setInverted(false);
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisLineColor(Color.TRANSPARENT);
        // Asks for about five y labels; false lets the library choose rounder values instead of
        // forcing exactly five.
        yAxis.setLabelCount(5, false);
        yAxis.setTextColor(this.getResources().getColor(R.color.Main_lightBlue));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setGridLineWidth(1f);
        yAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3f));
        yAxis.setGridColor(this.getResources().getColor(R.color.Main_lightBlue));
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 3));

        // A red dashed reference line at zero separates positive from negative contributions and
        // is drawn in front of the bars because of the setting below.
        LimitLine line = new LimitLine(0f, "");
        line.setLineWidth(1f);
        line.setLineColor(Color.RED);
        line.enableDashedLine(10f, 5f, 5f);
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        yAxis.addLimitLine(line);
        yAxis.setDrawLimitLinesBehindData(false);

        this.getLegend().setEnabled(false);
        this.getDescription().setEnabled(false);
    }

    public void setDataLineView(JSONArray source) {
        // An empty array clears the chart and returns here, so its no-data text shows; sourceArray
        // stays as it was.
        if (source.size() == 0) {
            this.clear();
            return;
        }
        sourceArray = source;

        ArrayList<String> xAxisData = new ArrayList<>();
        ArrayList<BarEntry> dataSet = new ArrayList<>();
        ArrayList<Integer> colorArray = new ArrayList<>();
        for (int i = 0; i < sourceArray.size(); i++) {
            JSONObject item = sourceArray.getJSONObject(i);
            // Every label is an empty string, so the x-axis shows no text but still has one slot
            // per bar.
            xAxisData.add("");
            Float value = item.getFloat("contribution");
            dataSet.add(new BarEntry(i, value));
            // Only strictly positive values are blue; zero and negative values are orange. For
            // example, 2.5 is blue, while 0 and -1.2 are orange.
            if (value > 0) {
                colorArray.add(getResources().getColor(R.color.Main_blue));
            } else {
                colorArray.add(getResources().getColor(R.color.colorOrange));
            }
        }

        this.clear();

        float visibleBarCount = 9f;
        // This sets the zoom floor so that about nine bars fit across when fully zoomed out. With
        // 27 records, 27 / 9 = 3, so the chart opens zoomed 3x and the user drags through the
        // rest. With 5 records the result is 0.56, which is raised to 1 so a short list is never
        // shrunk below full width.
        float scaleX = xAxisData.size() / visibleBarCount;
        float minScaleX = scaleX < 1f ? 1f : scaleX;
        // Drops any zoom or pan left from earlier data before the new minimum scale is applied.
        this.fitScreen();
        this.getViewPortHandler().setMinimumScaleX(minScaleX);

        BarDataSet barDataSet = new BarDataSet(dataSet, null);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        // One color per entry, matched to the bars by index.
        barDataSet.setColors(colorArray);

        ArrayList<IBarDataSet> iBarDataSetList = new ArrayList<IBarDataSet>();
        iBarDataSetList.add(barDataSet);

        BarData barData = new BarData(iBarDataSetList);
        this.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisData));
        barData.setValueTextColor(Color.TRANSPARENT);
        // Bar width is in x-axis units, and bars sit at whole-number x values, so 0.7 leaves a gap
        // of 0.3 between neighbours.
        barData.setBarWidth(0.7f);
        this.setData(barData);

        // A 1 ms animation, which in effect redraws the new data at once.
        this.animateX(1);
    }
}
