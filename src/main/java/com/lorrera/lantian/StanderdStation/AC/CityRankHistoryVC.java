/*
 * Shows one city's past rank for a single pollutant as a striped list and a bar chart. onCreate
 * builds the views and requests daily ranks (step_type 2). The two toggle buttons switch between
 * daily (2) and monthly (3) requests, with isZongshu recording which one is selected. A successful
 * response replaces sourceArray, and both the adapter's row binding and updateChartData read that
 * field, so every reload refreshes the list and the chart together.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.CityRankHistoryItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityRankHistoryVC extends BaseActivity {

    TextView pollutionText;
    TextView zongshuBtn;
    TextView fenleiBtn;
    TextView titleText;
    RecyclerView recyclerView;
    /**
     * Shared by the chart builder and row binding. Each successful response replaces it wholesale
     * rather than appending to it.
     */
    JSONArray sourceArray = new JSONArray();
    PaiXuApdater apdater;
    /**
     * True while the daily button is selected. Only setTitleViewStatus changes it, and the click
     * handlers read it to skip reloading the view already shown.
     */
    boolean isZongshu = true;
    /**
     * Overwritten in initView by the "pollutionType" intent extra. The value is handed to every
     * row item and mapped to the request's pollutant_type.
     */
    String type = "AQI";
    private BarChart mBarChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_rank_history_vc);
        initView();
        // Step 2 (daily) matches setTitleViewStatus(1) in initView, so the selected button and the
        // first data load agree.
        netRequestForPaimingList(2);
    }

    private void initView(){
        pollutionText = (TextView)findViewById(R.id.pollution_name);
        type = getIntent().getStringExtra("pollutionType");
        // Any value other than "aqi" or "pm25" shows the composite-index label.
        if (type.equals("aqi")){
            pollutionText.setText("AQI");
        }else if(type.equals("pm25")){
            pollutionText.setText(Tool.getAttributeText(Tool.dip2px(this,10), Tool.dip2px(this,8),"pm2.5"));
        }else {
            pollutionText.setText("综指");
        }
        sourceArray = new JSONArray();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        zongshuBtn = (TextView)findViewById(R.id.zongshu);
        fenleiBtn = (TextView)findViewById(R.id.fenlei);
        ((LinearLayout)findViewById(R.id.titleView)).setBackground(ShapeBuilder.create()
            .Solid(getResources().getColor(R.color.transparent))
            .Radius(Tool.dip2px(this,10))
            .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite))
            .build());
        // Marks the daily button as selected and sets isZongshu to true before any data arrives.
        setTitleViewStatus(1);
        titleText = (TextView)findViewById(R.id.titleText);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the empty array; later data reaches it through updateData in the
        // request callback.
        apdater = new PaiXuApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);

        zongshuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on the daily button while it is already selected, so no duplicate
                // request is sent.
                if (isZongshu)return;
                setTitleViewStatus(1);
                titleText.setText("当前城市的日排名变化");
                netRequestForPaimingList(2);
            }
        });
        fenleiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for the monthly button: when it is already selected, nothing is
                // reloaded.
                if (!isZongshu)return;
                setTitleViewStatus(2);
                titleText.setText("当前城市的月排名变化");
                netRequestForPaimingList(3);
            }
        });
        mBarChart = (BarChart) findViewById(R.id.chart);
        ChartUtils.updateBarChartSetting(mBarChart,null);

    }
    /**
     * Tag 1 selects the daily button and any other value selects the monthly one. The selected
     * button gets a white filled background with blue text, the other a transparent background
     * with white text. New drawables are built on every call.
     */
    private void setTitleViewStatus(Integer tag){
        GradientDrawable sLeftBG = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorWhite))
                .Radius(Tool.dip2px(this,10))
                .build();

        GradientDrawable nSelectBG = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,10))
                .build();
        if (tag == 1){
            isZongshu = true;
            zongshuBtn.setBackground(sLeftBG);
            fenleiBtn.setBackground(nSelectBG);
            zongshuBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            fenleiBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        }else{
            isZongshu = false;
            fenleiBtn.setBackground(sLeftBG);
            zongshuBtn.setBackground(nSelectBG);
            fenleiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
            zongshuBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * stepType is 2 for daily ranks and 3 for monthly ranks, as passed by the buttons. The loading
     * view shown here is dismissed on every callback path: success, an error message, or a failed
     * request.
     */
    private void netRequestForPaimingList(Integer stepType){
        LodingView.shared().show();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("city_type", getIntent().getIntExtra("cityType",0));
        request.put("step_type", stepType);
        // type holds CityRankVC's code ("aqi", "pm25" or "complex_index"); any other value sends
        // "aqi".
        String pollutan = "aqi";
        if (type.equals("aqi")){
            pollutan = "aqi";
        }
        if (type.equals("pm25")){
            pollutan = "pm25";
        }
        if (type.equals("complex_index")){
            pollutan = "complex_index";
        }
        request.put("pollutant_type", pollutan);

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getHistoryCityRankURL(), request, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The body is read as a map. Only an "error_msg" of "success" leads to the data
                // being used; any other message gets the same toast as a failed request.
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                String msg = (String) map.get("error_msg");
                if (msg.equals("success")){
                    // An empty array still goes through the adapter and chart updates, which
                    // clears both, and the user also gets the no-more-data toast.
                    sourceArray = (JSONArray) map.get("data");
                    if (sourceArray.size()==0){
                        Toast.makeText(CityRankHistoryVC.this,"没有更多数据了！",Toast.LENGTH_SHORT).show();
                    }
                    apdater.updateData(sourceArray);
                    updateChartData();
                    LodingView.shared().dismiss();
                }else{
                    LodingView.shared().dismiss();
                    Toast.makeText(CityRankHistoryVC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(CityRankHistoryVC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one bar per record. The x value is the record's index, the y value is its "rank", and
     * the axis label comes from "gmt_time_chart". IndexAxisValueFormatter maps each index back to
     * the label at the same position in monthList.
     */
    private void updateChartData() {
        ArrayList<String> monthList = new ArrayList<String>();
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < sourceArray.size(); i++) {
            JSONObject jsonObject = sourceArray.getJSONObject(i);
            monthList.add(jsonObject.get("gmt_time_chart").toString());
            BarEntry entry = new BarEntry(i,jsonObject.getFloat("rank"));
            values.add(entry);
        }
        mBarChart.clear();
        // show at most nine bars per screen width
        float itemScaleX = monthList.size()/9f;
        // Example: 27 records give 27/9 = 3.0, so the chart cannot zoom out past a third of the
        // data at a time. 5 records give 0.56, which is clamped to 1 so the chart is never
        // squeezed below full width.
        if (itemScaleX<1){
            itemScaleX = 1.0f;
        }
        // Resets the zoom left from the previous data set before the new minimum scale is applied.
        mBarChart.fitScreen();
        mBarChart.getViewPortHandler().setMinimumScaleX(itemScaleX);

        // create a dataset
        BarDataSet set1 = new BarDataSet(values, null);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);
        set1.setColor(getResources().getColor(R.color.Main_lightBlue));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        // create a data object with the datasets
        BarData data = new BarData(dataSets);
        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthList));
        data.setValueTextColor(Color.TRANSPARENT);
        data.setBarWidth(0.7f);
        mBarChart.setData(data);
        // A one-millisecond animation, so the new bars appear almost at once.
        mBarChart.animateX(1);
    }

    /**
     * Rows use CityRankHistoryItem. Header and footer view types and their views come from
     * BaseRecycleApdater.
     */
    private class PaiXuApdater extends BaseRecycleApdater {

        public PaiXuApdater(List<Object> objects, Context context) {
            super(objects, context);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (TYPE_FOOTER == viewType) {
                return new ViewHolder(VIEW_FOOTER);
            } else if (TYPE_HEADER == viewType) {
                return new ViewHolder(VIEW_HEADER);
            }
            CityRankHistoryItem historyItem = new CityRankHistoryItem(parent.getContext(),parent);
            return new ViewHolder(historyItem);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are kept out of recycling, so a row view is never reused for another
            // position.
            holder.setIsRecyclable(false);
            if (!isHeaderView(position) && !isFooterView(position)){
                CityRankHistoryItem itemView = (CityRankHistoryItem) holder.item;
                // Reads the activity's sourceArray field directly, so row content always follows
                // the most recent response.
                JSONObject object = (JSONObject) sourceArray.get(position);
                itemView.setTag(position);
                itemView.type = type;
                itemView.setData(object);
                // Rows are striped by position. For example, row 0 is gray and row 1 is white.
                if (position%2 == 1){
                    itemView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                }else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
                }
            }
        }
    }
}
