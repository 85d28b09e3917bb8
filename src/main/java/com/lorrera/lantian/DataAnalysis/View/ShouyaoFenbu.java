/*
 * Fetches the share of each primary pollutant for a time range and grid and draws it as a pie
 * chart. The chart's own legend is turned off. In its place a row of seven rounded badges at the
 * bottom of the frame acts as the key, each tinted with the colour Tool.getPollutionTypeColor
 * gives the slice of the same name. The constructor builds the chart and badges before it sends
 * the POST, so the chart exists when the asynchronous reply arrives. A reply whose error_msg is
 * "success" becomes slices in updateChartData. Any other reply, or a failed request, shows a short
 * toast.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShouyaoFenbu extends FrameLayout {

    String startTime;
    String endTime;
    String gridID;

    PieChart pieChart;

    public ShouyaoFenbu(Context context, String startTime, String endTime, String gridID) {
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
        // The 30 dp bottom margin leaves room for the 20 dp badge row pinned to the bottom of the
        // frame.
        params.setMargins(0,0,0, Tool.dip2px(getContext(),30));
        pieChart.setLayoutParams(params);
        this.addView(pieChart);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // The row wraps its width: seven badges of 30 dp plus 2 dp on each side take 7 × 34 = 238
        // dp, centred horizontally.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,Tool.dip2px(getContext(),20));
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(layoutParams);
        this.addView(linearLayout);

        // Badge order and names; each name is also the colour key, so a slice whose
        // primary_pollutant equals one of these gets the same colour as its badge.
        String[] names = new String[]{"aqi","co","no2","o3","so2","pm10","pm25"};
        for(int i = 0;i < names.length;i++){
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Tool.dip2px(getContext(),30),LayoutParams.MATCH_PARENT);
            params1.setMargins(Tool.dip2px(getContext(),2),0,Tool.dip2px(getContext(),2),0);
            // aqi and co get plain upper-case text; the other names go through
            // Tool.getAttributeText with two sizes in pixels converted from dp.
            if(names[i].equals("aqi")){
                textView.setText("AQI");
            }
            else if(names[i].equals("co")) {
                textView.setText("CO");
            }
            else {
                textView.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),names[i]));
            }
            textView.setLayoutParams(params1);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER);
            // Solid background in the pollutant colour with corners rounded by 3 dp.
            textView.setBackground(ShapeBuilder.create().Solid(Tool.getPollutionTypeColor(names[i])).Radius(Tool.dip2px(getContext(),3)).build());
            linearLayout.addView(textView);
        }


        ChartUtils.updatePieChartSetting(pieChart);
        // Disabled because the badge row serves as the key.
        pieChart.getLegend().setEnabled(false);
    }

    private void netRequest(){
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("start_time",startTime);
        parm.put("end_time",endTime);
        parm.put("grid_id",gridID);

        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getShouyaowuranwuURL(), parm, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                // Only the literal error_msg "success" leads to drawing; the data field is then
                // read as a JSON array of pollutant objects.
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
        // The first pass copies primary_pollutant and percent into two parallel arrays;
        // getFloatValue yields 0 when percent is absent.
        for(int i = 0;i < jsonArray.size();i++){
            JSONObject dic = jsonArray.getJSONObject(i);
            names.add(dic.get("primary_pollutant").toString());
            values.add(dic.getFloatValue("percent"));
        }

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // Entry i pairs value i with name i; e.g.
        // [{"primary_pollutant":"o3","percent":55},{"primary_pollutant":"pm25","percent":45}]
        // gives slices of 55 and 45 labelled o3 and pm25, coloured like the o3 and pm25 badges.
        for (int i = 0; i < names.size(); i++) {
            yVals1.add(new PieEntry(values.getFloatValue(i),names.getString(i)));
            colors.add(Tool.getPollutionTypeColor(names.getString(i)));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setColors(colors);
        // Percent values sit outside each slice with black lines leading to them, while pollutant
        // names are drawn inside.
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
