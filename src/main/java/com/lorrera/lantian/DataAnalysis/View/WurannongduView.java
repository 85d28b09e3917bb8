/*
 * Shows, for one grid and time range, a line chart of one pollutant at a time, picked from a row
 * of seven tabs above the chart. lastBtn is the selected tab, and its tag is the index into
 * nameArray. netRequest sends that name as pollutant_type, and showLineMarkView uses it for the
 * marker's pollutant name. A tab click recolours the tabs, moves lastBtn and posts a new request;
 * a reply is drawn only if its tab is still selected, and then replaces sourceArray and the chart
 * data together. Entries sit at x = row index, so a tapped point maps back to its row.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WurannongduView extends LinearLayout {
    LineChart lineChart;
    /**
     * Tab order: each tab's tag is its index here, and the name at that index is sent as
     * pollutant_type.
     */
    String[] nameArray = {"aqi","pm25","pm10","so2","no2","o3","co"};
    /**
     * The selected tab, first set to the "aqi" tab in initViews. It must exist before netRequest
     * reads its tag.
     */
    TextView lastBtn;
    /**
     * Rows of the last reply that was drawn; empty until the first successful reply.
     */
    JSONArray sourceArray = new JSONArray();
    String startTime;
    String endTime;
    String gridID;


    /**
     * initViews must come before netRequest, because netRequest reads lastBtn, which initViews
     * sets; the first request is therefore for aqi.
     */
    public WurannongduView(Context context,String startTime,String endTime,String gridID) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.gridID = gridID;
        initViews();
        netRequest();
        initCharts();
    }

    /**
     * Adds a 20dp tab row across the top with seven tabs of equal width (width 0, weight 1).
     */
    private void initViews(){
        setOrientation(VERTICAL);
        LinearLayout LLayout = new LinearLayout(getContext());
        LLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(),20)));
        addView(LLayout);

        OnClickListener clickable = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked tab turns blue and the previous one grey. Clicking the tab that is
                // already selected keeps it blue and still sends a new request.
                TextView tv = (TextView)v;
                tv.setTextColor(getResources().getColor(R.color.Main_blue));
                if(lastBtn != tv){
                    lastBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                }
                lastBtn = tv;

                netRequest();
            }
        };


        for(int i=0;i<nameArray.length;i++){
            TextView tv = new TextView(getContext()) ;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // aqi and co get 12dp for both size arguments, while the other names get a smaller 8dp
            // second size.
            if(nameArray[i].equals("aqi") || nameArray[i].equals("co") ){
                tv.setText(Tool.getAttributeText(Tool.dip2px(getContext(),12),Tool.dip2px(getContext(),12),nameArray[i]));
            }else{
                tv.setText(Tool.getAttributeText(Tool.dip2px(getContext(),12),Tool.dip2px(getContext(),8),nameArray[i]));
            }

            tv.setGravity(Gravity.CENTER);
            if(i==0){
                tv.setTextColor(getResources().getColor(R.color.Main_blue));
                lastBtn = tv;
            }else{
                tv.setTextColor(getResources().getColor(R.color.Text_darkGray));
            }
            // The tag is the nameArray index that netRequest and showLineMarkView read back
            // through lastBtn.
            tv.setTag(i);
            tv.setOnClickListener(clickable);
            tv.setLayoutParams(layoutParams);
            LLayout.addView(tv);
        }
    }

    private void initCharts(){
        lineChart = new LineChart(getContext());
        // With MATCH_PARENT height after the 20dp tab row, the chart takes the rest of the height.
        lineChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(lineChart);
        updateLineChartSetting(lineChart);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e);
            }

            @Override
            public void onNothingSelected() { }

        });
    }

    public void updateLineChartSetting(LineChart chart){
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



        YAxis yRight = chart.getAxisRight();      // 右侧Y轴
        // Only the left axis is shown. It starts at 0, and the legend and description are also
        // off.
        yRight.setEnabled(false);                 // 关闭右侧Y轴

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


        // 图例设置
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        Description des = chart.getDescription();
        des.setEnabled(false);
    }


    /**
     * Fills the marker from the row at the tapped x, adding the selected tab's pollutant name and
     * the row's value and primary_pollutant.
     */
    private void showLineMarkView(Entry en){
        MarkerView markerView = new MarkerView(lineChart.getContext(), R.layout.duibi_markview);
        View contentView = markerView.getRootView();
        TextView time = (TextView) contentView.findViewById(R.id.time);
        TextView pname = (TextView) contentView.findViewById(R.id.Pname);
        TextView value1 = (TextView) contentView.findViewById(R.id.value1);
        TextView value2 = (TextView) contentView.findViewById(R.id.value2);
        TextView value3 = (TextView) contentView.findViewById(R.id.value3);

        // Before any successful reply there is no row to show, so no marker is set.
        if(sourceArray.size() == 0){
            return;
        }

        // Entries were created at x = row index, so the truncating cast yields the row.
        JSONObject point = sourceArray.getJSONObject((int)en.getX());
        time.setText(point.getString("gmt_time_text"));
        pname.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),nameArray[(int)lastBtn.getTag()]));
        value1.setText("数值： " + point.get("value").toString());
        value2.setText("首要污染物：");
        value3.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),6),point.getString("primary_pollutant")));

        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
    }


    /**
     * 网络请求
     */
    private void netRequest() {
        //设置参数
        String url = URLManager.getWurannongduURL();
        // Posts the range, the grid and the selected tab's pollutant name. Each click sends a new
        // request; earlier requests are not cancelled.
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        params.put("grid_id",gridID);
        params.put("pollutant_type",nameArray[(int)lastBtn.getTag()]);
        // Snapshot of the tab this request is for. For example, click pm25 and then so2 before the
        // pm25 reply arrives: lastBtn is the so2 tab when that reply comes, so it is dropped while
        // the so2 reply is drawn.
        final TextView requestedBtn = lastBtn;
        RequestManager.getInstance(getContext()).requestPostByAsyn(url, params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object objResult) {
                // An answer for a tab that is no longer selected is dropped.
                if(requestedBtn != lastBtn){
                    return;
                }
                Map resultMap = JSON.parseObject(objResult.toString(), new TypeReference<Map<String, Object>>() {});
                // On success the array becomes both sourceArray and the chart data; any other
                // outcome shows a toast and keeps the old chart.
                if(resultMap.get("error_msg").equals("success")){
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
     * Turns row i into the x label gmt_time_chart and one entry (i, value), then rebuilds the
     * chart from scratch.
     */
    private void updateChartData(JSONArray array){
        ArrayList<String> xVals = new ArrayList<String>(); //对应的TimeText
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            xVals.add(obj.get("gmt_time_chart").toString());
            yVals.add(new Entry(i,obj.getFloat("value")));
        }

        lineChart.clear();

        // 按数据量调整最小横向缩放比例
        float xScale = (float)xVals.size() / 9;
        // Limits zoom-out to about nine rows per width: 27 rows give 3, while 5 rows give 0.56,
        // which is raised to 1.
        if(xScale<1){
            xScale = 1;
        }
        // Resets the zoom from the previous pollutant's data before the new minimum is applied.
        lineChart.fitScreen();
        lineChart.getViewPortHandler().setMinimumScaleX(xScale);



        // A null label is harmless here because the legend is disabled.
        LineDataSet set1 = new LineDataSet(yVals, null);

        set1.setDrawValues(false);// 设置 不显示数值
        set1.setHighlightEnabled(true);
        set1.setColor(getResources().getColor(R.color.Main_lightBlue));
        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);// 设置曲线样式//曲线样式
        set1.setDrawFilled(true);// 绘制填充
        set1.setFillColor(getResources().getColor(R.color.Main_lightBlue));
        set1.setHighlightLineWidth(0f);
        // With an invisible highlight line, a tap shows only the marker.
        set1.setHighLightColor(Color.TRANSPARENT);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(set1);
        LineData lineData = new LineData(sets);
        // Label i is shown at x = i, matching the entries.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals)); //x轴对应的值
        lineData.setValueTextColor(Color.TRANSPARENT);
        lineChart.setData(lineData);
        // A 1 ms X animation, which makes the chart draw the new data almost at once.
        lineChart.animateX(1);
    }





}
