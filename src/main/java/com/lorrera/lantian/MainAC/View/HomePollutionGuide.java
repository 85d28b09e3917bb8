/*
 * Shows a card of six pollutant readings: pm25, pm10, so2, no2, o3 and co. Each reading has a name
 * label, a value text and a coloured bar, and one shared marker view can tag the primary
 * pollutant. Both constructors inflate home_pollutionguide into this layout and run initView,
 * which styles the labels, caches the value and bar views, and builds the marker in code, hidden.
 * setData then fills the values, colours each bar by its reading, and moves the marker under the
 * container of whichever pollutant the data names as primary. Each setData call detaches the
 * marker first, so repeated calls reuse the same view.
 */
package com.lorrera.lantian.MainAC.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class HomePollutionGuide extends ConstraintLayout {

    /**
     * Coloured bars, one per pollutant, whose background colour follows the reading in setData.
     */
    TextView pm25Line;
    TextView pm10Line;
    TextView so2Line;
    TextView no2Line;
    TextView o3Line;
    TextView coLine;

    TextView pm25Value;
    TextView pm10Value;
    TextView so2Value;
    TextView no2Value;
    TextView o3Value;
    TextView coValue;

    /**
     * A single marker view, not part of the inflated layout; it is attached to at most one
     * pollutant container at a time.
     */
    TextView premaryText;

    /**
     * Same body as the two-argument constructor. Both must inflate before initView so the lookups
     * find the children.
     */
    public HomePollutionGuide(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.home_pollutionguide, this);

        initView();
    }

    public HomePollutionGuide(Context context,AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.home_pollutionguide, this);

        initView();
    }

    private void initView(){

        // Each label text comes from Tool.getAttributeText with two sizes in pixels and the
        // pollutant key. co passes 15dp for both sizes, while the others pass 15dp and 10dp.
        TextView pm25Name = (TextView) findViewById(R.id.pm25_name);
        pm25Name.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),10),"pm25"));

        TextView pm10Name = (TextView) findViewById(R.id.PM10_name);
        pm10Name.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),10),"pm10"));

        TextView so2Name = (TextView) findViewById(R.id.so2_name);
        so2Name.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),10),"so2"));

        TextView no2Name = (TextView) findViewById(R.id.no2_name);
        no2Name.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),10),"no2"));

        TextView coName = (TextView) findViewById(R.id.co_name);
        coName.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),15),"co"));

        TextView o3Name = (TextView) findViewById(R.id.o3_name);
        o3Name.setText(Tool.getAttributeText(Tool.dip2px(getContext(),15),Tool.dip2px(getContext(),10),"o3"));



        // Line
        pm25Line = (TextView) findViewById(R.id.pm25_line);
        pm10Line = (TextView) findViewById(R.id.PM10_line);
        so2Line = (TextView) findViewById(R.id.so2_line);
        no2Line = (TextView) findViewById(R.id.no2_line);
        o3Line = (TextView) findViewById(R.id.o3_line);
        coLine = (TextView) findViewById(R.id.co_line);

        // Value
        pm25Value = (TextView) findViewById(R.id.PM25_value);
        pm10Value = (TextView) findViewById(R.id.PM10_value);
        so2Value = (TextView) findViewById(R.id.so2_value);
        no2Value = (TextView) findViewById(R.id.no2_value);
        o3Value = (TextView) findViewById(R.id.o3_value);
        coValue = (TextView) findViewById(R.id.co_value);

        // premaryText 首要
        premaryText = new TextView(getContext());
        premaryText.setText("   首要   ");
        premaryText.setBackgroundColor(Color.WHITE);
        premaryText.setGravity(Gravity.CENTER);
        premaryText.setTextSize(Tool.dip2px(getContext(),3));
        premaryText.setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,Tool.dip2px(getContext(),2),0,0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        premaryText.setLayoutParams(layoutParams);


    }

    /**
     * Each of the six keys must be present and each value must parse as a float. Otherwise
     * toString throws a NullPointerException or Float.parseFloat throws a NumberFormatException.
     */
    public void setData(JSONObject allData){

        // 删除上一次的
        FrameLayout prefra = (FrameLayout) premaryText.getParent();
        if (prefra != null){
            prefra.removeView(premaryText);
        }

        premaryText.setVisibility(GONE);

        pm25Value.setText(allData.get("pm25").toString());
        pm10Value.setText(allData.get("pm10").toString());
        so2Value.setText(allData.get("so2").toString());
        no2Value.setText(allData.get("no2").toString());
        coValue.setText(allData.get("co").toString());
        o3Value.setText(allData.get("o3").toString());


        // Bar colours parse the text just set on each value view, so the colour matches the shown
        // number. The co bar parses the JSON value directly, which is the same string.
        pm25Line.setBackgroundColor(Tool.getPM25PollutionLevelColor(Float.parseFloat(pm25Value.getText().toString())));
        pm10Line.setBackgroundColor(Tool.getPM10PollutionLevelColor(Float.parseFloat(pm10Value.getText().toString())));
        so2Line.setBackgroundColor(Tool.getso2PollutionLevelColor(Float.parseFloat(so2Value.getText().toString())));
        no2Line.setBackgroundColor(Tool.getno2PollutionLevelColor(Float.parseFloat(no2Value.getText().toString())));
        coLine.setBackgroundColor(Tool.getcoPollutionLevelColor(Float.parseFloat(allData.get("co").toString())));
        o3Line.setBackgroundColor(Tool.geto3PollutionLevelColor(Float.parseFloat(o3Value.getText().toString())));


        // 首要污染物标记
        if(allData.containsKey("primary_pollutant")){
            String indexvalue = allData.get("primary_pollutant").toString();
            if (!indexvalue.isEmpty()){

                if (indexvalue.equals("pm25")){

                    // The marker background reuses the pollutant's bar colour with a 3dp corner
                    // radius, and the marker then becomes visible inside that pollutant's
                    // FrameLayout. The other five branches do the same for their own pollutant.
                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getPM25PollutionLevelColor(Float.parseFloat(pm25Value.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pm25_view);
                    frameLayout.addView(premaryText);

                }
                if (indexvalue.equals("pm10")){
                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getPM10PollutionLevelColor(Float.parseFloat(pm10Value.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pm10_view);
                    frameLayout.addView(premaryText);
                }
                if (indexvalue.equals("so2")){

                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getso2PollutionLevelColor(Float.parseFloat(so2Value.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.so2_view);
                    frameLayout.addView(premaryText);

                }
                if (indexvalue.equals("no2")){

                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getno2PollutionLevelColor(Float.parseFloat(no2Value.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.no2_view);
                    frameLayout.addView(premaryText);

                }
                if (indexvalue.equals("co")){
                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.getcoPollutionLevelColor(Float.parseFloat(coValue.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.co_view);
                    frameLayout.addView(premaryText);

                }
                if (indexvalue.equals("o3")){
                    GradientDrawable solidGradient = ShapeBuilder.create().Solid(Tool.geto3PollutionLevelColor(Float.parseFloat(o3Value.getText().toString()))).
                            Radius(Tool.dip2px(getContext(),3)).build();
                    premaryText.setBackground(solidGradient);
                    premaryText.setVisibility(VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.o3_view);
                    frameLayout.addView(premaryText);

                }

            }else {
                premaryText.setVisibility(GONE);
            }
        }else{
            premaryText.setVisibility(GONE);
        }







    }
}
