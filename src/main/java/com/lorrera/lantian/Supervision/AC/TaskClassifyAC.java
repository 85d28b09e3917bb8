/*
 * Shows per-station case counts for a date range on two side-by-side panes inside bodyView, which
 * is twice the screen width and is slid by translationX when the zongshu or fenlei tab is tapped.
 * The left pane is a ranked list filled by netRequestForAlltaskList. The right pane holds two bar
 * charts that netRequestForChartDta fills through updateCharts and setChartData. The isZongshu
 * flag is the shared state: it records which pane is showing, so the one date picker writes into
 * that pane's labels and reloads only that pane's data. Chart responses are kept in
 * sourceChart1Array and sourceChart2Array so showLineMarkView can map a tapped bar back to its day
 * label.
 */
package com.lorrera.lantian.Supervision.AC;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MicroStation.View.MoreStationRV;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity holding both panes; the station selection shown on the chart pane lives in
 * moreStationRV and is read by every chart request.
 */
public class TaskClassifyAC extends BaseActivity{
    RecyclerView recyclerView;
    ZongshuApdater apdater;
    /**
     * Rows of the ranked list; each element is a JSON object with station_name and case_total,
     * replaced as a whole on each successful list response.
     */
    JSONArray sourceArray = new JSONArray();
    TextView  zongshuBtn,fenleiBtn;
    /**
     * True while the list pane is shown, false while the chart pane is shown; set only by
     * setTitleViewStatus, and read by the picker callback and by the two-station check in
     * netRequestForChartDta.
     */
    boolean isZongshu = true;
    TimePickerView pvTime;
    TextView startBtn1,endBtn1,startText,endText;
    boolean isEndBtnClick = false;   //  true: 点的是结束时间    false: 点的是开始时间
    /**
     * Rounded background row and outlined boxes around the chart pane's date labels.
     */
    LinearLayout tiemBgView,startView,endView;

    JSONArray microStationArray = new JSONArray();   // 站点数组
    MoreStationRV  moreStationRV;   //  更多站点选择

    BarChart  chart1,chart2;   // 污染物类型柱状图 和 类型柱状图

    JSONArray  sourceChart1Array = new JSONArray();  // 柱状图1数据源
    JSONArray  sourceChart2Array = new JSONArray();  // 柱状图2数据源


