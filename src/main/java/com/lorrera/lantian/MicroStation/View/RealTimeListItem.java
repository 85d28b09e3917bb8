/*
 * One row of a real-time station list, showing a number, a station name and a value on a rounded
 * background colored by pollution level. The constructor inflates the row layout and finds its
 * three text views. setData then fills the name and value from a JSON object and picks the
 * background from the value and the pollutant index.
 */
package com.lorrera.lantian.MicroStation.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class RealTimeListItem extends LinearLayout {
    /**
     * Public so the owning list can set the row number; setData does not touch it.
     */
    public TextView xuhao;
    TextView stationName;
    TextView valueText;

    public RealTimeListItem(Context context, ViewGroup container) {
        super(context);
        // container supplies the layout params, but false keeps the inflated view from being
        // attached to it; the view is added to this LinearLayout instead.
        View view = LayoutInflater.from(context).inflate(R.layout.realtime_list_item, container, false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);

        xuhao = (TextView) findViewById(R.id.xuhao);
        stationName = (TextView) findViewById(R.id.stationName);
        valueText = (TextView) findViewById(R.id.value);
    }

    public void setData(JSONObject dataObj, Integer pollutantIndex) {
        stationName.setText(dataObj.get("station_name").toString());
        valueText.setText(dataObj.get("value").toString());

        // The "value" text must parse as a float; if it doesn't, parseFloat throws before any
        // background is set.
        Float valueFloat = Float.parseFloat(dataObj.get("value").toString());
        // Zero or negative readings are shown as missing: the text becomes "--" on a gray
        // background, replacing the raw value set above.
        if (valueFloat <= 0) {
            valueText.setText("--");
            valueText.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_ccc)));
            return;
        }

        // Indexes 0 to 5 map to PM2.5, PM10, SO2, NO2, CO and O3. Any other index keeps whatever
        // background the row already had.
        if (pollutantIndex == 0) {
            valueText.setBackground(getbgDrawable(Tool.getPM25PollutionLevelColor(valueFloat)));
        }

        if (pollutantIndex == 1) {
            valueText.setBackground(getbgDrawable(Tool.getPM10PollutionLevelColor(valueFloat)));
        }

        if (pollutantIndex == 2) {
            valueText.setBackground(getbgDrawable(Tool.getso2PollutionLevelColor(valueFloat)));
        }

        if (pollutantIndex == 3) {
            valueText.setBackground(getbgDrawable(Tool.getno2PollutionLevelColor(valueFloat)));
        }

        if (pollutantIndex == 4) {
            valueText.setBackground(getbgDrawable(Tool.getcoPollutionLevelColor(valueFloat)));
        }

        if (pollutantIndex == 5) {
            valueText.setBackground(getbgDrawable(Tool.geto3PollutionLevelColor(valueFloat)));
        }
    }

    private Drawable getbgDrawable(Integer color) {
        // A solid fill in the given color with 5dp rounded corners.
        return ShapeBuilder.create()
                .Solid(color)
                .Radius(Tool.dip2px(getContext(), 5))
                .build();
    }
}
