/*
 * Shows a pie chart of shares for a start time, end time and grid id. The view is built first,
 * then the three values are posted, and each returned item's name and percent become one slice. A
 * row of coloured chips under the chart, one per pollutant key, uses the same
 * Tool.getPollutionTypeColor mapping as the slices, while the chart's own legend is switched off.
 * An error_msg other than success, or a failed request, shows a short toast.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Zongzhizhanbi extends FrameLayout {
    /**
     * Sent with the request as start_time, end_time and grid_id.
     */
    String startTime,endTime,gridID;
    public Zongzhizhanbi(Context context, String startTime,String endTime,String gridID) {
        super(context);
        this.startTime=startTime;
        this.endTime=endTime;
        this.gridID=gridID;
        // initCharts runs before netRequest, so pieChart exists by the time updateChartData is
        // reached from the callback.
        initCharts();
        netRequest();
    }
    PieChart pieChart ;
    private void initCharts() {
        pieChart = new PieChart(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pieChart.setLayoutParams(params);

        // This chart is the one added to the view. Its 30dp bottom margin keeps the chip row below
        // from covering it.
        pieChart = new PieChart(getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.setMargins(0,0,0,Tool.dip2px(getContext(),30));
        pieChart.setLayoutParams(params1);
        addView(pieChart);

        LinearLayout ll1 = new LinearLayout(getContext());
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.setBackgroundColor(Color.TRANSPARENT);
        // The chip row wraps its content, is centred at the bottom and is 20dp tall, fitting
        // inside the chart's 30dp bottom margin.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Tool.dip2px(getContext(),20));
        params2.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ll1.setLayoutParams(params2);
        addView(ll1);

        // Lowercase keys for Tool.getPollutionTypeColor. aqi and co are displayed in uppercase,
        // and the others go through Tool.getAttributeText with 10dp and 8dp sizes.
        String [] pollutionTypeArray = new String[]{"aqi","co","no2","o3","so2","pm10","pm25"};
        for(int i=0;i<pollutionTypeArray.length;i++){
            TextView tv = new TextView(getContext());
            // Each chip is 30dp wide with 2dp of margin on each side.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams (Tool.dip2px(getContext(),30),ViewGroup.LayoutParams.MATCH_PARENT);
            params3.setMargins(Tool.dip2px(getContext(),2),0,Tool.dip2px(getContext(),2),0);
            if(pollutionTypeArray[i].equals("aqi")){
                tv.setText("AQI");
            }else if(pollutionTypeArray[i].equals("co")){
                tv.setText("CO");
            }else{
                tv.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10), Tool.dip2px(getContext(),8), pollutionTypeArray[i]));
            }

            tv.setLayoutParams(params3);
            tv.setTextColor(getResources().getColor(R.color.colorWhite));
            tv.setTextSize(10f);
            tv.setGravity(Gravity.CENTER);
            tv.setBackground(ShapeBuilder.create().Solid(Tool.getPollutionTypeColor(pollutionTypeArray[i])).Radius(Tool.dip2px(getContext(),3)).build());
            ll1.addView(tv);
        }

        // The legend is disabled after the shared settings are applied, so this setting is the one
        // that stands.
        ChartUtils.updatePieChartSetting(pieChart);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    private void netRequest() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("start_time",startTime);
        param.put("end_time",endTime);
        param.put("grid_id",gridID);
        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getZongzhizhanbiURL(), param, new RequestManager.RequestCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Map jsonMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                // Only the string success in error_msg leads to drawing, and data is read as an
                // array of objects with name and percent.
                if (jsonMap.get("error_msg").equals("success")) {
                    JSONArray dataArray = (JSONArray) jsonMap.get("data");
                    updateChartData(dataArray);
                }else{
                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateChartData(JSONArray dataArray) {
        JSONArray nameArray = new JSONArray();
        JSONArray valueArray = new JSONArray();
        // The first pass copies each item's name as a string and its percent as a float into two
        // parallel arrays, at the same index per item.
        for(int i=0;i<dataArray.size();i++){
            JSONObject json = dataArray.getJSONObject(i);
            nameArray.add(json.get("name").toString());
            valueArray.add(json.getFloatValue("percent"));
        }
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        for(int i=0;i<nameArray.size();i++){
            // Slice size is percent and the label is name, and the chart sizes each slice by its
            // share of the total. The slice colour comes from the name through the same mapping as
            // the chips.
            entries.add(new PieEntry(valueArray.getFloatValue(i),nameArray.getString(i)));
            colors.add(Tool.getPollutionTypeColor(nameArray.getString(i)));
        }

        PieDataSet dataset =new PieDataSet(entries,"");
        dataset.setColors(colors);
        // Percent values are drawn outside each slice, and names inside it.
        dataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataset.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataset.setSliceSpace(1f);
        // A highlighted slice moves outward by 6.66dp.
        dataset.setSelectionShift(6.66f);
        dataset.setValueLineColor(Color.BLACK);
        PieData data = new PieData(dataset);
        // Replaces any previous data, and invalidate triggers a redraw.
        pieChart.setData(data);
        pieChart.invalidate();
    }
}
