/*
 * Builds one row of an all-stations list, showing the station's name, type, primary pollutant, six
 * pollutant readings and an AQI badge. The constructor inflates the row, adds it to this layout
 * and binds the child views, setting the six fixed pollutant labels once. setData then fills the
 * readings from one station JSON object and can be called again to refill the same row.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class AllStationItem extends LinearLayout {
    View rootView;
    TextView pm25value,pm10value,so2value,no2value,covalue,o3value;
    TextView name,type,shouyao;
    TextView aqiVlaue,aqiLevel;
    LinearLayout aqiView;
    /**
     * Context kept for dp conversions and color lookups after construction.
     */
    Context mComtext;

    public AllStationItem(Context context, ViewGroup root){
        super(context);
        mComtext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // root only supplies layout params to the inflated view; it is added to this layout rather
        // than to root.
        rootView = mInflater.inflate(R.layout.allstation_item,root,false);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(plp);
        addView(rootView);
        initChildView();
    }


    private void initChildView(){
        ((TextView)rootView.findViewById(R.id.pm25_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,10),"pm25"));
        ((TextView)rootView.findViewById(R.id.pm10_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,10),"pm10"));
        ((TextView)rootView.findViewById(R.id.so2_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,10),"so2"));
        ((TextView)rootView.findViewById(R.id.no2_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,10),"no2"));
        ((TextView)rootView.findViewById(R.id.co_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,12),"co"));
        ((TextView)rootView.findViewById(R.id.o3_text)).setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,10),"o3"));

        pm25value = (TextView)rootView.findViewById(R.id.pm25_value);
        pm10value = (TextView)rootView.findViewById(R.id.pm10_value);
        so2value = (TextView)rootView.findViewById(R.id.so2_value);
        no2value = (TextView)rootView.findViewById(R.id.no2_value);
        covalue = (TextView)rootView.findViewById(R.id.co_value);
        o3value = (TextView)rootView.findViewById(R.id.o3_value);
        name= (TextView)rootView.findViewById(R.id.name);
        type= (TextView)rootView.findViewById(R.id.type);
        shouyao= (TextView)rootView.findViewById(R.id.shouyao);
        aqiView= (LinearLayout) rootView.findViewById(R.id.aqiView);
        aqiVlaue= (TextView)rootView.findViewById(R.id.aqi_value);
        aqiLevel= (TextView)rootView.findViewById(R.id.aqi_level);
    }

    public void setData(JSONObject temp){
        name.setText(temp.get("station_name").toString());
        type.setText(temp.get("station_type_text").toString());
        shouyao.setText(Tool.getAttributeText(Tool.dip2px(mComtext,12),Tool.dip2px(mComtext,12),temp.get("primary_pollutant").toString()));

        // Any reading that contains a hyphen anywhere, such as "-" or "--", is shown as "--".
        // Every other string is shown unchanged, so "35" stays "35".
        String pm25_temp = temp.get("pm25").toString();
        if(pm25_temp.contains("-")){
            pm25value.setText("--");
        }else {
            pm25value.setText(pm25_temp);
        }
        String pm10_temp =temp.get("pm10").toString();
        if(pm10_temp.contains("-")){
            pm10value.setText("--");
        }else {
            pm10value.setText(pm10_temp);
        }
        String so2_temp =temp.get("so2").toString();
        if(so2_temp.contains("-")){
            so2value.setText("--");
        }else {
            so2value.setText(so2_temp);
        }
        String no2_temp = temp.get("no2").toString();
        if(no2_temp.contains("-")){
            no2value.setText("--");
        }else {
            no2value.setText(no2_temp);
        }
        String co_temp = temp.get("co").toString();
        if(co_temp.contains("-")){
            covalue.setText("--");
        }else {
            covalue.setText(co_temp);
        }
        String o3_temp = temp.get("o3").toString();
        if(o3_temp.contains("-")){
            o3value.setText("--");
        }else {
            o3value.setText(o3_temp);
        }
        // A missing aqi ("-") shows "--" on a gray badge; any other aqi is parsed as a float for
        // its level.
        String aqi_temp = temp.get("aqi").toString();
        if(aqi_temp.contains("-")){
            aqiVlaue.setText("--");
            aqiLevel.setText("--");
            aqiView.setBackground(getbgDrawable(mComtext.getResources().getColor(R.color.Gray_ccc)));
        }else {
            aqiVlaue.setText(aqi_temp);
            // The AQI string must parse as a float here; a non-numeric value without a hyphen
            // makes Float.parseFloat throw NumberFormatException.
            aqiLevel.setText( Tool.getAQILevel(Float.parseFloat(aqi_temp)));
            // The badge color is looked up from the level text just written to aqiLevel, so the
            // color matches the level shown.
            Drawable bg = getbgDrawable(Tool.getPollutionLevelColor(aqiLevel.getText().toString()));
            aqiView.setBackground(bg);
        }

    }

    /**
     * Builds a solid background in the given color with 3dp rounded corners, used for the AQI
     * badge.
     */
    private Drawable getbgDrawable(Integer color){
        return ShapeBuilder.create().Solid(color).Radius(Tool.dip2px(mComtext,3)).build();
    }
}
