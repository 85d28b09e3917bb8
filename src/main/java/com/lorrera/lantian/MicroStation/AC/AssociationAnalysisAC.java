/*
 * Lets the user choose a time range, a pollutant and either one station or a list of stations,
 * posts those choices to an analysis endpoint, and draws the returned series as a chart. onCreate
 * builds the views and then loads the station list, whose response picks the default station and
 * triggers the first data request. After that, switching mode, picking a time, tapping a pollutant
 * or returning from the station picker each call netRequest. netRequest reads the shared fields
 * isZongshu, lastBtn, the two time texts, currentStationID and moreStationRV's ID list. It renders
 * the returned array into chartBgView as a SingleChart or a ManyChart, and tapping a point shows a
 * marker built from that same array.
 */
package com.lorrera.lantian.MicroStation.AC;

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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MicroStation.View.ManyChart;
import com.lorrera.lantian.MicroStation.View.MoreStationRV;
import com.lorrera.lantian.MicroStation.View.SingleChart;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity state lives in the fields below, and every request is rebuilt from them, so they must
 * be set before netRequest runs.
 */
public class AssociationAnalysisAC extends BaseActivity {

    TextView zongshuBtn;
    TextView fenleiBtn;
    /**
     * True selects the single-station request and SingleChart; false selects the station-list
     * request and ManyChart. Only setTitleViewStatus writes it.
     */
    boolean isZongshu =true;
    FrameLayout chartBgView;//图表背景

    LinearLayout tiemBgView;//时间菜单背景
    TextView wanggeBtn;//网格选择
    MoreStationRV moreStationRV;
    TextView startText;
    TextView endText;
    LinearLayout startView;
    LinearLayout endView;// 显示时间
    LinearLayout pollutionView;// 污染物
    /**
     * The order of this array is the contract for pollutant buttons: each button's tag is its
     * index here, and netRequest and the marker map the tag back through it, e.g. tag 3 gives
     * "so2".
     */
    String[] nameArray = new String[]{"aqi","pm25","pm10","so2","no2","o3","co"};
    TimePickerView pvTime;
    /**
     * One shared time picker serves both fields; this flag, set just before the picker is shown,
     * decides which text the chosen date is written into.
     */
    boolean isEndBtnClick = false;
    /**
     * Filled from the station-list response and handed both to the station picker and to
     * moreStationRV.
     */
    JSONArray microStationArray = new JSONArray();
    /**
     * Used only in single-station mode; stays empty when the station list comes back empty.
     */
    String currentStationID ="";

