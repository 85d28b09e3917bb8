/*
 * Shows a selected station's or city's historical pollutant readings in a line chart, and its
 * temperature, wind and humidity in a combined chart, with a month calendar view for the monthly
 * step. onCreate sets micro or standard mode, and initViews builds the charts, pollutant tabs,
 * time-step buttons and selector sheet, then starts the list requests. Pickers return through
 * onActivityResult, which updates currentStationID and topBtn and calls netRequest. netRequest
 * builds its parameters from the current station, rangeType, the selected tab and step, then sends
 * step-3 data to monthView and everything else to sourceArray and both charts. The marker code
 * indexes sourceArray by entry x.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.github.mikephil.charting.charts.LineChart;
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
import com.lorrera.lantian.Common.AllCity_MarkStationSelectAC;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.MarkStationSelectAC;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.Common.PopSheet;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.MonthView;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryReviewAC extends BaseActivity{

    /**
     * Weather chart: a temperature line on the right axis, a constant-height line carrying
     * wind-direction icons, and humidity bars. initCombinedChart creates it and
     * updateCombinedChart refills it.
     */
    CombinedChart combinedChart;

    /**
     * Plots the selected pollutant's "value" per row of sourceArray, with x equal to the row
     * index.
     */
    LineChart lineChart;

    /**
     * Shows the current station or city name. onActivityResult compares returned names against
     * this text to skip reloading the same selection, and the pickers receive it as the current
     * entry.
     */
    TextView topBtn;

    /**
     * Visible only for time step 3. Every request sends its monthStr as month_str, and each
     * pollutant tab click sets its currentPoluutionStr.
     */
    MonthView monthView;
    /**
     * Holds the pollutant tabs generated in initViews. lastBtn is the selected tab, and its
     * Integer tag indexes nameArray. lastTimeBtn is the selected step button, and its tag (1, 2 or
     * 3) is sent as step_type.
     */
    LinearLayout pollutionView;
    TextView lastBtn;
    TextView lastTimeBtn;
    LinearLayout tiemBgView;
    TextView timeType1;
    TextView timeType2;
    TextView timeType3;
    /**
     * Two-option sheet, used only in standard mode, that opens the city picker (request 4000) or
     * the station picker (request 5000).
     */
    PopSheet popSheet;

    /**
     * Order matters: tab i gets tag i, so a tab's tag picks its pollutant_type here. For example,
     * tag 3 gives "so2".
     */
    String[] nameArray = new String[]{"aqi","pm25","pm10","so2","no2","o3","co"};

    /**
     * Set once in onCreate. It chooses the picker topBtn opens, the initial list request, the
     * request keys and the history URL.
     */
    boolean isMicro = false;
    /**
     * Starts as "0" and is replaced by the saved city code, the first micro station, or a picker
     * result. In standard mode with rangeType 1, netRequest parses it as an int.
     */
    public String currentStationID = "0";
    /**
     * Set to 1 by a city-picker result and to 2 by a station-picker result. netRequest forces it
     * to 2 in micro mode.
     */
    public Integer rangeType = 1;

    /**
     * Filled by netRequestForMicrostationList and handed to MicroStationListSelectAC.
     */
    JSONArray microStationArray = new JSONArray();
    /**
     * Rows from the latest non-month response. Both chart builders use row i as x = i, and
     * showLineMarkView reads the row back by entry x, so all three rely on the same order.
     */
    JSONArray sourceArray = new JSONArray();

    /**
     * Filled by the station and city list requests and passed as "data" to the pickers. It stays
     * empty until those requests succeed.
     */
    JSONArray markStationArray = new JSONArray();
    JSONArray cityssArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_history_review_ac);

        // Hidden at start because the initially selected step is timeType1, which is not the month
        // step.
        monthView = (MonthView) this.findViewById(R.id.monthView);
        monthView.setVisibility(View.GONE);

        // Only an exact match of this title selects standard mode, and any other title selects
        // micro mode.
        if (this.getIntent().getStringExtra("title").equals("标站")){
            isMicro = false;
        }else{
            isMicro = true;
        }

        // Runs after isMicro is set, because initViews uses it to choose which lists to fetch and
        // whether to load at once.
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Micro station picker result. It arrives as a serialized HashMap with station_name and
        // station_id.
        if (requestCode == 2000 && resultCode ==2001){

            HashMap result = (HashMap)data.getSerializableExtra("result");
            String stationName = result.get("station_name").toString();
            // Picking the name already shown returns before netRequest, so nothing reloads.
            if (stationName.equals(topBtn.getText())){
                return;
            }
            currentStationID = result.get("station_id").toString();
            topBtn.setText(stationName);

        }

        // City picker result. rangeType becomes 1 before the duplicate-name check, so it changes
        // even when the method returns early.
        if (requestCode == 4000 && resultCode == 4001){
            rangeType =1;
            HashMap result = (HashMap)data.getSerializableExtra("result");

            // This picker returns "text" and "id" rather than the station_name and station_id
            // keys.
            String stationName = result.get("text").toString();
            if (stationName.equals(topBtn.getText())){
                return;
            }
            currentStationID = result.get("id").toString();
            topBtn.setText(stationName);
        }

        if (requestCode == 5000 && resultCode ==5001){
            // Station picker result. rangeType becomes 2 so netRequest sends the id as a string.
            rangeType =2;
            HashMap result = (HashMap)data.getSerializableExtra("result");

            String stationName = result.get("station_name").toString();
            if (stationName.equals(topBtn.getText())){
                return;
            }

            currentStationID = result.get("station_id").toString();
            topBtn.setText(stationName);
        }
        // Reached for any request or result code that did not return early, for example a
        // cancelled picker, and it reloads with the current selection.
        this.netRequest();
    }

    private void initViews(){
        topBtn = (TextView)this.findViewById(R.id.topBtn);
        // The charts must exist before any request callback calls updateChart or
        // updateCombinedChart.
        this.initCombinedChart();
        this.initLineChart();

        popSheet = new PopSheet(this,this.getWindowManager());
        popSheet.btn1.setText("选择城市");
        popSheet.btn2.setText("选择站点");

        // Opens the city picker with the cached city list. Request code 4000 pairs with the
        // 4000/4001 branch in onActivityResult.
        popSheet.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryReviewAC.this,AllCity_MarkStationSelectAC.class);
                intent.putExtra("titleStr","选择城市");
                intent.putExtra("data",cityssArray);
                intent.putExtra("currentCity",topBtn.getText().toString());
                startActivityForResult(intent,4000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
                popSheet.dismiss();
            }
        });
        // Opens the station picker with the cached station list under request code 5000, which
        // onActivityResult handles by setting rangeType 2.
        popSheet.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryReviewAC.this,MarkStationSelectAC.class);
                intent.putExtra("data",markStationArray);
                intent.putExtra("currentStation",topBtn.getText().toString());
                startActivityForResult(intent,5000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
                popSheet.dismiss();
            }
        });
        // Micro mode goes straight to the micro station picker (code 2000) and passes topBtn's
        // text under the currentStationID key. Standard mode shows the two-option sheet at the
        // bottom of mainView.
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMicro){
                    Intent intent = new Intent(HistoryReviewAC.this,MicroStationListSelectAC.class);
                    intent.putExtra("microStationArray",microStationArray);
                    intent.putExtra("currentStationID",topBtn.getText());
                    startActivityForResult(intent,2000);
                    overridePendingTransition(R.anim.push_in, R.anim.push_out);

                }else{

                    popSheet.showAtLocation((View) HistoryReviewAC.this.findViewById(R.id.mainView), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Closes the screen with the reverse of the push animation used to open the pickers.
        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryReviewAC.this.finish();
                HistoryReviewAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        tiemBgView = (LinearLayout)this.findViewById(R.id.timebgView);
        // Rounded translucent white background with a 10dp corner radius behind the time-step
        // buttons.
        GradientDrawable gd = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorAlphaWhite))
                .Radius(Tool.dip2px(this,10))
                .build();
        tiemBgView.setBackground(gd);

        pollutionView = (LinearLayout)this.findViewById(R.id.pollutionView);

        // Shared by all pollutant tabs. It greys the previous tab, whitens the tapped one, stores
        // it as lastBtn, tells monthView the pollutant from the tab's tag, and reloads.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tabBtn = (TextView) view;

                lastBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                tabBtn.setTextColor(Color.WHITE);
                lastBtn = tabBtn;

                monthView.currentPoluutionStr = nameArray[(Integer) lastBtn.getTag()];
                HistoryReviewAC.this.netRequest();
            }
        };

        // Builds one equal-weight tab per nameArray entry, in array order, inside pollutionView.
        for (int i = 0; i < nameArray.length; i++) {
            TextView tab = new TextView(pollutionView.getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            // "aqi" and "co" pass 12dp for both sizes to Tool.getAttributeText, and the other
            // names pass 8dp as the second size.
            if (nameArray[i].equals("aqi") || nameArray[i].equals("co") ) {
                tab.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,12),nameArray[i]));
            }else{
                tab.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),nameArray[i]));
            }

            tab.setGravity(Gravity.CENTER);

            // The first tab starts selected, so lastBtn is non-null before any click or request
            // reads its tag.
            if (i == 0) {
                tab.setTextColor(Color.WHITE);
                lastBtn = tab;
            } else {
                tab.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
            }
            tab.setTag(i);

            tab.setOnClickListener(click);
            tab.setLayoutParams(params);

            pollutionView.addView(tab);
        }

        // The tags 1, 2 and 3 are sent as step_type. timeType1 starts as lastTimeBtn, so the first
        // load uses step 1.
        timeType1 = (TextView)this.findViewById(R.id.timeTpye1);
        timeType1.setTag(1);
        lastTimeBtn = timeType1;
        timeType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType1.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType1;
                // Steps 1 and 2 hide monthView and step 3 shows it, matching how netRequest routes
                // step-3 data to monthView.
                monthView.setVisibility(View.GONE);

                HistoryReviewAC.this.netRequest();
            }
        });

        timeType2 = (TextView)this.findViewById(R.id.timeTpye2);
        timeType2.setTag(2);
        timeType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType2.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType2;
                monthView.setVisibility(View.GONE);

                HistoryReviewAC.this.netRequest();
            }
        });

        timeType3 = (TextView)this.findViewById(R.id.timeTpye3);
        timeType3.setTag(3);
        timeType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType3.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType3;
                monthView.setVisibility(View.VISIBLE);

                HistoryReviewAC.this.netRequest();
            }
        });

        // Micro mode waits for the station list, whose callback picks the first station and loads.
        // Standard mode fetches both picker lists and loads at once with the saved city and city
        // code, using rangeType's default of 1.
        if (isMicro){
            this.netRequestForMicrostationList();
        }else{
            this.netRequestForAllCityList();
            this.netRequestForStationList();

            String city = Tool.getPreferencesWithKey("CURRENT_CITY");
            topBtn.setText(city);
            currentStationID = Tool.getPreferencesWithKey("CURRENT_CITYCODE");
            netRequest();
        }
    }
    /**
     * Posts an empty map. On success it caches the list, and if the list is non-empty it makes the
     * first station current and loads its history. An empty list leaves topBtn unchanged and
     * triggers no load. The failure callback does nothing.
     */
    private void netRequestForMicrostationList(){
        HashMap<String,Object> map = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmicroStationSelectListURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                Map result = JSON.parseObject(data.toString(), new TypeReference<Map<String,Object>>(){});
                if (result.get("error_msg").equals("success")){
                    JSONArray array = (JSONArray)result.get("data");
                    microStationArray = array;
                    if (array.size()>0){
                        JSONObject obj = array.getJSONObject(0);
                        topBtn.setText(obj.getString("station_name"));
                        currentStationID = obj.getString("station_id");
                        netRequest();
                    }
                }else{
                    Toast.makeText(HistoryReviewAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
    /**
     * Only caches the city list for the picker and starts no history load. A failed request leaves
     * cityssArray empty.
     */
    private void netRequestForAllCityList(){

        HashMap<String,Object> map = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getAllCityList(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                Map result = JSON.parseObject(data.toString(), new TypeReference<Map<String,Object>>(){});
                if (result.get("error_msg").equals("success")){
                    cityssArray = (JSONArray)result.get("data");
                }else{
                    Toast.makeText(HistoryReviewAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
    /**
     * Only caches the station list for the station picker, with no reload. A failed request leaves
     * markStationArray empty.
     */
    private void netRequestForStationList(){

        HashMap<String,Object> map = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmarkStationListURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                Map result = JSON.parseObject(data.toString(), new TypeReference<Map<String,Object>>(){});
                if (result.get("error_msg").equals("success")){
                    markStationArray = (JSONArray)result.get("data");
                }else{
                    Toast.makeText(HistoryReviewAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
    /**
     * First closes any picker that is the current activity, checking each of the three picker
     * classes against the top in turn. It then shows the loading view and posts the history query.
     */
    public void netRequest(){

        if (APPACManager.getAppManager().currentActivity().getClass() == MicroStationListSelectAC.class){
            APPACManager.getAppManager().finishActivity(MicroStationListSelectAC.class);
        }
        if (APPACManager.getAppManager().currentActivity().getClass() == MarkStationSelectAC.class){
            APPACManager.getAppManager().finishActivity(MarkStationSelectAC.class);
        }
        if (APPACManager.getAppManager().currentActivity().getClass() == AllCity_MarkStationSelectAC.class){
            APPACManager.getAppManager().finishActivity(AllCity_MarkStationSelectAC.class);
        }

        LodingView.shared().show();

        HashMap<String,Object> map = new HashMap<>();
        // Micro requests always use rangeType 2 and the station_id key. Standard requests use
        // "id", sent as an int for rangeType 1, so "320100" is sent as 320100, and as the raw
        // string otherwise.
        if (isMicro){
            rangeType = 2;
            map.put("station_id",currentStationID);
            map.put("month_str",monthView.monthStr);
            map.put("range_type",rangeType);
            // The tab tag maps to a pollutant name. For example, tag 0 sends "aqi".
            map.put("pollutant_type",nameArray[(Integer)lastBtn.getTag()]);
            map.put("step_type",lastTimeBtn.getTag());
        }else{
            if (rangeType == 1){
                map.put("id",Integer.parseInt(currentStationID));
            }else{
                map.put("id",currentStationID);
            }
            map.put("month_str",monthView.monthStr);
            map.put("range_type",rangeType);
            map.put("pollutant_type",nameArray[(Integer)lastBtn.getTag()]);
            map.put("step_type",lastTimeBtn.getTag());
        }
        // isMicro selects the history endpoint, which pairs with the differing keys built above.
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getHistoricalReviewURL(isMicro), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                // The loading view is dismissed in both callbacks, so it is never left showing
                // after a response.
                LodingView.shared().dismiss();
                Map result = JSON.parseObject(data.toString(), new TypeReference<Map<String,Object>>(){});
                if (result.get("error_msg").equals("success")){
                    // Step type 3 (as this request sent it) is the month view, so its data goes
                    // only to monthView. sourceArray and both charts keep the previous step's data.
                    if ((Integer)map.get("step_type") ==3){
                        monthView.setData((JSONArray)result.get("data"));
                    }else{
                        sourceArray = (JSONArray)result.get("data");
                        updateChart();
                        updateCombinedChart();
                    }

                }else{
                    // Any error_msg other than "success" shows a toast asking the user to choose a
                    // city or station first, and the charts are left unchanged.
                    Toast.makeText(HistoryReviewAC.this,"请先选择城市或站点!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(HistoryReviewAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Creates the pollutant chart in code and fills chartBgView1 with it. It has only the left
     * axis, starting at 0 with about five labels, and no legend or description. Tapping a point
     * shows a type-1 marker.
     */
    private void initLineChart(){
        final LinearLayout chartBase = (LinearLayout)this.findViewById(R.id.chartBgView1);
        lineChart = new LineChart(chartBase.getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        lineChart.setLayoutParams(param);
        chartBase.addView(lineChart);


        lineChart.setNoDataText("暂无数据");
        //图表的背景色
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        //可拉缩
        lineChart.setScaleEnabled(true);
        // Pinch zoom and dragging stay on, and only double-tap zoom is disabled.
        lineChart.setDoubleTapToZoomEnabled(false);
        // enable dragging 图标可以拖动
        lineChart.setDragEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue));

        YAxis leftAxis = lineChart.getAxisLeft();
        lineChart.getAxisRight().setEnabled(false);

        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setInverted(false);
        leftAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGridColor(getResources().getColor(R.color.Gray_f0));
        leftAxis.setGridLineWidth(1);
        // Axis text size comes from Tool.dip2px of 3 on the application context.
        leftAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));

        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setEnabled(false);

        //设置点击监听
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                HistoryReviewAC.this.showLineMarkView(e,1);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }
    /**
     * Builds a fresh marker from duibi_markview on each tap. Type 1 fills the time, pollutant name
     * and value for lineChart. Type 2 fills the temperature, humidity and wind text for
     * combinedChart. e.getX() is used as the row index because both chart builders set x to the
     * row index.
     */
    private void showLineMarkView(Entry e,Integer types){
        //自定义标注点
        MarkerView markerView = new MarkerView(lineChart.getContext(), R.layout.duibi_markview);

        View rootView = markerView.getRootView();
        TextView time = (TextView) rootView.findViewById(R.id.time);
        TextView Pname = (TextView) rootView.findViewById(R.id.Pname);
        TextView value1 = (TextView) rootView.findViewById(R.id.value1);
        TextView value2 = (TextView) rootView.findViewById(R.id.value2);
        TextView value3 = (TextView) rootView.findViewById(R.id.value3);

        // With no rows the method returns before setMarker, so the chart keeps whatever marker it
        // had.
        if (sourceArray.size() == 0){
            return;
        }
        if (types == 1){
            JSONObject dic = sourceArray.getJSONObject((int) e.getX());
            time.setText(dic.getString("gmt_time_chart"));
            // The pollutant label comes from the currently selected tab, not from the row.
            Pname.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,10),nameArray[(Integer)lastBtn.getTag()]));
            value1.setText("数值  " + dic.get("value").toString());

            // Binding the marker to its chart lets the library position it within that chart's
            // bounds.
            markerView.setChartView(lineChart);

            lineChart.setMarker(markerView);

        }else{
            JSONObject dic = sourceArray.getJSONObject((int) e.getX());
            time.setText(dic.getString("gmt_time_chart"));
            // The marker reads outer_temperature, outer_humidity, winddirection and wind_level
            // from the row, while the chart itself draws the icon from wind_direction_code.
            value1.setText("温度：" + dic.get("outer_temperature").toString());
            value2.setText("湿度：" + dic.get("outer_humidity").toString());
            value3.setText(dic.get("winddirection").toString() + dic.get("wind_level").toString() + "级");

            markerView.setChartView(combinedChart);

            combinedChart.setMarker(markerView);
        }

    }
    /**
     * Builds the weather chart into chartBgView2 with the same gestures and left-axis styling as
     * the line chart. It adds an orange right axis for temperature and turns the legend on so the
     * three labelled data sets are named.
     */
    private void initCombinedChart(){
        final LinearLayout chartBase = (LinearLayout)this.findViewById(R.id.chartBgView2);
        combinedChart = new CombinedChart(chartBase.getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        combinedChart.setLayoutParams(param);
        chartBase.addView(combinedChart);

        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                HistoryReviewAC.this.showLineMarkView(e,2);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        combinedChart.setNoDataText("暂无数据");
        //图表的背景色
        combinedChart.setBackgroundColor(Color.TRANSPARENT);
        //可拉缩
        combinedChart.setScaleEnabled(true);
        combinedChart.setDoubleTapToZoomEnabled(false);
        // enable dragging 图标可以拖动
        combinedChart.setDragEnabled(true);

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setAxisLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue));

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setInverted(false);
        leftAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGridColor(getResources().getColor(R.color.Gray_f0));
        leftAxis.setGridLineWidth(1);
        leftAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));


        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setInverted(false);
        rightAxis.setAxisLineWidth(1);
        // The right axis is fixed at 0 to 60, so temperatures outside that range fall outside the
        // drawn area.
        rightAxis.setAxisMaximum(60);
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        rightAxis.setLabelCount(5, false);
        rightAxis.setTextColor(getResources().getColor(R.color.colorOrange));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));
        combinedChart.getLegend().setEnabled(true);

        combinedChart.getDescription().setEnabled(false);

    }
    /**
     * Rebuilds the pollutant chart from sourceArray. Each row gives an x-axis label from
     * gmt_time_chart and an entry at x = row index with y = "value".
     */
    private void updateChart(){

        ArrayList<String> dates = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0;i<sourceArray.size();i++){
            JSONObject obj = sourceArray.getJSONObject(i);
            dates.add(obj.get("gmt_time_chart").toString());
            values.add(new Entry(i,obj.getFloat("value")));
        }

        // Clears the old data and its highlight before new data is set.
        lineChart.clear();

        // Limits the zoom-out so about nine points are visible. For example, 24 rows give 24 / 9 =
        // 2.67, so 24 / 2.67 = 9 points fit on screen, and fewer than nine rows give 1, which
        // shows the whole series. fitScreen resets any earlier zoom first.
        float xrange = dates.size() / 9.0f;
        if (xrange < 1){
            xrange = 1;
        }
        lineChart.fitScreen();
        lineChart.getViewPortHandler().setMinimumScaleX(xrange);

        LineDataSet set1 = new LineDataSet(values, null);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);
        set1.setColor(getResources().getColor(R.color.Main_blue));//线条颜色
        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawFilled(true);
        set1.setFillColor(getResources().getColor(R.color.Main_blue));
        set1.setHighlightLineWidth(0);
        set1.setHighLightColor(Color.TRANSPARENT);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        XAxis xAxis = lineChart.getXAxis();
        // Maps each integer x back to its row's time label, because x is the row index.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));

        data.setValueTextColor(Color.TRANSPARENT);
        // set data
        lineChart.setData(data);
        // A 1 ms animation, which just triggers an almost immediate redraw of the new data.
        lineChart.animateX(1);

    }
    /**
     * Rebuilds the weather chart from sourceArray with x = row index for every set. Temperature
     * and humidity become 0 when their key is missing, and every wind entry sits at y = 90 and
     * carries the icon for the row's wind_direction_code.
     */
    private void updateCombinedChart(){
        ArrayList<String> dates = new ArrayList<>();

        ArrayList<Entry> values1 = new ArrayList<>();

        ArrayList<Entry> values2 = new ArrayList<>();

        ArrayList<BarEntry> values3 = new ArrayList<>();

        for (int i = 0;i<sourceArray.size();i++){
            JSONObject obj = sourceArray.getJSONObject(i);
            dates.add(obj.get("gmt_time_chart").toString());

            if (obj.containsKey("outer_temperature")){
                values1.add(new Entry(i,obj.getFloatValue("outer_temperature")));
            }else{
                values1.add(new Entry(i,0));
            }

            // Wind entries are fixed at y = 90 on the left axis, so the line only positions its
            // icons. wind_direction_code must be present because toString is called on it.
            values2.add(new Entry(i,90,getResources().getDrawable(getDerictionImage(obj.get("wind_direction_code").toString()))));

            if (obj.containsKey("outer_humidity")){

                values3.add(new BarEntry(i, obj.getFloatValue("outer_humidity")));
            }else{

                values3.add(new BarEntry(i,0));
            }

        }
        combinedChart.clear();
        // Uses the same roughly-nine-points-visible zoom limit as updateChart.
        float xrange = dates.size() / 9.0f;
        if (xrange < 1){
            xrange = 1;
        }
        combinedChart.fitScreen();
        combinedChart.getViewPortHandler().setMinimumScaleX(xrange);

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));

        //生成第1组数据
        LineDataSet dataSet1 = new LineDataSet(values1, "温度");
        dataSet1.setDrawValues(false);
        dataSet1.setHighlightEnabled(true);
        dataSet1.setColor(getResources().getColor(R.color.colorOrange));//线条颜色
        dataSet1.setDrawCircles(false);
        dataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet1.setDrawFilled(false);
        dataSet1.setHighlightLineWidth(0);
        // Temperature is plotted against the 0–60 right axis, while humidity and the wind line use
        // the auto-scaled left axis.
        dataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet1.setHighLightColor(Color.TRANSPARENT);//线操作的颜色
        //生成第2组数据
        LineDataSet dataSet2 = new LineDataSet(values2, "风向");
        dataSet2.setDrawValues(false);
        dataSet2.setHighlightEnabled(true);

        dataSet2.setColor(Color.GREEN);//点与线的颜色
        dataSet2.setDrawCircles(true);//画圆点
        // Transparent 20-radius circles draw no visible dots, leaving the per-entry wind icons and
        // the green line.
        dataSet2.setCircleColor(Color.TRANSPARENT);//空心点
        dataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet2.setDrawFilled(false);
        dataSet2.setCircleRadius(20);
        dataSet2.setFillColor(Color.GREEN);
        dataSet2.setHighlightLineWidth(0);
        dataSet2.setHighLightColor(Color.TRANSPARENT);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(dataSet1);
        sets.add(dataSet2);

        LineData lineData = new LineData(sets);

        //生成第3组数据
        BarDataSet dataSet4 = new BarDataSet(values3,"湿度");
        dataSet4.setDrawValues(false); //不显示数值
        dataSet4.setHighlightEnabled(true);
        dataSet4.setColor(getResources().getColor(R.color.Main_blue));
        ArrayList<IBarDataSet> barSets = new ArrayList<>();
        barSets.add(dataSet4);

        // Bar and line data go into one CombinedData, so all three sets share the same x indices
        // and labels.
        BarData barData = new BarData(barSets);
        CombinedData data = new CombinedData();
        data.setData(barData);
        data.setData(lineData);

        combinedChart.setData(data);
        combinedChart.animateX(1);
    }
    /**
     * Maps a 16-point compass code to its arrow drawable, for example "SSW" to w_ssw. Null or any
     * unlisted code falls through to w_n, because "X".equals(null) is false.
     */
    public static int getDerictionImage(String direction){
        if ("N".equals(direction)) {
            return R.drawable.w_n;
        } else if ("NNE".equals(direction)) {
            return R.drawable.w_nne;
        } else if ("NE".equals(direction)) {
            return R.drawable.w_ne;
        } else if ("ENE".equals(direction)) {
            return R.drawable.w_ene;
        } else if ("E".equals(direction)) {
            return R.drawable.w_e;
        } else if ("ESE".equals(direction)) {
            return R.drawable.w_ese;
        } else if ("SE".equals(direction)) {
            return R.drawable.w_se;
        } else if ("SSE".equals(direction)) {
            return R.drawable.w_sse;
        } else if ("S".equals(direction)) {
            return R.drawable.w_s;
        } else if ("SSW".equals(direction)) {
            return R.drawable.w_ssw;
        } else if ("SW".equals(direction)) {
            return R.drawable.w_sw;
        } else if ("WSW".equals(direction)) {
            return R.drawable.w_wsw;
        } else if ("W".equals(direction)) {
            return R.drawable.w_w;
        } else if ("WNW".equals(direction)) {
            return R.drawable.w_wnw;
        } else if ("NW".equals(direction)) {
            return R.drawable.w_nw;
        } else if ("NNW".equals(direction)) {
            return R.drawable.w_nnw;
        }

        return R.drawable.w_n;
    }
}
