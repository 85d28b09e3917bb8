/*
 * One row of the staff information list. The constructor inflates staff_messageitem into this
 * LinearLayout and looks up its four text views, and setData writes one staff record into them.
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
 * Staff information row: name, post, grid and phone.
 */
public class StaffMessageItem extends LinearLayout {
    TextView xingming;
    TextView zhiwu;
    TextView wangge;
    TextView dianhua;

    public StaffMessageItem(Context context, ViewGroup parent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated against parent only for its layout params; it is added to this
        // layout, not to parent.
        View view = inflater.inflate(R.layout.staff_messageitem, parent, false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);
        // This runs after addView because the text views are found among this layout's children.
        initChildView();
    }

    private void initChildView() {
        xingming = (TextView) findViewById(R.id.xingming);
        zhiwu = (TextView) findViewById(R.id.zhiwu);
        wangge = (TextView) findViewById(R.id.wangge);
        dianhua = (TextView) findViewById(R.id.dianhua);
    }

    public void setData(JSONObject jsonObject) {
        // name, post, grid_alias and phone must all be present, because a missing key gives null
        // and toString then throws.
        xingming.setText(jsonObject.get("name").toString());
        zhiwu.setText(jsonObject.get("post").toString());
        wangge.setText(jsonObject.get("grid_alias").toString());
        dianhua.setText(jsonObject.get("phone").toString());
    }
}
