/*
 * Shows up to three cities or three monitoring stations side by side for one pollutant over one
 * time step, as a line chart and a table. A tab pair switches between city mode and station mode,
 * and `isZongshu` records which mode is active. The area list and the station list load at start,
 * and each fills up to three selection slots from the first items it returns. Changing the tab,
 * pollutant, time step or a slot calls `netRequest`, which posts the current choices and stores
 * the reply in `sourceArray`. Both `updateChartData` and the `DuibiApdater` table read
 * `sourceArray`, and they treat index i as slot i+1.
 */
package com.lorrera.lantian.MicroStation.AC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MainAC.AC.AuthCityListSelectAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each slot has a button, a label next to its legend dot, and a remembered city and station. The
 * chart, the marker and the table all take series index 0, 1 and 2 to mean slots 1, 2 and 3.
 */
public class CompareAnalysisAC extends BaseActivity {

    TextView zongshuBtn;                   //综述切换
    TextView fenleiBtn;                    //分类切换

    /**
     * When true, the screen is in city mode: it uses the county codes, the city picker and the
     * city contrast URL. When false, it uses the station ids and the station picker instead.
     */
    boolean isZongshu=true;


    /**
     * Holds the time-step buttons. `initViews` only gives it a rounded background.
     */
    LinearLayout tiemBgView;

    //污染物选择
    TextView lastBtn;                       //被点击的污染物
    /**
     * The order must match the pollutant buttons built in `initViews`, because each button's tag
     * is an index into this array. That tag gives the `pollutant_type` request value, for example
     * tag 2 gives "pm10".
     */
    String[]  nameArray={"aqi","pm25","pm10","so2","no2","o3","co"};
    LinearLayout pollutionView;


    //时间选择
    TextView timeType1;
    TextView timeType2;
    TextView timeType3;
    /**
     * The selected time-step button. Its tag (1, 2 or 3) is sent as `step_type`.
     */
    TextView lastTimeBtn;


    TextView cityBtn1;
    TextView cityBtn2;
    TextView cityBtn3;
    /**
     * Records which of the three slots opened the picker, so `onActivityResult` knows which slot
     * to update. The slot buttons set it just before they call `selectCityOrStation`.
     */
    TextView currentCityBtn;
    TextView cityName1;
    TextView cityName2;
    TextView cityName3;

    /**
     * Container into which `initLineChart` adds the chart it creates in code.
     */
    FrameLayout chartBgView;
    LineChart lineChart;
    RecyclerView recyclerView;

    /**
     * List of series returned by the contrast request, with at most three used. Each item holds a
     * `data` array of points with `gmt_time_chart`, `gmt_time_text` and `value`. `netRequest`
     * replaces this reference, and the adapter reads the field itself, so the table always sees
     * the latest array.
     */
    JSONArray sourceArray=new JSONArray();
    DuibiApdater apdater;


    /**
     * County codes for the three slots in city mode. They stay 0 until the area list or the city
     * picker sets them, and they are sent as they are.
     */
    Integer currentCity1_ID=0;
    Integer currentCity2_ID=0;
    Integer currentCity3_ID=0;

    /**
     * City names restored to the buttons and labels when the user switches back to city mode.
     */
    String currentcityName1="请选择";
    String currentcityName2="请选择";
    String currentcityName3="请选择";

    /**
     * Station ids for station mode. The area list does not set them; only the station list or the
     * station picker does.
     */
    String currentStationID1="请选择";
    String currentStationID2="请选择";
    String currentStationID3="请选择";

    /**
     * Station names restored to the buttons and labels when the user switches to station mode.
     */
    String currentStationName1="请选择";
    String currentStationName2="请选择";
    String currentStationName3="请选择";

