/*
 * Builds one case row from the task_table_item layout and fills it from a fastjson object. The
 * constructor inflates the layout once and keeps its five text views, and setData can then be
 * called any number of times to rebind the row to another case.
 */
package com.lorrera.lantian.Supervision.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

/**
 * One case: its type, name and status, when it was reported and in which district. A row of
 * TaskTableView and the head of TaskDetailAC.
 */
public class TaskTableViewItem extends FrameLayout {
    public TextView alarmType;
    TextView name;
    TextView status;
    TextView time;
    TextView county;

    public TaskTableViewItem(Context context, ViewGroup root) {
        super(context);
        // Inflating against root without attaching it lets the layout's params be resolved for
        // root's type; the view is then added to this FrameLayout instead.
        View view = LayoutInflater.from(context).inflate(R.layout.task_table_item, root, false);
        addView(view);
        alarmType = (TextView) findViewById(R.id.caseType);
        alarmType.setBackground(ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorBrown))
                .Radius(Tool.dip2px(context, 10))
                .build());
        name = (TextView) findViewById(R.id.caseName);
        status = (TextView) findViewById(R.id.caseStatus);
        time = (TextView) findViewById(R.id.caseTime);
        county = (TextView) findViewById(R.id.caseCounty);
    }

    public void setData(JSONObject object) {
        alarmType.setText(object.getString("case_type_text"));
        name.setText(object.getString("case_name"));
        status.setText(object.getString("case_status_text"));
        time.setText(object.getString("case_start_time"));
        // getString gives null for a missing key, and concatenation turns that into the text
        // "null": county "A" with no grid_alias shows "A null".
        county.setText(object.getString("county") + " " + object.getString("grid_alias"));
    }
}
