/*
 * Shows a full-screen transparent popup with a 150dp panel at the bottom for one monitoring
 * station's name, type and six pollutant readings. initChildView builds the views once. updateUI
 * then fills them from a station JSON object and stores that object and its coordinates for the
 * navigation button. Each reading is colored by a Tool level-color method, or shown as "--" on
 * gray when missing. The navigation button opens Baidu Map driving directions when that app is
 * installed and otherwise shows a toast.
 */
package com.lorrera.lantian.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class StationDetailPop  extends PopupWindow {
    Context mComtext;
    TextView nameText;
    TextView typeText;
    TextView navBtn;
    TextView pm25value;
    TextView pm10value;
    TextView so2value;
    TextView no2value;
    TextView covalue;
    TextView o3value;

    Activity activity;
    /**
     * The last station passed to updateUI; the navigation button reads its "station_name".
     */
    JSONObject dic;
    /**
     * Stays 0.0 until updateUI parses "lat" and "lng".
     */
    Double lat=0.0;
    Double lng=0.0;
    /**
     * Views are built once here; updateUI must run before the navigation button is tapped, because
     * it sets dic.
     */
    public StationDetailPop(Context context, Activity activity) {
        this.mComtext = context;
        this.activity = activity;
        initChildView();
    }

    private void initChildView() {
        // Focusable, so the popup takes key input and the back key can close it.
        setFocusable(true);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout rootView = new FrameLayout(mComtext);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // The transparent root fills the screen, so a tap outside the bottom panel closes the
        // popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View contView=LayoutInflater.from(mComtext).inflate(R.layout.station_detail_value,null,false);
        // The panel spans the full width, is 150dp tall, and sits at the bottom through
        // Gravity.BOTTOM.
        FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Tool.dip2px(mComtext,150));
        bodyLayoutParams.gravity= Gravity.BOTTOM;
        contView.setLayoutParams(bodyLayoutParams);
        rootView.addView(contView);

        nameText=(TextView)contView.findViewById(R.id.name);
        typeText=(TextView)contView.findViewById(R.id.type);
        navBtn=(TextView)contView.findViewById(R.id.navBtn);
        pm25value=(TextView)contView.findViewById(R.id.pm25_value);
        pm10value=(TextView)contView.findViewById(R.id.pm10_value);
        so2value=(TextView)contView.findViewById(R.id.so2_value);
        no2value=(TextView)contView.findViewById(R.id.no2_value);
        covalue=(TextView)contView.findViewById(R.id.co_value);
        o3value=(TextView)contView.findViewById(R.id.o3_value);

        setContentView(rootView);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The installed-package check runs again on every tap.
                boolean isAvilible = isAvilible(mComtext,"com.baidu.BaiduMap");
                if(isAvilible){
                    Intent intent = new Intent();
                    // The URI asks for driving directions from the user's location to the stored
                    // lat,lng, labeled with the station name, with coordinates given as gcj02.
                    intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=latlng:"
                            + lat + "," + lng+"|name:"+dic.get("station_name").toString()+"&mode=driving&coord_type=gcj02"));

                    mComtext.startActivity(intent);

                }else{
                    Toast.makeText(mComtext, "您尚未安装百度地图！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each label gets its text from Tool.getAttributeText with a 14dp first size; co uses 14dp
        // for the second size and the others use 12dp.
        TextView pm25tv=(TextView)contView.findViewById(R.id.pm25_text);
        pm25tv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,12),"pm25"));
        TextView pm10tv=(TextView)contView.findViewById(R.id.pm10_text);
        pm10tv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,12),"pm10"));
        TextView so2tv=(TextView)contView.findViewById(R.id.so2_text);
        so2tv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,12),"so2"));
        TextView no2tv=(TextView)contView.findViewById(R.id.no2_text);
        no2tv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,12),"no2"));
        TextView cotv=(TextView)contView.findViewById(R.id.co_text);
        cotv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,14),"co"));
        TextView o3tv=(TextView)contView.findViewById(R.id.o3_text);
        o3tv.setText(Tool.getAttributeText(Tool.dip2px(mComtext,14),Tool.dip2px(mComtext,12),"o3"));

    }


    public void updateUI(JSONObject dictionary){
        // Kept so the navigation button can read the station name later.
        dic=dictionary;
        nameText.setText(dictionary.get("station_name").toString());
        typeText.setText(dictionary.get("station_type_text").toString());
        // Double.parseDouble throws if "lat" or "lng" is not numeric text.
        lat=Double.parseDouble(dictionary.get("lat").toString());
        lng=Double.parseDouble(dictionary.get("lng").toString());
        JSONArray hour_data=(JSONArray)dictionary.get("hour_data");
        // Only the first hour_data entry is shown. An empty array shows "--" on gray for every
        // value, as for a missing reading.
        if (hour_data.size()>0){
            // Each pollutant follows one rule: a value containing "-" counts as missing and shows
            // "--" on gray; otherwise the raw text is shown and its parsed number picks the
            // background color.
            JSONObject dict=hour_data.getJSONObject(0);
            String pm25=dict.get("pm25").toString();
            // Example: "-" shows "--" on gray, while "35" shows 35 on the color returned by
            // Tool.getPM25PollutionLevelColor(35.0f). Text that has no "-" and is not numeric
            // makes Float.parseFloat throw.
            if (pm25.contains("-")){
                pm25value.setText("--");
                pm25value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                pm25value.setText(pm25);
                pm25value.setBackground(getbgDrawable(Tool.getPM25PollutionLevelColor(Float.parseFloat(pm25))));
            }
            String pm10=dict.get("pm10").toString();
            if (pm10.contains("-")){
                pm10value.setText("--");
                pm10value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                pm10value.setText(pm10);
                pm10value.setBackground(getbgDrawable(Tool.getPM10PollutionLevelColor(Float.parseFloat(pm10))));
            }
            String so2=dict.get("so2").toString();
            if (so2.contains("-")){
                so2value.setText("--");
                so2value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                so2value.setText(so2);
                so2value.setBackground(getbgDrawable(Tool.getso2PollutionLevelColor(Float.parseFloat(so2))));
            }
            String no2=dict.get("no2").toString();
            if (no2.contains("-")){
                no2value.setText("--");
                no2value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                no2value.setText(no2);
                no2value.setBackground(getbgDrawable(Tool.getno2PollutionLevelColor(Float.parseFloat(no2))));
            }
            String co=dict.get("co").toString();
            if (co.contains("-")){
                covalue.setText("--");
                covalue.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                covalue.setText(co);
                covalue.setBackground(getbgDrawable(Tool.getcoPollutionLevelColor(Float.parseFloat(co))));
            }
            String o3=dict.get("o3").toString();
            if (o3.contains("-")){
                o3value.setText("--");
                o3value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }else {
                o3value.setText(o3);
                o3value.setBackground(getbgDrawable(Tool.geto3PollutionLevelColor(Float.parseFloat(o3))));
            }
        }else {
            // Applies the missing-value display to all six readings at once.
            for (TextView value : new TextView[]{pm25value, pm10value, so2value, no2value, covalue, o3value}){
                value.setText("--");
                value.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
            }
        }
    }

    /**
     * Builds a new rounded shape on each call, so each value view gets its own background.
     */
    private Drawable getbgDrawable(Integer color){
        return ShapeBuilder.create().Solid(color).Radius(Tool.dip2px(mComtext,5)).build();
    }

    /**
     * Collects the name of every installed package and then checks membership; a null package list
     * yields false.
     */
    private boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 requests only basic package info, and only packageName is read from it.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

}