    /**
     * initView must run before the two requests, because the list request reads the
     * startBtn1/endBtn1 text set in initTime and the station callback writes into moreStationRV;
     * both are set up inside initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_classify_ac);

        initView();  // 初始化界面
        netRequestForAlltaskList();   //  请求总数、分类列表数据源
        netRequestForMicroList();  // 请求微站列表
        initCharts();  //  初始化图表
    }

    private void initView(){
        // Starts with an empty array so the adapter built below has a non-null source before the
        // first response arrives.
        sourceArray = new JSONArray();

        // Back button closes the screen with the pop_in/pop_out transition.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskClassifyAC.this.finish();
                TaskClassifyAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        zongshuBtn = findViewById(R.id.zongshu);
        fenleiBtn = findViewById(R.id.fenlei);
        ((LinearLayout)findViewById(R.id.titleView)).setBackground(
                ShapeBuilder.create().
                Solid(getResources().getColor(R.color.transparent)).
                Radius(Tool.dip2px(this,10)).
                Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite)).
                build());
        // Selects the list tab at start, which also sets isZongshu to true before any picker or
        // request callback can read it.
        setTitleViewStatus(1);  // 默认为总数选中
        zongshuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so the slide animation
                // never replays from the wrong offset.
                if (isZongshu)
                    return;
                setTitleViewStatus(1);
                // Slides bodyView from -SCREEN_W back to 0 over 500 ms, bringing the left (list)
                // half back into view.
                ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.bodyView),"translationX",new float[]{-SCREEN_W,0});
                animator.setDuration(500);
                animator.start();

            }
        });
        fenleiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the zongshu handler: it leaves early if the chart pane is already
                // showing.
                if (!isZongshu)
                    return;
                setTitleViewStatus(2);
                // Slides bodyView from 0 to -SCREEN_W, so the right half of the double-width body
                // fills the screen.
                ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.bodyView),"translationX",new float[]{0,-SCREEN_W});
                animator.setDuration(500);
                animator.start();

                // Entering the chart pane reloads both charts; false fills chart1 and true fills
                // chart2 (see netRequestForChartDta). Each call is refused while fewer than two
                // stations are selected.
                netRequestForChartDta(true);
                netRequestForChartDta(false);
            }
        });

        // Body width of two screens lets both panes sit side by side; the 68 dp top margin keeps
        // it below the title bar.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(SCREEN_W*2,ConstraintLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,Tool.dip2px(this,68),0,0);
        findViewById(R.id.bodyView).setLayoutParams(params);

        startBtn1 = findViewById(R.id.startBtn1);
        endBtn1 = findViewById(R.id.endBtn1);
        recyclerView = findViewById(R.id.recycleView);
        // Vertical list for the ranked totals; the adapter reads rows from sourceArray.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        apdater = new ZongshuApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);

        tiemBgView = findViewById(R.id.timebgView);
        startView = findViewById(R.id.startView);
        startText = findViewById(R.id.startText);
        endView = findViewById(R.id.endView);
        endText = findViewById(R.id.endText);

        // Translucent rounded strip behind the chart pane's date selectors.
        GradientDrawable tiemBgDrawable = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorAlphaWhite))
                .Radius(Tool.dip2px(this,10)).build();
        tiemBgView.setBackground(tiemBgDrawable);
        GradientDrawable timeDrawable = ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,5)).Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite)).build();
        // One outlined drawable instance is set as the background of both date boxes.
        startView.setBackground(timeDrawable);
        endView.setBackground(timeDrawable);


        // One listener serves all four date views: only endBtn1 and endText mark an end-date pick,
        // so startBtn1 and startText both fall to the start branch.
        View.OnClickListener timeOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.endBtn1 || v.getId() == R.id.endText){
                    isEndBtnClick = true;
                }else {
                    isEndBtnClick = false;
                }
                // pvTime is built by initTime further down in this method; the listener only runs
                // later on a tap, so the picker exists by then.
                pvTime.show();
            }
        };
        startBtn1.setOnClickListener(timeOnclick);
        endBtn1.setOnClickListener(timeOnclick);
        startText.setOnClickListener(timeOnclick);
        endText.setOnClickListener(timeOnclick);

        // Sets the default dates and builds pvTime; this has to run before the first list request,
        // which sends these label texts.
        initTime();  // 初始化 时间筛选器

        // The station selector whose parallel stationIDArray and stationNameArray feed the chart
        // requests.
        moreStationRV = findViewById(R.id.More);
    }

    /**
     * 初始化 时间筛选器
     * */
    private void initTime(){
        // The yyyy/MM/dd text written here is sent unchanged as start_time and end_time, so labels
        // and request parameters always share one format.
        SimpleDateFormat pvdateformat = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate =  new Date(System.currentTimeMillis());
        endBtn1.setText(pvdateformat.format(curDate));
        // The list pane starts from Tool.getDateStr with offset -5 and the chart pane from offset
        // -10; both end at today.
        startBtn1.setText(Tool.getDateStr("yyyy/MM/dd",-5));
        endText.setText(pvdateformat.format(curDate));
        startText.setText(Tool.getDateStr("yyyy/MM/dd",-10));
        // A single picker instance serves both panes; the routing below decides which labels
        // receive the date.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat pvformat = new SimpleDateFormat("yyyy/MM/dd");
                // Four cases come from the end/start flag and the visible pane. For example, an
                // end date picked while the chart pane is showing updates only endText and reloads
                // both charts; the list pane's labels stay unchanged.
                if (isEndBtnClick){
                    if (isZongshu){
                        endBtn1.setText(pvformat.format(date));
                        netRequestForAlltaskList();  //  请求总数、分类列表数据源
                    }else {
                        endText.setText(pvformat.format(date));
                        netRequestForChartDta(true);
                        netRequestForChartDta(false);
                    }
                } else {
                    if (isZongshu){
                        startBtn1.setText(pvformat.format(date));
                        netRequestForAlltaskList();  //  请求总数、分类列表数据源
                    }else {
                        startText.setText(pvformat.format(date));
                        netRequestForChartDta(true);
                        netRequestForChartDta(false);
                    }
                }
            }
        }).build();
    }

    /**
     * 改变顶部 分类和总数选中状态  1:改成总数选中
     * */
    private void setTitleViewStatus(Integer statusinte){
        // Selected tab gets a solid white rounded background with blue text; the other gets a
        // transparent background with white text.
        GradientDrawable backDrawable = ShapeBuilder.create().
                Solid(getResources().getColor(R.color.colorWhite)).
                Radius(Tool.dip2px(this,10)).
                build();
        GradientDrawable backDrawable1 = ShapeBuilder.create().
                Solid(getResources().getColor(R.color.transparent)).
                Radius(Tool.dip2px(this,10)).
                build();
        // Only the value 1 selects the list tab; any other value (the code passes 2) selects the
        // chart tab.
        if (statusinte == 1){
            isZongshu  = true;
            zongshuBtn.setBackground(backDrawable);
            fenleiBtn.setBackground(backDrawable1);
            zongshuBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            fenleiBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        }else {
            isZongshu = false;
            fenleiBtn.setBackground(backDrawable);
            zongshuBtn.setBackground(backDrawable1);
            fenleiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            zongshuBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
    *  请求总数、分类列表数据源
    * */
    private void netRequestForAlltaskList(){
        // Sends the list pane's start and end labels as the date range for the totals request.
        HashMap<String,Object> params = new HashMap<>();
        params.put("start_time",startBtn1.getText().toString());
        params.put("end_time",endBtn1.getText().toString());

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getCaseTotalURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                // Only an error_msg of "success" replaces the list; any other value shows a toast
                // and keeps the rows already shown. A transport failure is ignored silently.
                if (map.get("error_msg").equals("success")) {
                    JSONArray dataArray = (JSONArray)map.get("data");
                    // The field is reassigned before updateData, so the adapter and this activity
                    // refer to the same array.
                    sourceArray = dataArray;
                    apdater.updateData(sourceArray);
                }else{
                    Toast.makeText(TaskClassifyAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
    *    点击更多  选择站点的  界面回调
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == 2001) {
            HashMap<String,String> tempmap = (HashMap<String,String>)data.getSerializableExtra("result");
            // Appends id and name to the two parallel arrays at the same index so that
            // stationIDArray.get(i) and stationNameArray.get(i) keep describing one station. A
            // station already in the list is appended again.
            moreStationRV.stationIDArray.add(tempmap.get("station_id").toString());
            moreStationRV.stationNameArray.add(tempmap.get("station_name").toString());
            moreStationRV.gridApdater.updateData(moreStationRV.stationNameArray);

            // Reloads both charts with the enlarged selection.
            netRequestForChartDta(true);
            netRequestForChartDta(false);
        }
    }

    /**
     * Asks for every micro station with an empty parameter map; the result becomes the pool
     * moreStationRV picks from.
     */
    private void netRequestForMicroList(){
        HashMap<String,Object> params = new HashMap<>();

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmicroStationSelectListURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                if (map.get("error_msg").equals("success")) {
                    microStationArray = (JSONArray) map.get("data");
                    // Preselects the first min(3, size) stations: 5 stations give the first 3, 2
                    // stations give both, and an empty list preselects nothing. Entries are
                    // appended to whatever the arrays already hold.
                    if (microStationArray.size() != 0){
                        moreStationRV.microStationArray = microStationArray;
                        Integer lengthInte = 3;
                        if (microStationArray.size() < 3){
                            lengthInte = microStationArray.size();
                        }
                        for (int i = 0; i < lengthInte; i++) {
                            JSONObject eachObj = (JSONObject) microStationArray.get(i);
                            moreStationRV.stationNameArray.add(eachObj.getString("station_name"));
                            moreStationRV.stationIDArray.add(eachObj.getString("station_id"));
                            // Refreshes the grid after each append; the grid ends showing every
                            // preselected name once the loop finishes.
                            moreStationRV.gridApdater.updateData(moreStationRV.stationNameArray);
                        }
                    }
                }else{
                    Toast.makeText(TaskClassifyAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     *  请求类型柱状图类型数据源
     *  @param typeStatus   true类型，false污染物
     */
    public void netRequestForChartDta(boolean typeStatus){
        // If the top activity tracked by APPACManager is the station list picker, it is closed
        // before the request is sent.
        if (APPACManager.getAppManager().currentActivity().getClass() == MicroStationListSelectAC.class)
            APPACManager.getAppManager().finishActivity(MicroStationListSelectAC.class);

        // The loading view is shown first and dismissed on each exit path: the station-count
        // refusal, a success response and a failure response.
        LodingView.shared().show();
        HashMap<String,Object> param = new HashMap<>();

        // The two-station minimum applies only while the chart pane is showing; in the list state
        // the request is sent with any number of stations.
        if (!isZongshu){   // 如果是分类状态下
            if (moreStationRV.stationIDArray.size() < 2){
                Toast.makeText(this,"请至少选择两个站点！",Toast.LENGTH_SHORT).show();
                LodingView.shared().dismiss();
                return ;
            }
        }
        // Uses the chart pane's date labels, not the list pane's.
        param.put("start_time",startText.getText().toString());
        param.put("end_time",endText.getText().toString());

        // Station ids go as indexed keys; for ids A and B the map gets station_ids[0]=A and
        // station_ids[1]=B.
        for (int i = 0; i < moreStationRV.stationIDArray.size(); i++) {
            param.put("station_ids["+i+"]",moreStationRV.stationIDArray.getString(i));
        }
        // typeStatus picks the endpoint through URLManager and, in the callback, which chart and
        // which stored array get the data.
        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getCasesPollutantCountURL(typeStatus), param, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                LodingView.shared().dismiss();
                Map map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                if (map.get("error_msg").equals("success")){
                    // The stored array is the same one drawn, so a later marker lookup by day
                    // index reads the day that matches the bar.
                    if (typeStatus){  // 请求成功 更新 通过分析类型界面
                        sourceChart2Array = (JSONArray) map.get("data");
                        updateCharts((JSONArray)map.get("data"),chart2);
                    } else {  // 请求成功 更新 污染物类型界面
                        sourceChart1Array = (JSONArray) map.get("data");
                        updateCharts((JSONArray)map.get("data"),chart1);
                    }
                }else{
                    Toast.makeText(TaskClassifyAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(TaskClassifyAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each chart is added in code to its own frame container, below a 40 dp top margin; one
     * LayoutParams instance is shared by both.
     */
    private void initCharts(){
        FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0,Tool.dip2px(this,40),0,0);

        FrameLayout layout = findViewById(R.id.chartBgView1);
        chart1 = new BarChart(layout.getContext());
        chart1.setLayoutParams(params);
        layout.addView(chart1);
        setChart(chart1);

        FrameLayout layout1 = findViewById(R.id.chartBgView2);
        chart2 = new BarChart(layout1.getContext());
        chart2.setLayoutParams(params);
        layout1.addView(chart2);
        setChart(chart2);

        // A bar tap builds a marker, with tag 1 for chart1 and tag 2 for chart2; the tag selects
        // both the stored array and the chart that receives the marker.
        chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e,1);
            }
            @Override
            public void onNothingSelected() {
            }
        });

        chart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e,2);
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Shared styling for both charts: pinch zoom and drag are enabled, double-tap zoom is off, and
     * the right axis, legend and description are hidden.
     */
    private void setChart(BarChart monthLineChart) {
        monthLineChart.setNoDataText("暂无数据");
        monthLineChart.setDrawValueAboveBar(false);
        monthLineChart.setDrawBarShadow(false);
        monthLineChart.setScaleEnabled(true);  //设置图标是否可以手动缩放
        monthLineChart.setDoubleTapToZoomEnabled(false); //设置图标双击是否缩放
        monthLineChart.setDragEnabled(true);  // 设置图标是否可以拖动

        // MARK: XAxis显示位置在图标下方
        XAxis xl = monthLineChart.getXAxis();
        xl.setAxisLineWidth(1);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);  //设置X轴显示位置
        xl.setDrawGridLines(false);
        xl.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        xl.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue));

        // MARK: 左侧Y轴
        monthLineChart.getAxisRight().setEnabled(false);
        YAxis yLeft = monthLineChart.getAxisLeft();
        // The left axis is fixed to start at 0 and shows about 5 labels; counts are never drawn
        // below the baseline.
        yLeft.setAxisMinimum(0f);
        yLeft.setDrawZeroLine(true);
        yLeft.setInverted(false); //设置是否反正Y轴
        yLeft.setAxisLineWidth(1);
        yLeft.setAxisLineColor(Color.TRANSPARENT);
        yLeft.setLabelCount(5,false);
        yLeft.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);  // 标签在图的的外侧
        yLeft.setGridColor(getResources().getColor(R.color.Gray_f0));  // 网格线
        yLeft.setGridLineWidth(1);
        yLeft.setTextSize(Tool.dip2px(BaseApplication.getContext(),3));

        monthLineChart.getLegend().setEnabled(false);

        monthLineChart.getDescription().setEnabled(false);
    }

    /**
     * 设置图表上的数据源
     *  @param sourceArray  数据源
     *  @param monthLineChart 赋值操作的图表
     * */
    private void updateCharts(JSONArray sourceArray,BarChart monthLineChart) {
        // Expects an array of days, each with gmt_time_text and a data array of stations; each
        // station has station_name and a typeValue array of {name, value, color}. Every day adds
        // one x label, even one with no stations.
        ArrayList<String> xAxisArray = new ArrayList<>();   // X轴数据源
        // Station name maps to that station's bars. LinkedHashMap keeps the order in which names
        // first appear, which fixes the order of the datasets and so the order of bars in each
        // group.
        LinkedHashMap<String , ArrayList<BarEntry>> lineEntityArrayMap = new LinkedHashMap<String , ArrayList<BarEntry>>();  //Y轴点数据源
        // Station name maps to the colors of that station's stack segments, appended in the same
        // order as the values.
        LinkedHashMap<String , ArrayList<Integer>> yColorMap = new LinkedHashMap<String , ArrayList<Integer>>(); //y轴颜色

        Set<String> legendSet = new HashSet<>();  //  底部示例数据
        Set<Integer> legendColorSet = new HashSet<>();   //底部示例颜色

        int maxValue = 0;
        for (int i = 0; i < sourceArray.size(); i++){
            JSONObject eachJSON = sourceArray.getJSONObject(i);

            xAxisArray.add(eachJSON.getString("gmt_time_text"));
            JSONArray eachJSONArray = eachJSON.getJSONArray("data"); //每一天的微站数组
            // A day with no station data still adds its x label but adds no bars.
            if (eachJSONArray != null && eachJSONArray.size() > 0){
                for (int k = 0; k < eachJSONArray.size(); k++){
                    JSONObject stationJson = eachJSONArray.getJSONObject(k);

                    // A station's dataset and color list are created the first time its name
                    // appears on any day.
                    if (!lineEntityArrayMap.containsKey(stationJson.getString("station_name"))) {
                        lineEntityArrayMap.put(stationJson.getString("station_name"),new ArrayList<BarEntry>());
                    }
                    if (!yColorMap.containsKey(stationJson.getString("station_name"))) {
                        yColorMap.put(stationJson.getString("station_name"),new ArrayList<Integer>());
                    }
                    ArrayList e = lineEntityArrayMap.get(stationJson.getString("station_name"));
                    JSONArray typeArray = stationJson.getJSONArray("typeValue");
                    // A station with an empty or missing typeValue keeps its dataset key but gets
                    // no bar for that day.
                    if(typeArray != null && typeArray.size() > 0){
                        boolean isAdd = false;
                        float[] valArray = new float[typeArray.size()];
                        for (int j= 0; j < typeArray.size(); j++){
                            JSONObject typejson = typeArray.getJSONObject(j);
                            // getIntValue turns a missing value into 0 and keeps only the integer
                            // part of a fractional value; each value becomes one segment of the
                            // stacked bar.
                            int value = typejson.getIntValue("value");
                            valArray[j] = value;
                            if (value > maxValue)
                                maxValue = value;
                            if (!isAdd){
                                legendSet.add(typejson.getString("name"));  // 设置数据源和颜色
                                legendColorSet.add(Color.parseColor("#"+typejson.getString("color")));
                                isAdd = legendColorSet.size() == typeArray.size() ? true : false;
                            }

                            ArrayList g = yColorMap.get(stationJson.getString("station_name"));
                            // The color text is prefixed with '#', so a string that
                            // Color.parseColor cannot read makes it throw during the update.
                            g.add(Color.parseColor("#"+typejson.getString("color")));
                        }
                        // The x value is the day index i, which is also the row index in the
                        // response array. showLineMarkView rounds it to read back the day label, and
                        // the station JSON is attached as the entry's data for the marker.
                        e.add(new BarEntry(i,valArray,stationJson));
                    }
                }
            }
        }
        // Hands the collected labels, per-station entries and colors to setChartData.
        setChartData(monthLineChart,xAxisArray, lineEntityArrayMap,yColorMap);
    }

    /**
     * 执行图表赋值操作
     * */
    private void setChartData(BarChart monthLineChart, ArrayList<String> xValues, LinkedHashMap<String, ArrayList<BarEntry>> lineEntityArrayMap,LinkedHashMap<String, ArrayList<Integer>> yColorMap) {
        // Clears the previous data so the datasets and zoom limits from an earlier response do not
        // carry over.
        monthLineChart.clear();

        // One dataset per station; k counts the filled slots and ends equal to the number of
        // stations.
        BarDataSet[] barDataSets = new BarDataSet[lineEntityArrayMap.size()];
        int k = 0;
        for (Map.Entry<String, ArrayList<BarEntry>> entry : lineEntityArrayMap.entrySet()) {
            BarDataSet barDataSet = new BarDataSet(entry.getValue(),null);
            barDataSet.setDrawValues(true);
            barDataSet.setValueTextSize(9f);
            barDataSet.setValueTextColor(Color.WHITE);

            // The segment colors collected for this station, in the same order its values were
            // added.
            barDataSet.setColors(yColorMap.get(entry.getKey()));
            barDataSets[k] = barDataSet;
            k++;
        }

        //         15 = 期望一屏显示的条目数目
        int count = k == 0 ? 1 : k;
        float widthPercent1 = xValues.size() * count /15.0f;
        widthPercent1 = widthPercent1 < 1f ? 1f : widthPercent1;

        // Resets the zoom before the new minimum scale is applied, so the zoom level left by a
        // previous dataset does not persist.
        monthLineChart.fitScreen();
        monthLineChart.getViewPortHandler().setMinimumScaleX(widthPercent1);

        BarData barData = new BarData(barDataSets);
        barData.setValueFormatter(new LargeValueFormatter());  //设置柱上数值的显示格式
        barData.setBarWidth(0.3f);   //设置柱状图的宽度

        // Maps each integer x back to its day label, which works because BarEntry x is the day's
        // row index.
        monthLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xValues));
        monthLineChart.setData(barData);
        monthLineChart.notifyDataSetChanged();

        monthLineChart.setFitBars(true);
        // With more than one station, ChartUtils.amountBarGroupParam gets the station count to lay
        // the bars out side by side; with one station the bars are simply widened to 0.6.
        if (lineEntityArrayMap.size() > 1)
            ChartUtils.amountBarGroupParam(monthLineChart,lineEntityArrayMap.size());  //只有一组数据时 不能用这个
        else
            barData.setBarWidth(0.6f);
        // Redraws with the grouping and width settings applied after setData.
        monthLineChart.invalidate();
    }

    /**
    * 柱状图 点击  显示markView
    * */
    private void showLineMarkView(Entry entry,Integer chartTag){
        // A new marker view is inflated on every tap and replaces the chart's previous marker.
        MarkerView mv = new MarkerView(this, R.layout.duibi_markview);
        View mv1 = mv.getRootView();
        TextView time = mv1.findViewById(R.id.time);
        TextView Pname = mv1.findViewById(R.id.Pname);
        TextView stationText = mv1.findViewById(R.id.value1);
        TextView firstTypeText = mv1.findViewById(R.id.value2);
        TextView secondTypeText = mv1.findViewById(R.id.value3);

        // The entry's data is the station JSON attached in updateCharts, giving the station name
        // and its type values.
        JSONObject sourceJSON = (JSONObject)entry.getData();
        JSONArray sourceArray = sourceJSON.getJSONArray("typeValue");

        // groupBars moves a bar less than half a unit off its day index, so the rounded x indexes
        // the array the chart was built from, which sourceChart1Array/sourceChart2Array must hold.
        JSONObject timeJSON = (chartTag == 1 ? sourceChart1Array : sourceChart2Array).getJSONObject(Math.round(entry.getX()));

        if (chartTag == 1){
            time.setText(timeJSON.getString("gmt_time_text"));

            stationText.setText(sourceJSON.getString("station_name"));
            // Only one or two types are shown. With 3 types, or none, neither branch runs, so the
            // type texts keep whatever the layout defines.
            if (sourceArray.size() == 1)
                firstTypeText.setText(sourceArray.getJSONObject(0).getString("name")+ "  "+sourceArray.getJSONObject(0).getIntValue("value"));
            if (sourceArray.size() == 2){
                firstTypeText.setText(sourceArray.getJSONObject(0).getString("name")+ "  "+sourceArray.getJSONObject(0).getIntValue("value"));
                secondTypeText.setText(sourceArray.getJSONObject(1).getString("name") + "  "+sourceArray.getJSONObject(1).getIntValue("value"));
            }
            // The marker is bound to chart1 only for tag 1; the else branch binds it to chart2 for
            // every other tag.
            mv.setChartView(chart1);
            chart1.setMarker(mv);
        }else{
            time.setText(timeJSON.getString("gmt_time_text"));

            stationText.setText(sourceJSON.getString("station_name"));

            if (sourceArray.size() == 1)
                firstTypeText.setText(sourceArray.getJSONObject(0).getString("name")+ "  "+sourceArray.getJSONObject(0).getIntValue("value"));
            if (sourceArray.size() == 2){
                firstTypeText.setText(sourceArray.getJSONObject(0).getString("name")+ "  "+sourceArray.getJSONObject(0).getIntValue("value"));
                secondTypeText.setText(sourceArray.getJSONObject(1).getString("name") + "  "+sourceArray.getJSONObject(1).getIntValue("value"));
            }
            mv.setChartView(chart2);
            chart2.setMarker(mv);
        }
    }


    /**
     * Adapter for the ranked list. Header and footer types get the base class's views, and every
     * other row gets a new 40 dp high ZongshuLayout.
     */
    private class ZongshuApdater extends BaseRecycleApdater {
        
        public ZongshuApdater(List<Object> routearray, Context context) {
            super(routearray, context);
        }
        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(parent.getContext(), 40));
            ZongshuLayout layout = new ZongshuLayout(parent.getContext());
            layout.setLayoutParams(param1);
            ViewHolder holder = new ViewHolder(layout);
            return holder;
        }
        
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are marked non-recyclable, so a row view built for one position is not
            // reused for another.
            holder.setIsRecyclable(false);
            // Header and footer rows only show the base class's views and receive no data.
            if (isHeaderView(position) || isFooterView(position)) {   //头尾部不绑定数据
                return;
            }

            ZongshuLayout layout = (ZongshuLayout)holder.item;
            // The row position indexes sourceArray directly, and the displayed rank is position +
            // 1.
            JSONObject eachJSON = (JSONObject)sourceArray.get(position);
            layout.setTag(position);

            layout.paiming.setText((position + 1) + "");
            layout.mingcheng.setText(eachJSON.get("station_name").toString());
            layout.zongshu.setText(eachJSON.get("case_total").toString());

            // Alternates row backgrounds by position: even positions (ranks 1, 3, …) are gray and
            // odd positions are white.
            if (position % 2 == 1){
                layout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            }
        }
        
    }

    /**
     * One list row made of three equal columns, SCREEN_W/3 wide each, holding the rank, the
     * station name and the case total.
     */
    private class ZongshuLayout extends LinearLayout {
        TextView paiming,mingcheng,zongshu;
        public ZongshuLayout(Context context) {
            super(context);
            initChildView();
        }

        /**
         * Columns are added in the order rank, name, total; onBindViewHolder fills them through
         * these three fields.
         */
        private void initChildView(){
            setOrientation(HORIZONTAL);   // 横向

            paiming = getTextV();
            addView(paiming);
            mingcheng = getTextV();
            addView(mingcheng);
            zongshu = getTextV();
            addView(zongshu);
        }

        /**
         * Builds one centered gray column; the row height comes from the LayoutParams the adapter
         * sets.
         */
        private TextView getTextV(){
            LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(SCREEN_W/3,LinearLayout.LayoutParams.MATCH_PARENT);
            TextView v = new TextView(getContext());
            v.setTextColor(getResources().getColor(R.color.Text_middleGray));
            v.setTextSize(Tool.dip2px(getContext(),4));
            v.setGravity(Gravity.CENTER);
            v.setLayoutParams(param);
            return v;
        }
    }
}