    /**
     * Holds the currently highlighted pollutant button; initViews sets it to the first button, so
     * it is non-null before any request reads its tag.
     */
    TextView lastBtn;//污染物

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before netRequestForGridList because the list callback writes into
        // wanggeBtn and moreStationRV.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_analysis_ac);
        initViews();
        netRequestForGridList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2000 is the request code used when the station picker is started; the picker is expected
        // to answer with 2001 and a serialized map holding station_id and station_name.
        if (requestCode == 2000 && resultCode == 2001){
            HashMap<String,Object> temp=( HashMap<String,Object>)data.getSerializableExtra("result");
            // In single-station mode the pick replaces the current station. Otherwise it is
            // appended to moreStationRV's parallel ID and name lists, whose indexes must stay
            // aligned because the marker looks names up by chart x.
            if (isZongshu){//总数
                currentStationID = temp.get("station_id").toString();
                wanggeBtn.setText(temp.get("station_name").toString() + " ＞");
            }else {//分类
                moreStationRV.stationIDArray.add(temp.get("station_id").toString());
                moreStationRV.stationNameArray.add(temp.get("station_name").toString());
                moreStationRV.gridApdater.updateData(moreStationRV.stationNameArray);
            }
            // Runs for both modes so the chart reflects the new selection at once.
            netRequest();
        }

    }

    private void initViews(){
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
        chartBgView = (FrameLayout)findViewById(R.id.chartBgView);

        tiemBgView = (LinearLayout)findViewById(R.id.timebgView);

        //时间布局
        startView = (LinearLayout)findViewById(R.id.startView);
        startText = (TextView) findViewById(R.id.startText);
        endView = (LinearLayout)findViewById(R.id.endView);
        endText = (TextView) findViewById(R.id.endText);

        wanggeBtn = (TextView) findViewById(R.id.wanggeBtn);

        moreStationRV = (MoreStationRV)findViewById(R.id.selectView);

        zongshuBtn = (TextView) findViewById(R.id.zongshu);
        fenleiBtn = (TextView)findViewById(R.id.fenlei);

        LinearLayout titleView = (LinearLayout)findViewById(R.id.titleView);
        // A 10dp rounded outline around the two mode buttons; setTitleViewStatus then paints the
        // selected half solid.
        titleView.setBackground(ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,10))
                .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite))
                .build());
        // Starts in single-station mode, which the first request after the station list loads
        // relies on.
        setTitleViewStatus(1);
        zongshuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already active mode does nothing, which avoids a duplicate request.
                if (isZongshu == true){
                    return;
                }
                setTitleViewStatus(1);
                netRequest();
            }
        });
        fenleiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isZongshu == false){
                    return;
                }
                setTitleViewStatus(2);
                netRequest();

            }
        });

        GradientDrawable gdd = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorAlphaWhite))
                .Radius(Tool.dip2px(this,10))
                .build();
        tiemBgView.setBackground(gdd);
        //时间-网格
        gdd = ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,5))
                .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite))
                .build();
        startView.setBackground(gdd);
        endView.setBackground(gdd);

        wanggeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssociationAnalysisAC.this,MicroStationListSelectAC.class);
                // Passes the full station list so the picker can show it; the second extra carries
                // the button's visible text.
                intent.putExtra("microStationArray",microStationArray);
                intent.putExtra("currentStationID",wanggeBtn.getText().toString());
                startActivityForResult(intent,2000);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndBtnClick = false;
                pvTime.show();
            }
        });

        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndBtnClick = true;
                pvTime.show();
            }
        });

        // Must run before the user can tap startText or endText, because their listeners call
        // pvTime.show().
        initTime();//显示时间

        //污染物
        pollutionView = (LinearLayout)findViewById(R.id.pollutionView);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old highlight is cleared before lastBtn is reassigned, so exactly one
                // pollutant button stays white.
                TextView textView = (TextView) v;
                lastBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                textView.setTextColor(Color.WHITE);
                lastBtn = textView;
                //请求数据
                netRequest();

            }
        };

        for (int i = 0 ; i < nameArray.length; i++){
            TextView textView = new TextView(pollutionView.getContext());
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight=1.0f;
            // aqi and co pass the same 12dp value for both size arguments of getAttributeText,
            // while the other pollutants pass 8dp as the second one.
            if (nameArray[i].equals("aqi") || nameArray[i].equals("co")){
                textView.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,12),nameArray[i]));
            }else {
                textView.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),nameArray[i]));
            }

            textView.setGravity(Gravity.CENTER);

            // Index 0 (aqi) starts highlighted and becomes lastBtn, so the first request asks for
            // aqi.
            if (i == 0){
                textView.setTextColor(Color.WHITE);
                lastBtn=textView;
            }else{
                textView.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
            }
            // The tag is the index into nameArray and is read back with an Integer cast, so it
            // must stay an int.
            textView.setTag(i);
            textView.setOnClickListener(listener);
            textView.setLayoutParams(params);

            pollutionView.addView(textView);

        }


    }

    /**
     * Status 1 selects single-station mode; any other value selects list mode. The method flips
     * isZongshu, swaps the filled and transparent backgrounds and text colours, and shows either
     * wanggeBtn or the multi-station selector. It does not send a request itself; the callers do.
     */
    private void setTitleViewStatus(final Integer status){
        GradientDrawable  selectBgGd = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite))
                .Radius(Tool.dip2px(this,10))
                .build();
        GradientDrawable gdd = ShapeBuilder.create().Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,10))
                .build();

        if (status == 1){
            isZongshu = true;
            zongshuBtn.setBackground(selectBgGd);
            fenleiBtn.setBackground(gdd);

            zongshuBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            fenleiBtn.setTextColor(getResources().getColor(R.color.colorWhite));

            wanggeBtn.setVisibility(View.VISIBLE);
            moreStationRV.setVisibility(View.GONE);
        }else {
            isZongshu = false;

            fenleiBtn.setBackground(selectBgGd);
            zongshuBtn.setBackground(gdd);

            fenleiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            zongshuBtn.setTextColor(getResources().getColor(R.color.colorWhite));

            wanggeBtn.setVisibility(View.GONE);
            moreStationRV.setVisibility(View.VISIBLE);
        }

    }


    //初始化时间
    private void initTime(){

        // Both time texts use this pattern, and netRequest sends them unchanged as start_time and
        // end_time, so the picker callback has to format with the same pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date curDate   =   new   Date(System.currentTimeMillis());
        endText.setText(formatter.format(curDate));

        // The start defaults to the date string that Tool.getDateStr returns for an offset of -10,
        // while the end defaults to the current time.
        startText.setText( Tool.getDateStr("yyyy/MM/dd HH:mm",-10));

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                // The flag set by the start or end listener routes the picked date; the other
                // field keeps its value.
                if (isEndBtnClick){
                    endText.setText(formatter.format(date));
                }else {
                    startText.setText(formatter.format(date));
                }
                //请求-更新-
                netRequest();
            }
        }).build();

    }

    //网格请求
    private void netRequestForGridList(){
        // The station-list request sends an empty parameter map.
        HashMap map = new HashMap<String,Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmicroStationSelectListURL(),
                map, new RequestManager.RequestCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        String res = result.toString();
                        Map<String, Object> resultMap=JSON.parseObject(res, new TypeReference<Map<String, Object>>() {});
                        // Any error_msg other than "success" only shows a toast and leaves the
                        // station state unchanged.
                        if (resultMap.get("error_msg").equals("success")){
                            microStationArray = (JSONArray) resultMap.get("data");
                            // With no stations the button shows a placeholder and no chart request
                            // is made, so the chart area stays empty.
                            if (microStationArray.size()==0){

                                currentStationID = "";
                                wanggeBtn.setText("暂无站点 ＞");

                            }else {
                                // The first station becomes the default for single-station mode.
                                JSONObject temp = (JSONObject)microStationArray.get(0);
                                currentStationID = temp.get("station_id").toString();
                                wanggeBtn.setText(temp.get("station_name").toString() + " ＞");

                                moreStationRV.microStationArray = microStationArray;

                                // This fires while the activity is still in single-station mode,
                                // so it uses currentStationID set above and does not depend on the
                                // preselection loop below.
                                netRequest();

                                // Preselects up to three stations for list mode, e.g. a list of
                                // two stations gives two, which meets netRequest's two-station
                                // minimum.
                                Integer preselectCount = 3;
                                if (microStationArray.size() < 3){
                                    preselectCount = microStationArray.size();
                                }

                                for (int i = 0 ;  i < preselectCount; i++){
                                    JSONObject jsonObject = (JSONObject)microStationArray.get(i);
                                    moreStationRV.stationNameArray.add(jsonObject.getString("station_name"));
                                    moreStationRV.stationIDArray.add(jsonObject.getString("station_id"));

                                    // The adapter is refreshed on each iteration with the growing
                                    // name list.
                                    moreStationRV.gridApdater.updateData(
                                            moreStationRV.stationNameArray);

                                }

                            }

                        }else {
                            Toast.makeText(AssociationAnalysisAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Toast.makeText(AssociationAnalysisAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                    }

                });
    }

    //请求数据
    public void netRequest(){
        // A refresh triggered while the station picker is on top, such as one from
        // onActivityResult, closes the picker first.
        if (APPACManager.getAppManager().currentActivity().getClass() == MicroStationListSelectAC.class){
            APPACManager.getAppManager().finishActivity(MicroStationListSelectAC.class);
        }


        LodingView.shared().show();
        HashMap<String,String> map = new HashMap<String,String>();
        // List mode needs at least two stations; the loading view just shown is dismissed before
        // the early return, so no spinner is left behind.
        if (isZongshu == false && moreStationRV.stationIDArray.size() < 2){
            LodingView.shared().dismiss();
            Toast.makeText(this,"请至少选择两个站点！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (isZongshu){

            map.put("start_time",startText.getText().toString());
            map.put("end_time",endText.getText().toString());
            map.put("station_id",currentStationID);
            map.put("pollutant_type",nameArray[(Integer) lastBtn.getTag()]);

        }else {
            map.put("start_time",startText.getText().toString());
            map.put("end_time",endText.getText().toString());
            map.put("pollutant_type",nameArray[(Integer) lastBtn.getTag()]);
            // Station IDs are sent as indexed keys, e.g. IDs A, B and C become station_list[0]=A,
            // station_list[1]=B and station_list[2]=C.
            for (int i = 0 ; i < moreStationRV.stationIDArray.size();i++){
                map.put("station_list["+i+"]",moreStationRV.stationIDArray.getString(i));
            }
        }

        // The URL depends on the mode, but both modes send the same time and pollutant fields. A
        // response that arrives after the mode has changed is not drawn.
        final boolean zongshu = isZongshu;
        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getSingleManyAnalysisURL(isZongshu), map,
                new RequestManager.RequestCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // Dismissed before the mode check, so a stale response still clears the
                        // loading view.
                        LodingView.shared().dismiss();
                        if (zongshu != isZongshu){
                            return;
                        }
                        String res = result.toString();
                        Map<String, Object> resultMap=JSON.parseObject(res, new TypeReference<Map<String, Object>>() {});
                        if (resultMap.get("error_msg").equals("success")){
                            JSONArray array = (JSONArray) resultMap.get("data");

                            // zongshu equals isZongshu here after the check above, so the chart
                            // type matches the mode the request was built for.
                            if (isZongshu){
                                setSingleChart(array);
                            }else {
                                setManyChart(array);
                            }

                        }else {
                            Toast.makeText(AssociationAnalysisAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LodingView.shared().dismiss();
                        Toast.makeText(AssociationAnalysisAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                    }

                });


    }

    /**
     * Removing all views first means only the latest chart is ever shown in chartBgView.
     */
    private void setSingleChart(final JSONArray array){
        chartBgView.removeAllViews();
        final SingleChart chart = new SingleChart(chartBgView.getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(params);
        // The margins are set on the same params object the chart already holds, so they still
        // apply when the chart is added.
        params.setMargins(Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10));
        chartBgView.addView(chart);
        // The array is also captured by the selection listener, so markers read exactly the data
        // that was drawn.
        chart.setDataLineView(array);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e,1,array,chart);
            }

            @Override
            public void onNothingSelected() {

            }
        });



    }

    /**
     * Same layout steps as setSingleChart, but it builds a ManyChart and tells showLineMarkView to
     * use type 2.
     */
    private void setManyChart(final JSONArray array){
        chartBgView.removeAllViews();
        final ManyChart chart = new ManyChart(chartBgView.getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(params);
        params.setMargins(Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10));
        chartBgView.addView(chart);
        chart.setDataLineView(array);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showLineMarkView(e,2,array,chart);
            }

            @Override
            public void onNothingSelected() {

            }
        });




    }

    /**
     * A new MarkerView is built on each selection, filled from the array element whose index is
     * the entry's x value, and attached to the chart. Type 1 expects a SingleChart and labels the
     * marker with the row's gmt_time_text; any other type expects a ManyChart and labels it with a
     * station name. The object argument is cast to match the type, so the two must agree.
     */
    private void showLineMarkView( Entry e,Integer type,JSONArray jsonArray,Object object){
        MarkerView markerView = new MarkerView(chartBgView.getContext(), R.layout.duibi_markview);
        View rootView = markerView.getRootView();
        TextView time = (TextView) rootView.findViewById(R.id.time);
        TextView pname = (TextView) rootView.findViewById(R.id.Pname);
        TextView value1 = (TextView) rootView.findViewById(R.id.value1);
        TextView value2 = (TextView) rootView.findViewById(R.id.value2);
        TextView value3 = (TextView) rootView.findViewById(R.id.value3);



        // An empty array returns before any marker is attached, so the chart keeps whatever marker
        // it had.
        if (jsonArray.size() ==0){
            return;
        }

        if (type == 1){
            SingleChart chart =(SingleChart) object;
            // The x value is truncated to an index, e.g. x 4.0 reads element 4, whose value and
            // contribution fill the two lines.
            JSONObject temp = jsonArray.getJSONObject((int)e.getX());
            time.setText(temp.getString("gmt_time_text"));
            // The pollutant label comes from lastBtn at tap time, not at request time.
            pname.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,10),nameArray[(Integer) lastBtn.getTag()]));

            value1.setText("数值"+"  "+temp.get("value").toString());
            value2.setText("贡献率"+"  "+temp.get("contribution").toString()+"%");
            markerView.setChartView(chart);

            chart.setMarker(markerView);


        }else{
            ManyChart chart =(ManyChart) object;
            JSONObject temp = jsonArray.getJSONObject((int)e.getX());
            // In list mode x also indexes the selected station names, e.g. x 1 shows the second
            // selected station; an x past the end of that list shows "--" instead of failing.
            if ((int)e.getX()  < moreStationRV.stationNameArray.size()){
                time.setText(moreStationRV.stationNameArray.getString((int) e.getX()));
            }else{
                time.setText("--");
            }

            pname.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,10),nameArray[(Integer) lastBtn.getTag()]));
            value1.setText("数值"+"  "+temp.get("value").toString());
            value2.setText("贡献率"+"  "+temp.get("contribution").toString()+"%");
            markerView.setChartView(chart);

            chart.setMarker(markerView);

        }


    }


}
