/*
 * A grid summary card that shows the grid alias, its value and a total task count, and then lists
 * per-station rows. setData fills the fixed text fields and then adds one generated row to the
 * name column and one to the count column for each entry in "data". A 1dp divider goes between
 * rows, so the two columns stay aligned row for row.
 */
package com.lorrera.lantian.Supervision.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class HotGridItem extends LinearLayout {
    TextView bianhao;
    TextView shuzhi;
    TextView renwuzongshu;
    LinearLayout nameView;
    LinearLayout renwushuView;

    public HotGridItem(Context context, ViewGroup parent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent for its layout params, then added as this view's only child
        // before the child lookups run.
        View view = inflater.inflate(R.layout.hot_griditem, parent, false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);
        initChildView();
    }

    private void initChildView() {
        bianhao = (TextView) findViewById(R.id.bianhao);
        shuzhi = (TextView) findViewById(R.id.shuzhi);
        nameView = (LinearLayout) findViewById(R.id.nameView);
        renwushuView = (LinearLayout) findViewById(R.id.renwushuView);
        renwuzongshu = (TextView) findViewById(R.id.renwuzongshu);
    }

    /**
     * Rows are appended and never cleared, so calling setData twice on the same item shows two
     * sets of rows.
     */
    public void setData(JSONObject jsonObject) {
        bianhao.setText(jsonObject.get("grid_alias").toString());
        shuzhi.setText(jsonObject.get("value").toString());
        renwuzongshu.setText(jsonObject.get("total_count").toString());
        // The "data" array is required; if it is missing, data.size() is called on null.
        JSONArray data = jsonObject.getJSONArray("data");
        for (int j = 0; j < data.size(); j++) {
            JSONObject jsonObject1 = (JSONObject) data.get(j);
            nameView.addView(getTextView(jsonObject1.get("station_name").toString()));
            renwushuView.addView(getTextView(jsonObject1.get("count").toString()));
            // Dividers go only between entries: three stations give three rows and two dividers in
            // each column.
            if (j != (data.size() - 1)) {
                nameView.addView(getCutLine());
                renwushuView.addView(getCutLine());
            }
        }

    }

    /**
     * Each row is 30dp tall, full width, single-line, centered, 12sp and mid-gray, so the name and
     * count columns line up.
     */
    private TextView getTextView(String con) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(), 30));
        TextView textView = new TextView(getContext());
        textView.setText(con);
        textView.setTextColor(getResources().getColor(R.color.Text_middleGray));
        textView.setLayoutParams(params);
        textView.setTextSize(12);
        textView.setLines(1);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * A plain 1dp-tall TextView filled with a light gray color is used as the row divider.
     */
    private TextView getCutLine() {
        TextView cutLine = new TextView(getContext());
        cutLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(), 1)));
        cutLine.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
        return cutLine;
    }

}
