/*
 * Builds one row of a city's ranking history: rank, time, percentage change with an up or down
 * arrow, primary pollutant and a value badge. setData fills the row from one JSON object. The
 * public type field, which the caller sets before setData, decides how the value badge is colored.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class CityRankHistoryItem extends LinearLayout {
    TextView paiming,shijian,tongbi;
    ImageView tongbiImg;
    TextView pollutionVlaue,shouyao;
    /**
     * setData compares this case-sensitively against "aqi", "pm25" and "complex_index". The
     * default "AQI" matches none of them, so setData then sets no badge background and uses white
     * text.
     */
    public String type = "AQI";


    public CityRankHistoryItem(Context context, ViewGroup root ){
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.cityrankhistoryitem, root, false);
        LinearLayout.LayoutParams plp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(plp);
        addView(view);
        initChildView();
    }

    private void initChildView(){

        paiming = findViewById(R.id.paiming);
        shijian = findViewById(R.id.shijian);
        tongbi = findViewById(R.id.tongbi);
        tongbiImg = findViewById(R.id.tongbiImg);
        pollutionVlaue = findViewById(R.id.pollution_name);
        shouyao = findViewById(R.id.shouyao);
    }

    public  void setData(JSONObject dic){
        paiming.setText(dic.get("rank").toString());
        shijian.setText(dic.get("gmt_time_text").toString());
        // For example, compare "-5.2" gives "-5.2%" with a down arrow, and "3" gives "3%" with an
        // up arrow.
        tongbi.setText(dic.get("compare").toString()+"%");
        // Made visible first, because an earlier call on this row may have hidden it for an empty
        // compare.
        tongbiImg.setVisibility(VISIBLE);
        if(tongbi.getText().toString().contains("-")){
            tongbiImg.setImageDrawable(getResources().getDrawable(R.drawable.reachdown));
        }else {
            tongbiImg.setImageDrawable(getResources().getDrawable(R.drawable.reachup));
        }
        // Runs after the arrow choice so it overrides it: an empty compare leaves only "%", which
        // becomes "--" with the arrow hidden.
        if(tongbi.getText().toString().equals("%")){
            tongbiImg.setVisibility(GONE);
            tongbi.setText("--");
        }
        shouyao.setText(Tool.getAttributeText(Tool.dip2px(getContext(),10),Tool.dip2px(getContext(),8),dic.get("primary_pollutant").toString()));
        pollutionVlaue.setText(dic.get("value").toString());
        // aqi and pm25 values must parse as floats. The pm25 type uses its own color scale rather
        // than the AQI level.
        if(type.equals("aqi")){
          pollutionVlaue.setBackground(getDrable(Tool.getPollutionLevelColor(Tool.getAQILevel(Float.parseFloat(dic.get("value").toString())))));
        }
        if(type.equals("pm25")){
           pollutionVlaue.setBackground(getDrable(Tool.getPM25PollutionLevelColor(Float.parseFloat(dic.get("value").toString()))));
        }

        // complex_index drops the background and uses dark text; every other type gets white text.
        if(type.equals("complex_index")){
            pollutionVlaue.setBackgroundColor(Color.TRANSPARENT);
            pollutionVlaue.setTextColor(getResources().getColor(R.color.Text_darkGray));
        }else{
            pollutionVlaue.setTextColor(getResources().getColor(R.color.colorWhite));
        }

    }


    private Drawable getDrable(Integer color){
        return ShapeBuilder.create().Solid(color).Radius(Tool.dip2px(getContext(),5)).build();
    }
}
