/*
 * Plots a list of JSON records as one smoothed, filled line. Each record becomes one point, with
 * "contribution" as the y value and "gmt_time_chart" as the x label. The constructor fixes the
 * styling once. Each setDataLineView call replaces the data, resets the zoom and keeps the latest
 * non-empty input in sourceArray.
 */
package com.lorrera.lantian.MicroStation.View;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;

public class SingleChart extends LineChart {
    JSONArray sourceArray = new JSONArray();

    public SingleChart(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setNoDataText("暂无数据");
        this.setBackgroundColor(Color.TRANSPARENT);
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
        // The y-axis always starts at -120 whatever the data; only the top of the range adapts.
        yAxis.setAxisMinimum(-120f);
        yAxis.setAxisLineColor(Color.TRANSPARENT);
        yAxis.setLabelCount(5, false);
        yAxis.setTextColor(this.getResources().getColor(R.color.Main_lightBlue));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setGridColor(this.getResources().getColor(R.color.Main_lightBlue));
        yAxis.setGridLineWidth(1f);
        yAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3f));

        // A red dashed line at zero, drawn over the fill because limit lines are not kept behind
        // the data.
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
        // stays in place.
        if (source.size() == 0) {
            this.clear();
            return;
        }
        sourceArray = source;

        ArrayList<String> xAxisData = new ArrayList<>();
        ArrayList<Entry> dataSet = new ArrayList<>();
        for (int i = 0; i < sourceArray.size(); i++) {
            JSONObject item = sourceArray.getJSONObject(i);
            // Labels are added in record order, and the IndexAxisValueFormatter below maps x index
            // i back to label i.
            xAxisData.add(item.get("gmt_time_chart").toString());
            dataSet.add(new Entry(i, item.getFloat("contribution")));
        }

        this.clear();

        float visibleLineCount = 9f;
        // This sets the zoom floor so that about nine points fit across. With 18 records, 18 / 9 =
        // 2, so the chart opens zoomed 2x. Fewer than nine records give a result below 1, which is
        // raised to 1.
        float scaleX = xAxisData.size() / visibleLineCount;
        float minScaleX = scaleX < 1f ? 1f : scaleX;
        // Drops zoom and pan left from earlier data before the new floor is set.
        this.fitScreen();
        this.getViewPortHandler().setMinimumScaleX(minScaleX);

        LineDataSet lineDataSet = new LineDataSet(dataSet, null);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setColor(this.getResources().getColor(R.color.Main_lightBlue));
        lineDataSet.setDrawCircles(false);
        // Horizontal Bezier mode curves between points, and no circle is drawn at any of them.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(this.getResources().getColor(R.color.Main_lightBlue));

        // Highlighting stays on for touch selection, but the highlight line is zero-width and
        // transparent, so nothing visible marks the selected point.
        lineDataSet.setHighlightLineWidth(0f);
        lineDataSet.setHighLightColor(Color.TRANSPARENT);

        ArrayList<ILineDataSet> lineDataSetList = new ArrayList<ILineDataSet>();
        lineDataSetList.add(lineDataSet);

        LineData lineData = new LineData(lineDataSetList);
        this.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisData));
        lineData.setValueTextColor(Color.TRANSPARENT);
        this.setData(lineData);

        // A 1 ms animation, which in effect redraws the new line at once.
        this.animateX(1);
    }
}
