/*
 * A ranking row that inflates a layout and fills its text cells from one JSON record. The value
 * cell is coloured according to the type field. setBlueStatus and setGrayStatus recolour the four
 * text cells other than the value cell. setData reads type to choose the value cell's look, so
 * type has to be set before setData is called.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.Color;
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

public class CityRankItem extends LinearLayout
{
    /**
     * setData reads this to paint the value cell. 0 gives a pill coloured by AQI level and 1 a
     * pill coloured by PM2.5 level, both with white text. 2 gives a transparent background with
     * dark gray text. Any other number sets no background but still sets white text.
     */
    public Integer type = 0 ;//0 pollution  1 pm2.5 2 fade
    public CityRankItem(Context context, ViewGroup parent)
    {
        super(context);
        // The layout is inflated against parent with attachToRoot false and then added as this
        // view's only child. initChildView searches this subtree, so it must run after addView.
        View fatherView = LayoutInflater.from(context).inflate(R.layout.cityrankitem, parent,false);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(fatherView);
        initChildView();
    }

    TextView  paiming , shengfen,  chengshi,shouyao,pollutionVlaue;

    private void initChildView()
    {
        paiming = (TextView) findViewById(R.id.paiming );
        shengfen = (TextView) findViewById(R.id.shengfen);
        chengshi = (TextView) findViewById(R.id.cityName);
        pollutionVlaue = (TextView) findViewById(R.id.pollution_name);
        shouyao = (TextView) findViewById(R.id.shouyao);

    }

    public void setData(JSONObject dic)
    {
        paiming.setText(dic.get("rank").toString());
        shengfen.setText(dic.get("province").toString());
        chengshi.setText(dic.get("city").toString());
        // primary_pollutant is passed through Tool.getAttributeText together with the pixel
        // equivalents of 10dp and 8dp.
        shouyao.setText(Tool.getAttributeText(Tool.dip2px(getContext(), 10),Tool.dip2px(getContext(), 8),dic.get("primary_pollutant").toString()));
        pollutionVlaue.setText(dic.get("value").toString());
        // For types 0 and 1 the value string goes through Float.parseFloat, so a non-numeric value
        // throws NumberFormatException there. Type 2 never parses it.
        if(type == 0)
        {
            pollutionVlaue.setBackground(getDrable(Tool.getPollutionLevelColor(Tool.getAQILevel(Float.parseFloat(dic.get("value").toString())))));
        }
        if(type == 1)
        {
            pollutionVlaue.setBackground(getDrable(Tool.getPM25PollutionLevelColor(Float.parseFloat(dic.get("value").toString()))));
        }
        // This check only picks the text colour. Dark gray suits the transparent type-2 cell;
        // every other type gets white to stand out on its coloured pill.
        if (type  == 2)
        {
            pollutionVlaue.setBackgroundColor(Color.TRANSPARENT);
            pollutionVlaue.setTextColor(getResources().getColor(R.color.Text_darkGray));
        }
        else
        {
            pollutionVlaue.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    public void setBlueStatus()
    {
        paiming.setTextColor(getResources().getColor(R.color.Main_blue));
        shengfen.setTextColor(getResources().getColor(R.color.Main_blue));
        chengshi.setTextColor(getResources().getColor(R.color.Main_blue));
        shouyao.setTextColor(getResources().getColor(R.color.Main_blue));
    }

    public void setGrayStatus()
    {
        paiming.setTextColor(getResources().getColor(R.color.Text_darkGray));
        shengfen.setTextColor(getResources().getColor(R.color.Text_darkGray));
        chengshi.setTextColor(getResources().getColor(R.color.Text_darkGray));
        shouyao.setTextColor(getResources().getColor(R.color.Text_darkGray));
    }

    /**
     * Builds a new solid rounded rectangle in the given colour with a 5dp corner radius on each
     * call.
     */
    private Drawable getDrable(Integer color)
    {
        return ShapeBuilder.create().Solid(color).Radius(Tool.dip2px(getContext(), 5)).build();
    }
}
