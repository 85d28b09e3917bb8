/*
 * Builds a bubble-chart matrix view for a start time, end time and grid id. It posts those three
 * values, turns the nested arrays in the response into rows of Param11MatrixInfo, and plots each
 * element as a bubble. The constructor starts the request and then builds the chart plus a row and
 * a column of TextView labels. updateChartData runs from the success callback and reads mChart, so
 * the chart must already exist when it is called. The chart's own axis labels are hidden, and the
 * nine names in nameArray, drawn along the bottom and left edges, are the only visible labels.
 * Server errors and failed requests both end in a short toast.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.Common.Chart.CustomBubbleChart;
import com.lorrera.lantian.Common.Chart.Param11MatrixInfo;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Xiangguanjuzhen extends FrameLayout {
    /**
     * Request window and grid id from the constructor, sent as start_time, end_time and grid_id.
     */
    String startTime,endTime,gridID;

    public Xiangguanjuzhen(Context context, String startTime,String endTime,String gridID) {
        super(context);
        this.startTime=startTime;
        this.endTime=endTime;
        this.gridID=gridID;
        // updateChartData, called from the request callback, dereferences mChart, which initCharts
        // creates on the next line.
        netRequest();
        initCharts();
    }

    /**
     * Null until initCharts runs; filled or cleared by updateChartData.
     */
    private CustomBubbleChart mChart;
    private void initCharts() {
        // The chart fills the frame except for margins of 20dp left, 5dp top, 5dp right and 20dp
        // bottom, which leave space for the label column and label row added below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(Tool.dip2px(getContext(),20),Tool.dip2px(getContext(),5),Tool.dip2px(getContext(),5),Tool.dip2px(getContext(),20));
        params.gravity= Gravity.CENTER;

        mChart = new CustomBubbleChart(getContext());
        mChart.setLayoutParams(params);
        addView(mChart);
        mChart.getDescription().setEnabled(false);

        mChart.setBackgroundColor(Color.TRANSPARENT);
        mChart.setDrawGridBackground(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        // Values are drawn only while no more than 200 entries are visible.
        mChart.setMaxVisibleValueCount(200);

        mChart.setPinchZoom(true);

        // Taps do not highlight bubbles.
        mChart.setHighlightPerTapEnabled(false);

        YAxis yl = mChart.getAxisLeft();
        yl.setSpaceTop(10f);
        yl.setSpaceBottom(10f);
        yl.setDrawZeroLine(false);
        // The later setLabelCount(10) call overrides this one. The range is pinned to 0..10, so
        // bubbles, whose y values start at 1, leave a blank band at each end.
        yl.setLabelCount(11,true);
        yl.setAxisMinimum(0f);
        yl.setAxisMaximum(10f);
        yl.setLabelCount(10);
        yl.setSpaceMax(10);
        yl.setSpaceMin(10);
        yl.enableGridDashedLine(20,10,0);
        yl.setGridColor(BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue));
        yl.setDrawGridLines(true);
        yl.setAxisLineColor(BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue));
        yl.setAxisLineWidth(0.3f);
        yl.setDrawAxisLine(true);
        // Y labels are off, and the vertical TextView column built below labels the rows instead.
        yl.setDrawLabels(false);

        mChart.getAxisRight().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelRotationAngle(90);
        xAxis.setSpaceMax(10);
        xAxis.setSpaceMin(10);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(10);
        // Same 0..10 range as Y. The x positions are indices into xVals, where index 0 is a blank
        // placeholder.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(10f);
        // Granularity 1 keeps label positions on whole numbers, which match the integer indices
        // into xVals.
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(11,true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue));
        xAxis.enableGridDashedLine(20,10,0);
        xAxis.setGridColor(BaseApplication.getContext().getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineWidth(0.3f);
        // Labels are drawn in a transparent colour, so the names set by the formatter in
        // updateChartData stay invisible, and the bottom TextView row shows them instead.
        xAxis.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.transparent));
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(Color.TRANSPARENT);
        // Label row: full width, 20dp tall, at the bottom of the frame.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(),20));
        params2.setMargins(Tool.dip2px(getContext(),30),0,Tool.dip2px(getContext(),20),Tool.dip2px(getContext(),20));
        params2.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ll.setLayoutParams(params2);
        addView(ll);

        // Each name gets an equal-width cell (width 0, weight 1). AQI, CO, TEMP and RH% are shown
        // as they are, and the other names go through Tool.getAttributeText with 10dp and 8dp
        // sizes.
        for(int i=0;i<nameArray.length;i++){
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams (0,ViewGroup.LayoutParams.MATCH_PARENT);
            params1.weight=1;
            if(nameArray[i].equals("AQI")||nameArray[i].equals("CO")||nameArray[i].equals("TEMP")||nameArray[i].equals("RH%")){
                tv.setText(nameArray[i]);
            }else{
                tv.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10), Tool.dip2px(getContext(),8), nameArray[i]));
            }


            tv.setLayoutParams(params1);
            tv.setTextColor(getResources().getColor(R.color.Main_lightBlue));
            tv.setTextSize(10f);
            tv.setGravity(Gravity.CENTER);
            ll.addView(tv);
        }

        LinearLayout ll1 = new LinearLayout(getContext());
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setBackgroundColor(Color.TRANSPARENT);
        // Label column: 30dp wide and full height, on the left edge.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),30), ViewGroup.LayoutParams.MATCH_PARENT);
        params3.setMargins(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),20),Tool.dip2px(getContext(),20),Tool.dip2px(getContext(),40));
        params3.gravity= Gravity.CENTER_VERTICAL;
        ll1.setLayoutParams(params3);
        addView(ll1);

        // Names are added in reverse, so the first name sits at the bottom next to y=1 and the
        // last one at the top.
        for(int i=nameArray.length-1;i>=0;i--){
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,0);
            params1.weight=1;
            if(nameArray[i].equals("AQI")||nameArray[i].equals("CO")||nameArray[i].equals("TEMP")||nameArray[i].equals("RH%")){
                tv.setText(nameArray[i]);
            }else{
                tv.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10), Tool.dip2px(getContext(),8), nameArray[i]));
            }
            tv.setLayoutParams(params1);
            tv.setTextColor(getResources().getColor(R.color.Main_lightBlue));
            tv.setTextSize(10f);
            tv.setGravity(Gravity.CENTER);
            ll1.addView(tv);
        }
    }
    /**
     * As a field initializer, this is assigned before the constructor body runs, so initCharts can
     * read it even though it is declared later.
     */
    String [] nameArray = new String[]{"AQI","CO","no2","o3","so2","pm10","pm25","TEMP","RH%"};
    private void netRequest() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("start_time",startTime);
        param.put("end_time",endTime);
        param.put("grid_id",gridID);
        // The response must carry error_msg and data. Only the string success in error_msg leads
        // to parsing, and anything else shows the toast.
        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getXiangguanjuzhenURL(), param, new RequestManager.RequestCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Map jsonMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                if (jsonMap.get("error_msg").equals("success")) {
                    // data is an array of rows, each an array of objects with ratio, value, angle,
                    // color and type. The row index becomes the key, and LinkedHashMap keeps the
                    // rows in response order.
                    JSONArray dataArray = (JSONArray) jsonMap.get("data");
                    LinkedHashMap<Integer, ArrayList<Param11MatrixInfo>> data = new LinkedHashMap<>();
                    for(int i=0;i<dataArray.size();i++){
                        JSONArray row = (JSONArray) dataArray.get(i);
                        ArrayList<Param11MatrixInfo> aq11data = new ArrayList<>();
                        for(int j=0;j<row.size();j++){
                            JSONObject json = (JSONObject) row.get(j);
                            Param11MatrixInfo info = new Param11MatrixInfo();
                            info.ratio=json.getFloatValue("ratio");
                            info.value=json.getFloatValue("value");
                            info.angle=json.getFloatValue("angle");
                            // The colour arrives without '#', which Color.parseColor needs later;
                            // for example, ff0000 becomes #ff0000.
                            info.color="#"+json.getString("color");
                            info.type=json.getString("type");
                            aq11data.add(info);
                        }
                        data.put(i,aq11data);
                    }
                    updateChartData(data);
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

    private void updateChartData(LinkedHashMap<Integer, ArrayList<Param11MatrixInfo>> data) {
        // Null or empty data clears the chart and returns without building a data set.
        if(data==null||data.size()==0){
            mChart.clear();
            return;
        }

        ArrayList<String> xVals = new ArrayList<>();
        // Placeholder at index 0, so the first new type gets x=1 and no bubble lands on the left
        // edge at x=0.
        xVals.add("");
        ArrayList<BubbleEntry> values = new ArrayList<>();
        for(Integer key:data.keySet()){
            ArrayList<Param11MatrixInfo> row = data.get(key);
            if(row!=null&&row.size()>0){
                for(int i=0;i<row.size();i++){
                    Param11MatrixInfo info = row.get(i);
                    if(!xVals.contains(info.type)){
                        xVals.add(info.type);
                    }
                    // x is the type's index in first-seen order across all rows, and y is the
                    // element's position in its own row plus one; the map key is not used.
                    // Example: if the third element of a row (i=2) has the second type seen
                    // overall, its bubble sits at x=2, y=3.
                    int xPosition = xVals.indexOf(info.type);
                    // Bubble size is info.value, the icon is a ColorDrawable of info.color, and
                    // info rides along as entry data. Color.parseColor throws
                    // IllegalArgumentException on a malformed colour.
                    BubbleEntry bubbleEntry = new BubbleEntry(xPosition ,i+1,info.value,new ColorDrawable(Color.parseColor(info.color)),info);
                    values.add(bubbleEntry);
                }
            }
        }
        // A single unlabelled data set holds every bubble; the legend is disabled in initCharts.
        BubbleDataSet dataSet = new BubbleDataSet(values,null);
        dataSet.setDrawIcons(true);
        dataSet.setDrawValues(true);
        ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BubbleData bubbleData = new BubbleData(dataSets);
        bubbleData.setDrawValues(true);
        bubbleData.setValueTextSize(8f);
        bubbleData.setValueTextColor(Color.parseColor("#333333"));
        bubbleData.setHighlightCircleWidth(1.5f);
        // Maps each integer x back to its type name in xVals.
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
        mChart.setData(bubbleData);
        mChart.invalidate();
    }
}
