/*
 * One row of the staff assessment table, inflated from staff_manageitem and wrapped in this
 * LinearLayout. The constructor inflates the row and adds it, and only then looks up the five text
 * views. setData fills those views from one staff record.
 */
package com.lorrera.lantian.Supervision.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;

/**
 * Staff assessment row for one month: name, grid, and the cases reported, follow-ups made and
 * cases ended in that month.
 */
public class StaffManageItem extends LinearLayout {
    TextView xingming;
    TextView wangge;
    TextView shangbao;
    TextView genjin;
    TextView banjie;

    public StaffManageItem(Context context, ViewGroup parent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // parent supplies layout params for the inflated row. attachToRoot is false, so the row is
        // added to this layout instead of to the parent.
        View view = inflater.inflate(R.layout.staff_manageitem, parent, false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);
        // This must follow addView, because findViewById searches this layout's children, and
        // there are none before it.
        initChildView();
    }

    private void initChildView() {
        xingming = (TextView) findViewById(R.id.xingming);
        wangge = (TextView) findViewById(R.id.wangge);
        shangbao = (TextView) findViewById(R.id.shangbao);
        genjin = (TextView) findViewById(R.id.genjin);
        banjie = (TextView) findViewById(R.id.banjie);
    }

    public void setData(JSONObject jsonObject) {
        // Each of the five keys must be present, because get returns null for a missing key and
        // toString would then throw. Counts are shown through toString, so a number 12 appears as
        // "12".
        xingming.setText(jsonObject.get("name").toString());
        wangge.setText(jsonObject.get("grid_alias").toString());
        shangbao.setText(jsonObject.get("report_count").toString());
        genjin.setText(jsonObject.get("follow_count").toString());
        banjie.setText(jsonObject.get("end_count").toString());
    }
}
