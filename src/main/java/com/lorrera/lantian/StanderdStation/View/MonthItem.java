/*
 * One calendar cell that inflates a layout and exposes its day text, pollutant text and image for
 * MonthView's adapter to write directly. dic holds the record the adapter matched to this cell's
 * day, or null when none matched. MonthView's click handler reads dic to decide whether to show a
 * value or a no-data state.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;

public class MonthItem extends FrameLayout
{
    public MonthItem(Context context, ViewGroup parent)
    {
        super(context);
        View fatherView = LayoutInflater.from(context).inflate(R.layout.monthitem, parent,false);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(fatherView);
        initChildView();
    }

    TextView dayText  , pollutantText;
    ImageView imageView ;
    JSONObject dic ;

    private void initChildView()
    {
        dayText = (TextView) findViewById(R.id.dayText);
        pollutantText = (TextView) findViewById(R.id.pollutantText);
        imageView = (ImageView) findViewById(R.id.image);
    }

}