    /**
     * Full lists passed to the pickers. They start empty and the two start-up requests fill them.
     */
    JSONArray microStationArray=new JSONArray();
    JSONArray cityArray=new JSONArray();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initViews` must run before either request, because the area-list callback writes to the
        // slot buttons and then calls `netRequest`, which reads them. The first chart load starts
        // from that callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_analysis_ac);

        initViews();
        netRequestForMicrostationList();
        netRequestForAreaList();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a city picker result. If the chosen name already appears on any slot button, the
        // method returns early and no request is sent. Otherwise only the slot recorded in
        // `currentCityBtn` is updated.
        if(requestCode==1000&&resultCode==1001){
            //城市选择  返回 1001
            HashMap<String,Object> dic=(HashMap<String, Object>) data.getSerializableExtra("result");
            String cityName=dic.get("county").toString();

            // Compares against all three buttons, so one city cannot fill two slots. Choosing the
            // name a slot already shows also leaves everything unchanged.
            if(cityName.equals(cityBtn1.getText())||cityName.equals(cityBtn2.getText())||cityName.equals(cityBtn3.getText())){
                return;
            }
            // The code is stored as an int, so the picker must return a numeric `county_code`.
            if (currentCityBtn==cityBtn1){
                currentCity1_ID=Integer.parseInt(dic.get("county_code").toString());
                currentcityName1=cityName;
                cityBtn1.setText(cityName);
                cityName1.setText(cityName);

            }
            if (currentCityBtn==cityBtn3) {
                currentCity3_ID=Integer.parseInt(dic.get("county_code").toString());
                currentcityName3=cityName;
                cityBtn3.setText(cityName);
                cityName3.setText(cityName);


            }
            if (currentCityBtn==cityBtn2){
                currentCity2_ID=Integer.parseInt(dic.get("county_code").toString());
                currentcityName2=cityName;
                cityBtn2.setText(cityName);
                cityName2.setText(cityName);


            }
        }

        // Handles a station picker result the same way: a duplicate name returns early, and
        // otherwise only the active slot's id and name change.
        if(requestCode==2000&&resultCode==2001){
            //站点选择  返回 2001
            HashMap<String,Object> dic=(HashMap<String, Object>) data.getSerializableExtra("result");
            String stationName=dic.get("station_name").toString();
            // In station mode the slot buttons show station names, which is why this check uses
            // the same buttons.
            if(stationName.equals(cityBtn1.getText())||stationName.equals(cityBtn2.getText())||stationName.equals(cityBtn3.getText())){
                return;
            }

            if (currentCityBtn==cityBtn1){
                currentStationID1=dic.get("station_id").toString();
                currentStationName1=stationName;
                cityBtn1.setText(stationName);
                cityName1.setText(stationName);
            }
            if (currentCityBtn==cityBtn3) {
                currentStationID3=dic.get("station_id").toString();
                currentStationName3=stationName;
                cityBtn3.setText(stationName);
                cityName3.setText(stationName);
            }
            if (currentCityBtn==cityBtn2){
                currentStationID2=dic.get("station_id").toString();
                currentStationName2=stationName;
                cityBtn2.setText(stationName);
                cityName2.setText(stationName);
            }
        }
        // Runs for every result that does not return early above, including results from other
        // request codes, so the chart refreshes after each picker visit.
        netRequest();
    }



    /**
     * Styles the two mode tabs and sets `isZongshu`. Tag 1 selects city mode, and any other value
     * selects station mode. The active tab gets a solid white rounded background with blue text,
     * and the other tab becomes transparent with white text.
     */
    private void setTitleViewStatus(Integer tag){
        GradientDrawable bgLight= ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite))  //color
                .Radius(Tool.dip2px(this,10))           //四个角的弧度
                .build();
        GradientDrawable bgNormal= ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))  //color
                .Radius(Tool.dip2px(this,10)).build();

        // Only the mode flag and the tab styling change here. The click handlers swap the slot
        // texts and request new data.
        if (tag==1){
            isZongshu=true;
            zongshuBtn.setBackground(bgLight);
            fenleiBtn.setBackground(bgNormal);

            zongshuBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            fenleiBtn.setTextColor(getResources().getColor(R.color.colorWhite));

        }else{
            isZongshu=false;
            fenleiBtn.setBackground(bgLight);
            zongshuBtn.setBackground(bgNormal);

            fenleiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            zongshuBtn.setTextColor(getResources().getColor(R.color.colorWhite));


        }



    }


    /**
     * Looks up and styles every view, installs the click handlers, builds the pollutant buttons,
     * creates the chart and attaches the table adapter. Each handler that changes a choice ends
     * with `netRequest`, so changing any choice reloads the data.
     */
    private void initViews(){
        zongshuBtn=(TextView) findViewById(R.id.zongshu);
        fenleiBtn=(TextView) findViewById(R.id.fenlei);

        LinearLayout titleView=(LinearLayout)  findViewById(R.id.titleView);
        GradientDrawable bg1= ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))  //color
                .Radius(Tool.dip2px(this,10))           //四个角的弧度
                .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite)) //描边 1dp 白色
                .build();
        titleView.setBackground(bg1);



        // Sets the starting state to city mode. This must match the start-up flow, where the area
        // list fills the city slots and requests data.
        setTitleViewStatus(1);

        zongshuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already active is ignored, which avoids a duplicate
                // request.
                if (isZongshu){
                    return;
                }
                setTitleViewStatus(1);
                // Puts back the remembered city names, because station mode wrote station names
                // into the same buttons and labels.
                cityBtn1.setText(currentcityName1);
                cityBtn2.setText(currentcityName2);
                cityBtn3.setText(currentcityName3);
                cityName1.setText(currentcityName1);
                cityName2.setText(currentcityName2);
                cityName3.setText(currentcityName3);
                netRequest();

            }
        });

        fenleiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isZongshu){
                    return;
                }
                setTitleViewStatus(2);

                cityBtn1.setText(currentStationName1);
                cityBtn2.setText(currentStationName2);
                cityBtn3.setText(currentStationName3);
                cityName1.setText(currentStationName1);
                cityName2.setText(currentStationName2);
                cityName3.setText(currentStationName3);
                netRequest();

            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });





        //时间背景
        tiemBgView=(LinearLayout) findViewById(R.id.timebgView);
        GradientDrawable bg2= ShapeBuilder.create().Solid(getResources().getColor(R.color.colorAlphaWhite))  //color
                .Radius(Tool.dip2px(this,10))           //四个角的弧度
                .build();
        tiemBgView.setBackground(bg2);

        //污染物选择栏
        pollutionView=(LinearLayout) findViewById(R.id.pollutionView);

        // One shared listener for all pollutant buttons. It dims the previous button, highlights
        // the tapped one and makes it `lastBtn`, whose tag `netRequest` reads.
        View.OnClickListener pollutionBtnClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView currentBtn=(TextView) v;
                lastBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                currentBtn.setTextColor(Color.WHITE);
                // `lastBtn` must be updated before `netRequest`, because the request reads the
                // pollutant from its tag.
                lastBtn=currentBtn;
                netRequest();

            }
        };
        // Builds one equal-weight button per pollutant code, so there are seven columns of width 0
        // with weight 1 filling the bar.
        for (int i=0;i<nameArray.length;i++){
            TextView txt1=new TextView(pollutionView.getContext());
          //Set layout
            LinearLayout.LayoutParams Lp1=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            Lp1.weight = 1;

            // "aqi" and "co" use two equal text sizes (12dp and 12dp). The other codes use 12dp
            // and 8dp for the second size given to `Tool.getAttributeText`.
            if (nameArray[i].equals("aqi")||nameArray[i].equals("co")){
                txt1.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,12),nameArray[i]));
            }else{
                txt1.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),nameArray[i]));
            }
            txt1.setGravity(Gravity.CENTER);
            // The first button, "aqi", starts selected and becomes `lastBtn`, so `netRequest`
            // always has a tag to read.
            if (i==0){
                txt1.setTextColor(Color.WHITE);
                lastBtn=txt1;
            }else{
                txt1.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
            }
            // The tag is the index into `nameArray` and is later cast back with `(int)`.
            txt1.setTag(i);
            txt1.setOnClickListener(pollutionBtnClick);
            txt1.setLayoutParams(Lp1);
            pollutionView.addView(txt1);

        }

        // Each time button carries its step value as a tag. timeType1 starts as `lastTimeBtn`, so
        // step 1 is sent until another button is tapped.
        timeType1=(TextView) findViewById(R.id.timeTpye1);
        timeType1.setTag(1);
        lastTimeBtn=timeType1;
        timeType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType1.setTextColor(getResources().getColor(R.color.colorWhite));

                lastTimeBtn=timeType1;
                netRequest();
            }
        });

        timeType2=(TextView) findViewById(R.id.timeTpye2);
        timeType2.setTag(2);
        timeType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType2.setTextColor(getResources().getColor(R.color.colorWhite));

                lastTimeBtn=timeType2;
                netRequest();
            }
        });



        timeType3=(TextView) findViewById(R.id.timeTpye3);
        timeType3.setTag(3);
        timeType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType3.setTextColor(getResources().getColor(R.color.colorWhite));



                lastTimeBtn=timeType3;
                netRequest();
            }
        });



        //图例
        TextView rImg1=(TextView) findViewById(R.id.roundImg1);
        // Legend dot colours: Main_blue, 0xff00ff00 and 0xffffff00. These must stay the same as
        // the series colours in `updateChartData`, slot by slot.
        GradientDrawable roundBg1=ShapeBuilder.create().Solid(getResources().getColor(R.color.Main_blue))
                .Radius(Tool.dip2px(this,3))
                .build();
        rImg1.setBackground(roundBg1);

        TextView rImg2=(TextView) findViewById(R.id.roundImg2);
        GradientDrawable roundBg2=ShapeBuilder.create().Solid(0xff00ff00)
                .Radius(Tool.dip2px(this,3))
                .build();
        rImg2.setBackground(roundBg2);

        TextView rImg3=(TextView) findViewById(R.id.roundImg3);
        GradientDrawable roundBg3=ShapeBuilder.create().Solid(0xffffff00)
                .Radius(Tool.dip2px(this,3))
                .build();
        rImg3.setBackground(roundBg3);


        //城市名称显示
        cityName1=(TextView) findViewById(R.id.cityName1);
        cityName2=(TextView) findViewById(R.id.cityName2);
        cityName3=(TextView) findViewById(R.id.cityName3);


        //城市选择按钮
        cityBtn1=(TextView)findViewById(R.id.cityBtn1);
        // Each slot button records itself in `currentCityBtn` before it opens the picker.
        cityBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityBtn=cityBtn1;
                selectCityOrStation();
            }
        });

        cityBtn2=(TextView)findViewById(R.id.cityBtn2);
        cityBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityBtn=cityBtn2;
                selectCityOrStation();
            }
        });

        cityBtn3=(TextView)findViewById(R.id.cityBtn3);
        cityBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityBtn=cityBtn3;
                selectCityOrStation();
            }
        });

        // `chartBgView` must be looked up before `initLineChart`, which adds the chart into it.
        chartBgView=(FrameLayout) findViewById(R.id.chartBgView);     //表图
        initLineChart();

        recyclerView=(RecyclerView) findViewById(R.id.recycleView);     // 数据
        // The adapter is created here, before any request can call `apdater.updateData`.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), OrientationHelper.VERTICAL,false));
        apdater=new DuibiApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);

    }


    /**
     * Opens the picker that matches the mode. City mode sends `cityArray` with request code 1000,
     * and station mode sends `microStationArray` with code 2000. The result codes 1001 and 2001
     * are checked in `onActivityResult`.
     */
    private void selectCityOrStation(){
        if (isZongshu){
            Intent cityIntent=new Intent(this, AuthCityListSelectAC.class);
            cityIntent.putExtra("cityArray",cityArray);
            startActivityForResult(cityIntent,1000);
            overridePendingTransition(R.anim.push_in,R.anim.push_out);

        }else{
            Intent cityIntent=new Intent(this, MicroStationListSelectAC.class);
            cityIntent.putExtra("microStationArray",microStationArray);
            // Sends the active button's text, which in station mode is the slot's station name,
            // under the key `currentStationID`.
            cityIntent.putExtra("currentStationID",currentCityBtn.getText());
            startActivityForResult(cityIntent,2000);

            overridePendingTransition(R.anim.push_in,R.anim.push_out);

        }
    }



    /**
     * Creates the chart in code and fills the frame with it. Pinch scaling and dragging are on,
     * and double-tap zoom is off. Only the left Y axis is shown, starting at 0. The chart's own
     * legend and description are off because the screen draws its own legend dots and slot labels.
     */
    private void initLineChart(){

        lineChart=new LineChart(chartBgView.getContext());
        FrameLayout.LayoutParams lineChartParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lineChart.setLayoutParams(lineChartParam);
        chartBgView.addView(lineChart);

        lineChart.setNoDataText("暂无数据");
        lineChart.setBackgroundColor(Color.TRANSPARENT);

        lineChart.setScaleEnabled(true);


        //双击缩放
        lineChart.setDoubleTapToZoomEnabled(false);

        //Drag enable
        lineChart.setDragEnabled(true);

        XAxis  xAxis = lineChart.getXAxis();
        xAxis.setAxisLineWidth(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue));

        YAxis y1 = lineChart.getAxisRight();
        y1.setEnabled(false);

        YAxis yAxis = lineChart.getAxisLeft();
        // Fixes the lower bound at 0, so the axis starts at zero even when all values are far
        // above it.
        yAxis.setAxisMinimum(0);  //设置最小值为0
        yAxis.setDrawZeroLine(true);
        yAxis.setInverted(false);
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisLineColor(Color.TRANSPARENT);

        yAxis.setLabelCount(5,false);
        yAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        //设置网格线的颜色
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor( getResources().getColor(R.color.Gray_f0) );

        yAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));

        Legend legend=lineChart.getLegend();
        legend.setEnabled(false);

        Description description=lineChart.getDescription();
        description.setEnabled(false);

        // Tapping a point rebuilds the marker for that point's index. Clearing the selection
        // leaves the last marker in place.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showMarkView(e);
            }
            @Override
            public void onNothingSelected() {

            }
        });
    }




    /**
     * Builds a new `MarkerView` for each tap and fills in the time, the pollutant and one value
     * line per series. It then installs the marker on the chart. The entry's x value is the point
     * index set in `getYEntrys`, so it is used directly as an index into every series' `data`
     * array.
     */
    private void showMarkView(Entry entry){
        MarkerView markerView=new MarkerView(lineChart.getContext(),R.layout.duibi_markview);
        View rootView=markerView.getRootView();
        TextView time=(TextView) rootView.findViewById(R.id.time);
        TextView Pname=(TextView) rootView.findViewById(R.id.Pname);
        TextView  value1=(TextView) rootView.findViewById(R.id.value1);
        TextView  value2=(TextView) rootView.findViewById(R.id.value2);
        TextView  value3=(TextView) rootView.findViewById(R.id.value3);

        // With no series the method returns before `setMarker`, so no new marker is installed.
        if(sourceArray.size()==0){
            return ;
        }

        JSONArray data1=sourceArray.getJSONObject(0).getJSONArray("data");
        // The time label comes from series 0, which also supplies the X-axis labels.
        JSONObject obj1=data1.getJSONObject((int)entry.getX());
        time.setText(obj1.getString("gmt_time_chart"));
        // The pollutant label is taken from the selected button's tag. For example tag 0 gives
        // "aqi", formatted at 12dp and 10dp.
        Pname.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,10),nameArray[(int)lastBtn.getTag()]));
        // Fills as many value lines as there are series. Each line pairs a slot button's text with
        // that series' value at the same index. With more than three series none of these branches
        // match, and only the time and pollutant are filled.
        if (sourceArray.size()==1){
            value1.setText(cityBtn1.getText()+"    "+obj1.getString("value"));
        }
        if (sourceArray.size()==2){
            value1.setText(cityBtn1.getText()+"    "+obj1.getString("value"));
            JSONArray data2=sourceArray.getJSONObject(1).getJSONArray("data");
            JSONObject obj2=data2.getJSONObject((int)entry.getX());
            value2.setText(cityBtn2.getText()+"    "+obj2.getString("value"));


        }
        if (sourceArray.size()==3){
            value1.setText(cityBtn1.getText()+"    "+obj1.getString("value"));
            JSONArray data2=sourceArray.getJSONObject(1).getJSONArray("data");
            JSONObject obj2=data2.getJSONObject((int)entry.getX());
            value2.setText(cityBtn2.getText()+"    "+obj2.getString("value"));

            JSONArray data3=sourceArray.getJSONObject(2).getJSONArray("data");
            JSONObject obj3=data3.getJSONObject((int)entry.getX());
            value3.setText(cityBtn3.getText()+"    "+obj3.getString("value"));
        }
        // The marker must be bound to the chart before it is set, so it can position itself
        // against the chart's view.
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
    }

    /**
     * Redraws the chart from sourceArray. An empty result clears the chart and returns early, so
     * its no-data text shows.
     */
    private void updateChartData(){
        if(sourceArray.size()==0){
            lineChart.clear();
            return ;
        }

        // X labels come from series 0 only. The other series are drawn against the same indexes,
        // so all series are expected to have the same length and the same time order.
        ArrayList<String> xTimeAry =new ArrayList<>();
        JSONArray data1=sourceArray.getJSONObject(0).getJSONArray("data");
        for (int i=0;i<data1.size();i++){
            JSONObject item=data1.getJSONObject(i);
            xTimeAry.add(item.get("gmt_time_chart").toString());
        }

        lineChart.clear();
        // Sets a minimum zoom so that at most about nine points fit across the screen. For
        // example, 24 points give 24/9 ≈ 2.67, and the view starts zoomed in so the user drags to
        // see the rest. Fewer than nine points give a value below 1, which is raised to 1, meaning
        // no zoom.
        float x_scale=(xTimeAry.size())/9f;
        if (x_scale < 1) {
            x_scale = 1;
        }
        // Resets any zoom left from the previous data before the new minimum scale is applied.
        lineChart.fitScreen();
        lineChart.getViewPortHandler().setMinimumScaleX(x_scale);
        // `IndexAxisValueFormatter` maps each integer x to `xTimeAry[x]`, which matches the x
        // values set in `getYEntrys`.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xTimeAry));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // One data set per series, up to three, with the same colours as the legend dots. More
        // than three series produce an empty `dataSets` list.
        if (sourceArray.size()==1){
            dataSets.add(getSet(getYEntrys(0),getResources().getColor(R.color.Main_blue)));
        }
        if (sourceArray.size()==2){
            dataSets.add(getSet(getYEntrys(0),getResources().getColor(R.color.Main_blue)));
            dataSets.add(getSet(getYEntrys(1),0xff00ff00));
        }
        if (sourceArray.size()==3){
            dataSets.add(getSet(getYEntrys(0),getResources().getColor(R.color.Main_blue)));
            dataSets.add(getSet(getYEntrys(1),0xff00ff00));
            dataSets.add(getSet(getYEntrys(2),0xffffff00));
        }

        LineData data = new LineData(dataSets);

        // Value labels are drawn transparent, so points carry no numbers and values appear only in
        // the marker and the table.
        data.setValueTextColor(Color.TRANSPARENT);
        lineChart.setData(data);
        // A 1 ms animation makes the chart redraw at once with the new data.
        lineChart.animateX(1);
    }

    /**
     * Turns series `idx` into chart entries, with x = point index and y = the point's value read
     * as a float. For example, the third point of series 1 becomes Entry(2, value).
     */
    private ArrayList<Entry> getYEntrys(Integer idx){
        JSONArray data1=sourceArray.getJSONObject(idx).getJSONArray("data");
        ArrayList<Entry> yData=new ArrayList<>();
        for (int i=0;i<data1.size();i++){
            JSONObject  item=data1.getJSONObject(i);
            yData.add(new Entry(i,item.getFloatValue("value")));
        }
        return yData;
    }

    /**
     * Line style shared by all series: filled under the line in the same colour, no point circles,
     * and smoothed with horizontal Bézier curves.
     */
    private LineDataSet getSet(ArrayList<Entry> values, Integer color){
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setColor(color);
        set1.setDrawFilled(true);//是否填充
        set1.setDrawCircles(false);//是否绘制实心圆
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        set1.setFillColor(color);//填色
        // The highlight lines are transparent, so a tap shows only the marker.
        set1.setHighLightColor(Color.TRANSPARENT);
        return set1;
    }

    /**
     * Sends the contrast request for the current mode, pollutant and time step, then redraws the
     * table and chart from the reply. The old rows are cleared first, and the loading view stays
     * up until either callback runs. All three slot values are sent even when a slot still holds
     * its starting value.
     */
    private void netRequest(){
        // If the top activity known to `APPACManager` is one of the pickers, it is finished first,
        // so the result is shown on this screen.
        if(APPACManager.getAppManager().currentActivity().getClass()==MicroStationListSelectAC.class){
            APPACManager.getAppManager().finishActivity(MicroStationListSelectAC.class);
        }
        if(APPACManager.getAppManager().currentActivity().getClass()==AuthCityListSelectAC.class){
            APPACManager.getAppManager().finishActivity(AuthCityListSelectAC.class);
        }

        // Empties the current array in place and refreshes the table, so stale rows disappear
        // while the request is running.
        sourceArray.clear();
        apdater.updateData(sourceArray);


        // Both callbacks dismiss this loading view, so every path hides it again.
        LodingView.shared().show();
        HashMap<String, Object> dic=new HashMap<>();

        // The slots go out as indexed form keys, such as `county_codes[0]` to `[2]` or
        // `station_ids[0]` to `[2]`. The pollutant is the code at the selected button's tag, and
        // `step_type` is 1, 2 or 3.
        if(isZongshu){
            dic.put("county_codes[0]",currentCity1_ID);
            dic.put("county_codes[1]",currentCity2_ID);
            dic.put("county_codes[2]",currentCity3_ID);
            dic.put("pollutant_type",nameArray[(int)lastBtn.getTag()]);
            dic.put("step_type",lastTimeBtn.getTag());

        }else{
            dic.put("station_ids[0]",currentStationID1);
            dic.put("station_ids[1]",currentStationID2);
            dic.put("station_ids[2]",currentStationID3);

            dic.put("pollutant_type",nameArray[(int)lastBtn.getTag()]);
            dic.put("step_type",lastTimeBtn.getTag());
        }

        // `isZongshu` also chooses the endpoint, so the parameters and the URL always match the
        // same mode.
        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getaaContrastURL(isZongshu),dic,new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(CompareAnalysisAC.this, "网络不稳定",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReqSuccess(Object result) {
                LodingView.shared().dismiss();
                String jsonString = result.toString();
                Map<String , Object> data= JSON.parseObject(jsonString, new TypeReference<Map<String,Object>>(){});
                // Only `error_msg` equal to "success" is treated as data. Any other reply shows a
                // toast asking the user to select first.
                if (data.get("error_msg").equals("success")){

                    // Replaces the reference, not the contents. The adapter is handed the new
                    // array, and `updateChartData` reads it through the field.
                    sourceArray=(JSONArray) data.get("data");
                    apdater.updateData(sourceArray);
                    updateChartData();
                }else{
                    Toast.makeText(CompareAnalysisAC.this, "请先选择城市或站点!",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads the station list for the station picker and fills up to three station slots from its
     * first items. It changes only fields, not views, because the screen starts in city mode. The
     * names appear on the buttons when the user switches tabs.
     */
    private void netRequestForMicrostationList() {
        HashMap<String,Object> dic=new HashMap<>();

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmicroStationSelectListURL(), dic, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(CompareAnalysisAC.this, "网络不稳定",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReqSuccess(Object result) {
                String jsonString = result.toString();
                Map<String , Object> data= JSON.parseObject(jsonString, new TypeReference<Map<String,Object>>(){});
                // On success the whole list is kept for the picker, whatever its length.
                if (data.get("error_msg").equals("success")){
                    JSONArray ary=(JSONArray) data.get("data");
                    microStationArray=ary;

                    // The branches cover one, two, and three or more items. With more than three,
                    // only the first three fill slots, and with none the slots keep their starting
                    // values.
                    if (ary.size()==1){
                        JSONObject item=ary.getJSONObject(0);
                        currentStationID1=item.getString("station_id");
                        currentStationName1=item.getString("station_name");
                    }
                    if (ary.size()==2){
                        JSONObject item=ary.getJSONObject(0);
                        currentStationID1=item.getString("station_id");
                        currentStationName1=item.getString("station_name");
                        JSONObject item1=ary.getJSONObject(1);
                        currentStationID2=item1.getString("station_id");
                        currentStationName2=item1.getString("station_name");
                    }
                    if (ary.size()>2){
                        JSONObject item=ary.getJSONObject(0);
                        currentStationID1=item.getString("station_id");
                        currentStationName1=item.getString("station_name");
                        JSONObject item1=ary.getJSONObject(1);
                        currentStationID2=item1.getString("station_id");
                        currentStationName2=item1.getString("station_name");
                        JSONObject item2=ary.getJSONObject(2);
                        currentStationID3=item2.getString("station_id");
                        currentStationName3=item2.getString("station_name");
                    }
                }else{
                    Toast.makeText(CompareAnalysisAC.this, "网络不稳定",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Loads the area list for the city picker and fills up to three city slots from its first
     * items, updating the buttons and labels. It then makes the first data request.
     */
    private void netRequestForAreaList() {
        HashMap<String,Object> dic=new HashMap<>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getauthDistrictsListURL(), dic, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(CompareAnalysisAC.this, "网络不稳定",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReqSuccess(Object result) {
                String jsonString = result.toString();
                Map<String , Object> data= JSON.parseObject(jsonString, new TypeReference<Map<String,Object>>(){});
                if (data.get("error_msg").equals("success")) {
                    JSONArray ary=(JSONArray) data.get("data");
                    cityArray=ary;
                    // Same pattern as the station list: one, two, or three or more items. Extra
                    // items are only available through the picker.
                    if (ary.size()==1){
                        JSONObject item=ary.getJSONObject(0);
                        currentCity1_ID=item.getInteger("county_code");
                        currentcityName1=item.getString("county");
                        cityBtn1.setText(item.getString("county"));
                        cityName1.setText(item.getString("county"));
                    }
                    if (ary.size()==2){
                        JSONObject item=ary.getJSONObject(0);
                        currentCity1_ID=item.getInteger("county_code");
                        currentcityName1=item.getString("county");
                        cityBtn1.setText(item.getString("county"));
                        cityName1.setText(item.getString("county"));

                        JSONObject item1=ary.getJSONObject(1);
                        currentCity2_ID=item1.getInteger("county_code");
                        currentcityName2=item1.getString("county");
                        cityBtn2.setText(item1.getString("county"));
                        cityName2.setText(item1.getString("county"));
                    }
                    if (ary.size()>2){
                        JSONObject item=ary.getJSONObject(0);
                        currentCity1_ID=item.getInteger("county_code");
                        currentcityName1=item.getString("county");
                        cityBtn1.setText(item.getString("county"));
                        cityName1.setText(item.getString("county"));

                        JSONObject item1=ary.getJSONObject(1);
                        currentCity2_ID=item1.getInteger("county_code");
                        currentcityName2=item1.getString("county");
                        cityBtn2.setText(item1.getString("county"));
                        cityName2.setText(item1.getString("county"));

                        JSONObject item2=ary.getJSONObject(2);
                        currentCity3_ID=item2.getInteger("county_code");
                        currentcityName3=item2.getString("county");
                        cityBtn3.setText(item2.getString("county"));
                        cityName3.setText(item2.getString("county"));
                    }
                    // Called even when the list is empty. In that case all three county codes are
                    // still 0 when they are sent.
                    netRequest();
                }else{
                    Toast.makeText(CompareAnalysisAC.this, "网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * One table row: a time column followed by one value column per slot, in slot order.
     */
    private class DuibiLayout extends LinearLayout{
        TextView shijian;
        TextView city1Value;
        TextView city2Value;
        TextView city3Value;

        public DuibiLayout(Context context) {
            super(context);
            initChildView();
        }

        private void initChildView(){
            setOrientation(HORIZONTAL);
            shijian=getTextV();
            addView(shijian);
            city1Value=getTextV();
            addView(city1Value);
            city2Value=getTextV();
            addView(city2Value);
            city3Value=getTextV();
            addView(city3Value);
        }
        private TextView getTextV(){
            // Each column is a quarter of `SCREEN_W` minus 30dp, so the four columns share one
            // row.
            LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams((SCREEN_W-Tool.dip2px(getContext(),30))/4,ViewGroup.LayoutParams.MATCH_PARENT);
            TextView txt1=new TextView(getContext());
            txt1.setTextColor(getResources().getColor(R.color.Text_middleGray));
            txt1.setTextSize(Tool.dip2px(getContext(),5));
            txt1.setGravity(Gravity.CENTER);
            txt1.setLayoutParams(lp1);
            return txt1;
        }
        public void setData(String time,String value1,String value2,String value3){
            shijian.setText(time);

            // Any value containing "-" is shown as "--". For example "-1" becomes "--", and so do
            // the "--" strings the adapter passes for missing slots.
            if(value1.contains("-")){
                city1Value.setText("--");
            }else{
                city1Value.setText(value1);
            }
            if(value2.contains("-")){
                city2Value.setText("--");
            }else{
                city2Value.setText(value2);
            }
            if(value3.contains("-")){
                city3Value.setText("--");
            }else{
                city3Value.setText(value3);
            }
        }
    }
    /**
     * Table adapter. Although it receives `sourceArray` in its constructor, its row count and
     * binding read the outer `sourceArray` field directly, so they follow each replacement made in
     * `netRequest`.
     */
    private class DuibiApdater extends BaseRecycleApdater{

        /**
         * Passes the list to `BaseRecycleApdater`. The `updateData` calls in `netRequest` go
         * through that base class.
         */
        public DuibiApdater(List<Object> dataSource, Context context) {
            super(dataSource, context);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==TYPE_FOOTER){
                return new ViewHolder(VIEW_FOOTER);
            }
            if(viewType==TYPE_HEADER){
                return new ViewHolder(VIEW_HEADER);
            }

            LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(parent.getContext(),40));
            DuibiLayout view=new DuibiLayout(parent.getContext());
            view.setLayoutParams(lp1);
            return new ViewHolder(view);

        }
        /**
         * The row count is based only on series 0: its point count minus one. For example, 24
         * points give 23 rows for positions 0 to 22. With no series the count is 0.
         */
        @Override
        public int getItemCount() {
            int size=0;
            if(sourceArray.size()>0){
                JSONObject obj=(JSONObject)sourceArray.get(0);
                JSONArray data = (JSONArray) obj.get("data");
                if(data!=null){
                    size=data.size()-1;
                }
            }

            return size;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are never recycled, so each bound row keeps its own `DuibiLayout`.
            holder.setIsRecyclable(false);
            if(isHeaderView(position)){
                return;
            }
            if (isFooterView(position)){
                return;
            }

            DuibiLayout l1=(DuibiLayout) holder.item;
            l1.setTag(position);
            // Alternate row shading: odd positions are white and even positions are Gray_f0.
            if(position%2==1){
                l1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }else{
                l1.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            }

            if(sourceArray.size()==0){
                return ;
            }

            // The table uses `gmt_time_text` for the time column, while the chart uses
            // `gmt_time_chart`. Slots without a series show "--".
            if(sourceArray.size()==1){
                JSONArray data=sourceArray.getJSONObject(0).getJSONArray("data");
                JSONObject obj1=data.getJSONObject(position);
                l1.setData(obj1.getString("gmt_time_text"),obj1.get("value").toString(),"--","--");
                return;
            }
            if(sourceArray.size()==2){
                JSONObject obj1=sourceArray.getJSONObject(0).getJSONArray("data").getJSONObject(position);
                JSONObject obj2=sourceArray.getJSONObject(1).getJSONArray("data").getJSONObject(position);
                l1.setData(obj1.getString("gmt_time_text"),obj1.get("value").toString(),obj2.get("value").toString(),"--");
                return;
            }

            // Three or more series fall through to here, and only the first three are shown.
            JSONObject obj1=sourceArray.getJSONObject(0).getJSONArray("data").getJSONObject(position);
            JSONObject obj2=sourceArray.getJSONObject(1).getJSONArray("data").getJSONObject(position);
            JSONObject obj3=sourceArray.getJSONObject(2).getJSONArray("data").getJSONObject(position);

            l1.setData(obj1.getString("gmt_time_text"),obj1.get("value").toString(),obj2.get("value").toString(),obj3.get("value").toString());

        }


    }
}
