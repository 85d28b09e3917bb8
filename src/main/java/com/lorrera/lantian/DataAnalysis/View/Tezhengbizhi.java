/*
 * Shows, for one grid and time range, a combined chart of AQI bars with the PM2.5/PM10 and SO2/NO2
 * ratio lines, plus coloured legend chips under it and a marker on tap. The constructor stores the
 * query arguments, builds the chart and chips, then posts the request. The success callback stores
 * the returned array in sourceArray and rebuilds the chart from that same array. Each chart
 * entry's x is its row index in that array, which is how showLineMarkView finds the row behind a
 * tapped bar or point. Until a successful reply arrives, sourceArray is empty and a tap shows no
 * marker.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tezhengbizhi extends FrameLayout {

    CombinedChart combinedChart;
    /**
     * Rows of the last successful reply. It starts empty so showLineMarkView can test its size
     * before any reply, and each success replaces it whole rather than appending.
     */
    JSONArray sourceArray = new JSONArray();
    /**
     * The three query values are set by the constructor and sent by netRequest as start_time,
     * end_time and grid_id.
     */
    String startTime;
    String endTime;
    String gridID;


    /**
     * initCharts must run before netRequest, because the reply is drawn into combinedChart, which
     * initCharts creates.
     */
    public Tezhengbizhi(Context context,String startTime,String endTime,String gridID) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.gridID = gridID;
        initViews();
        initCharts();
        netRequest();
    }

    private void initViews(){

    }


    /**
     * Stacks the chart first and then the legend chips in this FrameLayout, so the chips are drawn
     * over it. The 30dp bottom margin on the chart leaves the strip where the chips sit.
     */
    private void initCharts(){
        combinedChart = new CombinedChart(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),30));
        combinedChart.setLayoutParams(lp);
        addView(combinedChart);
        updateCombinedChartSetting(combinedChart);

        // The green SO2/NO2 chip is centred at the bottom with no margin. initL2 adds the orange
        // PM2.5/PM10 chip, pushed left by a 60dp right margin, and the AQI chip below is pushed
        // right by a 50dp left margin, so the three sit side by side with green in the middle. The
        // chip colours match the data sets in updateChartData: 0XFF00FF00 for SO2/NO2, colorOrange
        // for PM2.5/PM10 and Main_blue for the AQI bars.
        LinearLayout Llayout = new LinearLayout(getContext());
        Llayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        Llayout.setLayoutParams(llp);
        Llayout.setBackground(ShapeBuilder.create().Solid(0XFF00FF00).Radius(Tool.dip2px(getContext(),3)).build());
        addView(Llayout);

        TextView tv1 = new TextView(getContext());
        tv1.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv1.setTextSize(12);
        tv1.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),"so2"));
        tv1.setTextColor(Color.WHITE);
        Llayout.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv2.setTextSize(12);
        tv2.setText("/");
        tv2.setTextColor(Color.WHITE);
        Llayout.addView(tv2);

        TextView tv3 = new TextView(getContext());
        tv3.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv3.setTextSize(12);
        tv3.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),"no2"));
        tv3.setTextColor(Color.WHITE);
        Llayout.addView(tv3);

        initL2();

        TextView tv4 = new TextView(getContext());
        FrameLayout.LayoutParams llparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        llparam.setMargins(Tool.dip2px(getContext(),50),0,0,0);
        llparam.gravity = Gravity.CENTER | Gravity.BOTTOM;
        tv4.setLayoutParams(llparam);
        tv4.setTextSize(12);
        tv4.setText(" AQI ");
        tv4.setTextColor(Color.WHITE);
        tv4.setBackground(ShapeBuilder.create().Solid(getResources().getColor(R.color.Main_blue)).Radius(Tool.dip2px(getContext(),3)).build());
        addView(tv4);

        // A tap on any bar or line point rebuilds the marker for that entry. onNothingSelected
        // does nothing, so the last marker set stays on the chart.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e);
            }

            @Override
            public void onNothingSelected() { }

        });


    }

    /**
     * Builds the orange PM2.5/PM10 chip the same way as the green one. It is added to the
     * FrameLayout itself, not to the green chip's row, so its own gravity and margin place it.
     */
    private void initL2(){
        LinearLayout Llayout = new LinearLayout(getContext());
        Llayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0,0,Tool.dip2px(getContext(),60),0);
        llp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        Llayout.setLayoutParams(llp);
        Llayout.setBackground(ShapeBuilder.create().Solid(getResources().getColor(R.color.colorOrange)).Radius(Tool.dip2px(getContext(),3)).build());
        addView(Llayout);

        TextView tv1 = new TextView(getContext());
        tv1.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv1.setTextSize(12);
        tv1.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),"pm25"));
        tv1.setTextColor(Color.WHITE);
        Llayout.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv2.setTextSize(12);
        tv2.setText("/");
        tv2.setTextColor(Color.WHITE);
        Llayout.addView(tv2);

        TextView tv3 = new TextView(getContext());
        tv3.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        tv3.setTextSize(12);
        tv3.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),"pm10"));
        tv3.setTextColor(Color.WHITE);
        Llayout.addView(tv3);
    }


    /**
     * The left axis carries the AQI bars and the right axis the two ratio lines, as chosen by
     * setAxisDependency in updateChartData. Both axes start at 0, so bars and lines share a
     * baseline, and only the left axis draws grid lines.
     */
    public void updateCombinedChartSetting(CombinedChart chart){
        chart.setNoDataText("暂无数据");
        chart.setBackgroundColor(Color.TRANSPARENT);  // 背景颜色

        chart.setScaleEnabled(true); // X,Y 双方向缩放
        chart.setDoubleTapToZoomEnabled(false); // 禁止双击缩放
        chart.setDragEnabled(true); // 可以拖动

        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisLineWidth(1f); //x轴线宽度
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//将X轴显示在底部
        xAxis.setDrawGridLines(false);// 不绘制网格线
        xAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));  //x轴text颜色
        xAxis.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue)); //x轴颜色
        // Bars are centred on whole x values. With bar width 0.5 the first bar spans -0.25 to
        // 0.25, so a minimum of 0 would cut off its left half.
        xAxis.setAxisMinimum(-0.5f);  //X轴最小值


        YAxis yLeft = chart.getAxisLeft();  // 左侧Y轴
        yLeft.setAxisMinimum(0f);           //Y轴最小值
        yLeft.setDrawZeroLine(true);        //是否绘制Y轴上0值线
        yLeft.setInverted(false);
        yLeft.setAxisLineWidth(1f);
        yLeft.setAxisLineColor(Color.TRANSPARENT);
        yLeft.setLabelCount(5,false);
        yLeft.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);  // y轴数据在外侧
        yLeft.setGridColor(getResources().getColor(R.color.Gray_f0));  //设置y轴网格颜色
        yLeft.setGridLineWidth(1f);   //网格线宽度
        yLeft.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));        //y 轴文字大小


        YAxis yRight = chart.getAxisRight();  // 右侧Y轴
        yRight.setAxisMinimum(0f);           //Y轴最小值
        yRight.setInverted(false);
        yRight.setAxisLineWidth(1f);
        yRight.setAxisLineColor(Color.TRANSPARENT);
        yRight.setLabelCount(5,false);
        yRight.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        yRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);  // y轴数据在外侧
        yRight.setGridColor(Color.TRANSPARENT);  //设置y轴网格颜色
        yRight.setGridLineWidth(0f);   //网格线宽度
        yRight.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));         // y轴文字大小

        // 图例设置
        Legend legend = chart.getLegend();
        // The legend is off because the coloured chips built in initCharts name the three series.
        legend.setEnabled(false);

        Description des = chart.getDescription();
        des.setEnabled(false);

    }


    /**
     * Builds a new marker on every tap and fills it from the reply row at the tapped entry's x.
     * This works for bar and line entries alike, because updateChartData gives every set the same
     * x = row index. For example, tapping the third bar (x = 2.0) reads sourceArray row 2.
     */
    private void showLineMarkView(Entry en){
        MarkerView markerView = new MarkerView(combinedChart.getContext(), R.layout.duibi_markview);
        View contentView = markerView.getRootView();
        TextView time = (TextView) contentView.findViewById(R.id.time);
        TextView pname = (TextView) contentView.findViewById(R.id.Pname);
        TextView value1 = (TextView) contentView.findViewById(R.id.value1);
        TextView value2 = (TextView) contentView.findViewById(R.id.value2);
        TextView value3 = (TextView) contentView.findViewById(R.id.value3);

        // Before any successful reply there is no row to show, so no marker is set and the tap
        // shows nothing.
        if(sourceArray.size() == 0){
            return;
        }

        // The cast truncates rather than rounds. Entries exist only at whole x values, so it gives
        // the row index exactly.
        JSONObject point = sourceArray.getJSONObject((int)en.getX());
        time.setText(point.getString("gmt_time_text"));
        value1.setText("AQI： " + point.getString("aqi"));
        value2.setText("PM2.5/PM10：" + point.getString("pm25_pm10_ratio"));
        value3.setText("SO2/NO2：" + point.getString("so2_no2_ratio"));

        // The marker needs the chart to position itself. setMarker replaces the marker from any
        // earlier tap.
        markerView.setChartView(combinedChart);
        combinedChart.setMarker(markerView);
    }



    /**
     * 网络请求
     */
    private void netRequest() {
        //设置参数
        String url = URLManager.getTezhengbizhiURL();
        // Posts the stored range and grid once per view. The reply is parsed as a map whose
        // error_msg must equal "success" and whose data holds the row array.
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        params.put("grid_id",gridID);
        RequestManager.getInstance(getContext()).requestPostByAsyn(url, params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object objResult) {
                // A non-success error_msg and a failed request both show the same short toast, and
                // leave the chart and sourceArray as they were.
                Map resultMap = JSON.parseObject(objResult.toString(), new TypeReference<Map<String, Object>>() {});
                if(resultMap.get("error_msg").equals("success")){
                    // sourceArray and the chart are fed the same array, which keeps marker rows
                    // and chart x indexes in step.
                    sourceArray = (JSONArray)resultMap.get("data");
                    updateChartData((JSONArray)resultMap.get("data"));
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


    /**
     * Turns row i into the x label gmt_time_chart and three entries at x = i: the PM2.5/PM10
     * ratio, the SO2/NO2 ratio and an AQI bar. It then rebuilds the chart data from scratch, so
     * rows are drawn in array order.
     */
    private void updateChartData(JSONArray array){
        ArrayList<String> xVals = new ArrayList<String>(); //对应的TimeText
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            xVals.add(obj.get("gmt_time_chart").toString());
            yVals1.add(new Entry(i,obj.getFloat("pm25_pm10_ratio")));
            yVals2.add(new Entry(i,obj.getFloat("so2_no2_ratio")));
            yVals3.add(new BarEntry(i,obj.getFloat("aqi")));
        }

        // Drops the previous data before the new sets are attached, so old and new rows never mix.
        combinedChart.clear();

        // 按数据量调整最小横向缩放比例
        float xScale = (float)xVals.size() / 6;
        // Limits zoom-out so that about six rows fill the width. For example, 24 rows give xScale
        // 4, so the view shows at most 24 / 4 = 6 bars and the rest is reached by dragging. 3 rows
        // give 0.5, which is raised to 1, so the chart is never zoomed out past full width.
        if(xScale<1){
            xScale = 1;
        }
        // fitScreen first resets any zoom left from earlier data, then the new minimum is applied.
        combinedChart.fitScreen();
        combinedChart.getViewPortHandler().setMinimumScaleX(xScale);



        LineDataSet setComp1 = new LineDataSet(yVals1, "PM2.5/PM10");
        setComp1.setDrawValues(false);// 设置 不显示数值
        setComp1.setHighlightEnabled(true);
        setComp1.setColor(getResources().getColor(R.color.colorOrange));
        setComp1.setDrawCircles(false);
        setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);// 设置曲线样式//曲线样式
        setComp1.setDrawFilled(false);// 设置 不绘制阴影
        setComp1.setFillColor(getResources().getColor(R.color.Main_lightBlue));
        // The highlight line has zero width and a transparent colour, so a tap shows only the
        // marker, not a crosshair.
        setComp1.setHighlightLineWidth(0f);
        // Both ratio lines use the right axis, so they are scaled apart from the AQI bars on the
        // left.
        setComp1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        setComp1.setHighLightColor(Color.TRANSPARENT);

        LineDataSet setComp2 = new LineDataSet(yVals2, "SO2/NO2");
        setComp2.setDrawValues(false);// 设置 不显示数值
        setComp2.setHighlightEnabled(true);
        setComp2.setColor(0XFF00FF00);
        setComp2.setDrawCircles(true);
        setComp2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);// 设置曲线样式//曲线样式
        setComp2.setDrawFilled(false);// 设置 不绘制阴影
        setComp2.setFillColor(getResources().getColor(R.color.Main_lightBlue));
        setComp2.setHighlightLineWidth(0f);
        setComp2.setHighLightColor(Color.TRANSPARENT);
        setComp2.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(setComp1);
        sets.add(setComp2);


        LineData lineData = new LineData(sets);



        BarDataSet barDataSet = new BarDataSet(yVals3,"AQI");
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setColor(getResources().getColor(R.color.Main_blue));
        ArrayList<IBarDataSet> sets1 = new ArrayList<IBarDataSet>();
        sets1.add(barDataSet);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData barData = new BarData(sets1);
        // Bar width is in x units, so 0.5 fills half of each index slot and leaves a gap between
        // neighbouring bars.
        barData.setBarWidth(0.5f);


        CombinedData combinedData = new CombinedData();
        // Label i of xVals is shown at x = i, matching the entries' x values.
        combinedChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
        combinedData.setData(barData);
        combinedData.setData(lineData);



        combinedChart.setData(combinedData);
        // A 1 ms X animation, which makes the chart draw the new data almost at once.
        combinedChart.animateX(1);
    }




}
