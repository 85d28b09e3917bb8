/*
 * Fetches the share of each level for a time range and grid and draws it as a pie chart with one
 * colour per level. The constructor stores the query values and builds and styles the chart before
 * it sends the POST, so the chart exists before the asynchronous reply arrives. A reply whose
 * error_msg is "success" is turned into slices by updateChartData. Any other reply, or a failed
 * request, shows a short toast and leaves the chart empty.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Qixiangdengji extends FrameLayout {

    String startTime;
    String endTime;
    String gridID;

    PieChart pieChart;

    public Qixiangdengji(Context context, String startTime, String endTime, String gridID) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.gridID = gridID;

        initCharts();
        netRequest();
    }

    private void initCharts(){
        pieChart = new PieChart(getContext());
        pieChart.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        pieChart = new PieChart(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Keeps 30 dp free below the chart inside this frame.
        params.setMargins(0,0,0, Tool.dip2px(getContext(),30));
        pieChart.setLayoutParams(params);
        this.addView(pieChart);

        ChartUtils.updatePieChartSetting(pieChart);

        Legend l = pieChart.getLegend();
        // The legend is a single horizontal row drawn inside the chart area at its bottom centre,
        // with 7 between entries, no vertical gap and raised 5 from the bottom edge.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(5f);
        l.setTextColor(getResources().getColor(R.color.Text_middleGray));
    }

    private void netRequest(){
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("start_time",startTime);
        parm.put("end_time",endTime);
        parm.put("grid_id",gridID);

        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getQizhidengjiURL(), parm, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                // Only the literal error_msg "success" leads to drawing; the data field is then
                // read as a JSON array of level objects.
                if(dic.get("error_msg").equals("success")) {
                    updateChartData((JSONArray) dic.get("data"));
                }
                else {
                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateChartData(JSONArray jsonArray){

        JSONArray names = new JSONArray();
        JSONArray values = new JSONArray();
        // The first pass copies level_text and percent into two parallel arrays; getFloatValue
        // yields 0 when percent is absent.
        for(int i = 0;i < jsonArray.size();i++){
            JSONObject dic = jsonArray.getJSONObject(i);
            names.add(dic.get("level_text").toString());
            values.add(dic.getFloatValue("percent"));
        }

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // The second pass pairs value i with name i and takes the colour from the level text; e.g.
        // [{"level_text":"A","percent":70},{"level_text":"B","percent":30}] gives a 70 slice
        // labelled A and a 30 slice labelled B, each coloured by Tool.getPollutionLevelColor.
        for (int i = 0; i < names.size(); i++) {
            yVals1.add(new PieEntry(values.getFloatValue(i),names.getString(i)));
            colors.add(Tool.getPollutionLevelColor(names.getString(i)));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setColors(colors);
        // Percent values sit outside each slice with black lines leading to them, while the level
        // names are drawn inside the slice.
        set1.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set1.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        set1.setSliceSpace(1f);
        // A tapped slice is pushed 6.66 outward from the centre.
        set1.setSelectionShift(6.66f);
        set1.setValueLineColor(Color.BLACK);

        PieData data = new PieData(set1);
        pieChart.setData(data);
        // Forces a redraw so the new slices appear.
        pieChart.invalidate();
    }
}
