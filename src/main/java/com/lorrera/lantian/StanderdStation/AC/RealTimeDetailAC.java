/*
 * Shows a city's real-time air and weather detail screen. onCreate binds the views, then posts the
 * city_code extra from the starting Intent to the city detail URL. On a "success" reply, the data
 * object goes to the shared header and pollution-guide views, the four weather labels, and
 * updateUI, which fills up to three forecast rows through setdic1 to setdic3. Any other reply, or
 * a failed request, dismisses the loading view and shows a toast instead. The same city_code is
 * passed on when the all-station list is opened.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MainAC.View.HomeGeneral;
import com.lorrera.lantian.MainAC.View.HomePollutionGuide;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class RealTimeDetailAC extends BaseActivity {
    /**
     * Shared header view that takes the whole data object; on this screen its slider button
     * becomes a back button and its list icon is hidden.
     */
    HomeGeneral general;
    HomePollutionGuide homePollutionGuide;
    /**
     * Wind, temperature, humidity and pressure labels, rewritten on each successful reply.
     */
    TextView fengText,wenduText,shiduText,qiyaText;
    //预报
    TextView tianqiText11,tianqiText12,tianqiText13,tianqiText14;
    /**
     * Each forecast row fills its four cells as follows: the first holds the time and level range,
     * the second the primary pollutant, the third the numeric AQI range, and the fourth a color
     * swatch.
     */
    TextView tianqiText21,tianqiText22,tianqiText23,tianqiText24;
    TextView tianqiText31,tianqiText32,tianqiText33,tianqiText34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_detail_ac);
        initView();
        // The loading view shown next is dismissed when the request answers or fails.
        netRequest();
        LodingView.shared().show();
    }

    private void initView(){
        general = findViewById(R.id.general_view);
        general.seliderBtn.setImageResource(R.drawable.back);
        general.seliderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeDetailAC.this.finish();
                RealTimeDetailAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        general.homeListImg.setVisibility(View.GONE);
        // Lifts the header's value text with a 150dp bottom margin; the cast means the value text
        // must sit inside a ConstraintLayout.
        ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams)general.valueText.getLayoutParams();
        temp.setMargins(0,0,0, Tool.dip2px(this,150));
        general.valueText.setLayoutParams(temp);
        homePollutionGuide = findViewById(R.id.pollution_guidview);
        // Gives the all-station button a light-blue background with 20dp rounded corners.
        GradientDrawable bg =ShapeBuilder.create().Solid(getResources().getColor(R.color.Main_lightBlue)).Radius(Tool.dip2px(this,20)).build();
        TextView allStationBtn = findViewById(R.id.allStationBtn);
        allStationBtn.setBackground(bg);
        allStationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent temp = new Intent(RealTimeDetailAC.this,RealTimeAllStationAC.class);
                // Forwards the city_code this screen was opened with, so the next screen receives
                // the same code.
                temp.putExtra("city_code",getIntent().getStringExtra("city_code"));
                startActivity(temp);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });

        // The switch button closes the screen with the same pop animation as the back button.
        findViewById(R.id.qiehuanBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeDetailAC.this.finish();
                RealTimeDetailAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
         fengText = findViewById(R.id.fengText);
        wenduText= findViewById(R.id.wenduText);
        shiduText= findViewById(R.id.shiduText);
        qiyaText= findViewById(R.id.qiyaText);

        //预报
        tianqiText11 =  findViewById(R.id.tianqiText11);
        tianqiText12 =  findViewById(R.id.tianqiText12);
        tianqiText13 =  findViewById(R.id.tianqiText13);
        tianqiText14 =  findViewById(R.id.tianqiText14);
        tianqiText21 =  findViewById(R.id.tianqiText21);
        tianqiText22 =  findViewById(R.id.tianqiText22);
        tianqiText23 =  findViewById(R.id.tianqiText23);
        tianqiText24 =  findViewById(R.id.tianqiText24);
        tianqiText31 =  findViewById(R.id.tianqiText31);
        tianqiText32 =  findViewById(R.id.tianqiText32);
        tianqiText33 =  findViewById(R.id.tianqiText33);
        tianqiText34 =  findViewById(R.id.tianqiText34);

    }

    private void netRequest(){

        Map<String, Object> params = new HashMap<>();
        // getStringExtra returns null when the extra is absent, so a missing code is sent as a
        // null parameter.
        params.put("city_code", getIntent().getStringExtra("city_code"));
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmarkcityDetailURL(),params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The reply is parsed from its string form into a map whose nested objects are
                // fastjson types, which is why data can be cast to JSONObject.
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                // Only an error_msg of exactly "success" counts; the loading view is dismissed on
                // this path, the else path and the failure callback alike.
                if (map.get("error_msg").equals("success")) {
                    LodingView.shared().dismiss();
                    JSONObject temp = (JSONObject)map.get("data");
                    homePollutionGuide.setData(temp);
                    general.setData(temp);
                    // Each label joins a value with its unit. For example, winddirection "北" with
                    // wind_speed "3" shows "北3级", and outer_temperature 25 shows "温度25°C".
                    fengText.setText(temp.get("winddirection").toString()+temp.get("wind_speed").toString()+"级");
                    wenduText.setText("温度"+temp.get("outer_temperature").toString()+"°C");
                    shiduText.setText("湿度"+temp.get("outer_humidity").toString()+"%");
                    qiyaText.setText("气压"+temp.get("pressure").toString()+"hPa");

                    updateUI(temp);

                }else {
                    LodingView.shared().dismiss();
                    Toast.makeText(RealTimeDetailAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(RealTimeDetailAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Rows are filled in array order, one entry per row. Arrays with one to three entries fill
     * that many rows, and rows without an entry keep their earlier text. An empty array only shows
     * the toast, and a longer array fills the three rows from its first three entries.
     */
    private void updateUI( JSONObject dic){
        JSONArray array = dic.getJSONArray ("WeatherForecast");
        // These checks are separate ifs, but the sizes exclude each other, so at most one branch
        // runs.
        if( array.size() ==  0){
            Toast.makeText(this,"暂无预报数据！",Toast.LENGTH_SHORT).show();
        }
        if(array.size() ==  1){
            JSONObject dic1 = array.getJSONObject(0);
           setdic1(dic1);
        }
        if(array.size() ==  2){
            JSONObject dic1 = array.getJSONObject(0);
            JSONObject dic2 = array.getJSONObject(1);
            setdic1(dic1);
            setdic2(dic2);
        }
        if(array.size() >=  3){
            JSONObject dic1 = array.getJSONObject(0);
            JSONObject dic2 = array.getJSONObject(1);
            JSONObject dic3 = array.getJSONObject(2);
            setdic1(dic1);
            setdic2(dic2);
            setdic3(dic3);
        }
    }

    /**
     * Fills forecast row 1. aqi_min and aqi_max must be numeric strings, since Float.parseFloat
     * throws NumberFormatException otherwise. The first cell shows the time text followed by the
     * level names for the minimum and maximum, as "time minLevel-maxLevel".
     */
    private void setdic1( JSONObject dic){
        String aqi_max =dic.get("aqi_max").toString();
        String aqi_min =dic.get("aqi_min").toString();
        tianqiText11.setText(dic.get("gmt_time_text").toString()+" "+ Tool.getAQILevel( Float.parseFloat(aqi_min)) +"-"+Tool.getAQILevel( Float.parseFloat(aqi_max)));

        // Defaults to "--" when the key is absent, and the second branch below shows that default
        // unchanged.
        String Primary_pollutant = "--";
        if(dic.containsKey("primary_pollutant")){
            Primary_pollutant =dic.get("primary_pollutant").toString();
        }
        // The code "co" is shown as plain "CO"; any other pollutant code is formatted by
        // Tool.getAttributeText at 12dp and 8dp sizes.
        if(Primary_pollutant.equals("co")){
            tianqiText12.setText("CO");
        }else if (Primary_pollutant.equals("--")){
            tianqiText12.setText("--");
        }else {
            tianqiText12.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),Primary_pollutant));
        }
        tianqiText13.setText(aqi_min+"-"+aqi_max);
        // The swatch color follows the level of aqi_min only, not aqi_max.
        tianqiText14.setBackgroundColor(Tool.getPollutionLevelColor(Tool.getAQILevel(Float.parseFloat(aqi_min))));
    }

    /**
     * Same steps as setdic1 for row 2, except that the time text and the level range are joined by
     * two spaces.
     */
    private void setdic2(JSONObject dic){
        String aqi_max =dic.get("aqi_max").toString();
        String aqi_min =dic.get("aqi_min").toString();
        tianqiText21.setText(dic.get("gmt_time_text").toString()+"  "+ Tool.getAQILevel( Float.parseFloat(aqi_min)) +"-"+Tool.getAQILevel(Float.parseFloat(aqi_max)));

        String Primary_pollutant = "--";
        if(dic.containsKey("primary_pollutant")){
            Primary_pollutant =dic.get("primary_pollutant").toString();
        }
        if(Primary_pollutant.equals("co")){
            tianqiText22.setText("CO");
        }else if (Primary_pollutant.equals("--")){
            tianqiText22.setText("--");
        }else {
            tianqiText22.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),Primary_pollutant));
        }
        tianqiText23.setText(aqi_min+"-"+aqi_max);
        tianqiText24.setBackgroundColor(Tool.getPollutionLevelColor(Tool.getAQILevel(Float.parseFloat(aqi_min))));
    }

    /**
     * Same steps as setdic1, applied to row 3.
     */
    private void setdic3(JSONObject dic){
        String aqi_max =dic.get("aqi_max").toString();
        String aqi_min =dic.get("aqi_min").toString();
        tianqiText31.setText(dic.get("gmt_time_text").toString()+" "+ Tool.getAQILevel(Float.parseFloat(aqi_min)) +"-"+Tool.getAQILevel(Float.parseFloat(aqi_max)));

        String Primary_pollutant = "--";
        if(dic.containsKey("primary_pollutant")){
            Primary_pollutant =dic.get("primary_pollutant").toString();
        }
        if(Primary_pollutant.equals("co")){
            tianqiText32.setText("CO");
        }else if (Primary_pollutant.equals("--")){
            tianqiText32.setText("--");
        }else {
            tianqiText32.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),Primary_pollutant));
        }
        tianqiText33.setText(aqi_min+"-"+aqi_max);
        tianqiText34.setBackgroundColor(Tool.getPollutionLevelColor(Tool.getAQILevel(Float.parseFloat(aqi_min))));
    }

}
