/*
 * Compares air-pollution readings for up to three cities as a line chart and a matching table. The
 * pollutant tab (lastBtn), the time-step button (lastTimeBtn) and three city codes are the
 * selection state that netRequest posts to the contrast URL. On success it replaces sourceArray
 * with the response's data array and refreshes both the adapter and the chart. The chart's x
 * labels, the marker lookup and the table row count all come from the first series' "data" array,
 * so a point index means the same row everywhere. A city picker opened with request code 4000
 * sends back a city, and onActivityResult reloads unless that city is already shown; the full city
 * list the picker needs is fetched once at creation.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.AllCity_MarkStationSelectAC;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseApplication;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its fields are the state shared by the click handlers, the network callbacks, the chart code and
 * the inner adapter; all of it is read and written on the UI thread through listeners and request
 * callbacks.
 */
public class CityCompareAC extends BaseActivity {
    LinearLayout pollutionView;//污染物tab

    /**
     * The selected pollutant tab; its Integer tag is an index into nameArray and picks both the
     * pollutant_type sent to the server and the name shown in the marker.
     */
    TextView lastBtn;//污染物tab的上一个

    /**
     * Order matters: tab i is built from entry i and tagged with i, so moving an entry changes
     * which pollutant a tab requests.
     */
    String[] nameArray = {"aqi", "pm25", "pm10", "so2", "no2", "o3", "co"};//污染物tab名

    TextView timeType1;
    TextView timeType2;
    TextView timeType3;
    /**
     * Records which of cityBtn1..3 opened the picker, so onActivityResult knows which slot to
     * overwrite; it is compared by reference.
     */
    TextView currentCityBtn;
    /**
     * The selected time-step button; its tag (1, 2 or 3, set in initViews) is sent as step_type.
     */
    TextView lastTimeBtn;//上一个时间类型

    LineChart lineChart;
    FrameLayout chartBgView;

    LinearLayout tiemBgView;

    RecyclerView recyclerView;
    DuibiApdater apdater;

    TextView cityName1;
    TextView cityName2;
    TextView cityName3;

    TextView cityBtn1;
    TextView cityBtn2;
    TextView cityBtn3;

    /**
     * Holds one JSONObject per city from the last successful response, each with a "data" array of
     * points carrying gmt_time_chart, gmt_time_text and value; index 0..2 is paired with
     * cityBtn1..3 in labels.
     */
    JSONArray sourceArray = new JSONArray();

    /**
     * Overwritten in initViews from the stored CURRENT_CITYCODE preference; the other two slots
     * start with the fixed codes below until the user picks.
     */
    Integer currentCity1_ID = 0;
    Integer currentCity2_ID = 110100;
    Integer currentCity3_ID = 120100;

    /**
     * Stays an empty array until netRequestForAllCityList succeeds, and it is passed to the picker
     * as it stands at click time.
     */
    JSONArray allCityArray = new JSONArray();//所有城市列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_compare_ac);
        // initViews must run first, because netRequest reads lastBtn, lastTimeBtn and apdater,
        // which only initViews assigns.
        initViews();
        netRequest();
        // Runs alongside the comparison request; neither depends on the other's result.
        netRequestForAllCityList();//获取全部城市列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's result code 4001 changes a city; any other result falls through to the
        // reload at the end with the selection unchanged.
        if (requestCode == 4000 && resultCode == 4001) {
            HashMap hashMap = (HashMap) data.getSerializableExtra("result");

            String gname = hashMap.get("text").toString();
            // Rejects a pick whose name contains any shown city name and returns before
            // netRequest, so a duplicate pick neither changes the slot nor reloads.
            if (gname.contains(cityName2.getText()) || gname.contains(cityName1.getText()) || gname.contains(cityName3.getText()))
                return;

            // Exactly one of these three blocks matches, the slot whose button set currentCityBtn;
            // both the button text and the column header are updated so they stay in step.
            if (currentCityBtn == cityBtn1) {
                cityBtn1.setText(gname);
                cityName1.setText(gname);
                // The id extra must arrive as an Integer for this cast, since the code is later
                // sent as city_codes[0].
                currentCity1_ID = (Integer) hashMap.get("id");
            }
            if (currentCityBtn == cityBtn2) {
                cityBtn2.setText(gname);
                cityName2.setText(gname);
                currentCity2_ID = (Integer) hashMap.get("id");
            }
            if (currentCityBtn == cityBtn3) {
                cityBtn3.setText(gname);
                cityName3.setText(gname);
                currentCity3_ID = (Integer) hashMap.get("id");

            }
        }
        // Reloads with whatever codes are now set, for a successful pick and for any other result
        // code alike.
        netRequest();
    }

    private void initViews() {
        String currentCityName = Tool.getPreferencesWithKey("CURRENT_CITY");
        // Integer.parseInt throws NumberFormatException if the stored code is not a decimal
        // integer, which would abort onCreate.
        currentCity1_ID = Integer.parseInt(Tool.getPreferencesWithKey("CURRENT_CITYCODE"));

        //返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the reverse of the push animation used when the picker opens.
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        //选中的时间背景
        tiemBgView = (LinearLayout) findViewById(R.id.timebgView);
        GradientDrawable gradient = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorAlphaWhite))
                .Radius(Tool.dip2px(this, 10)).build();
        tiemBgView.setBackground(gradient);

        //污染物tab
        pollutionView = (LinearLayout) findViewById(R.id.pollutionView);
        // One listener serves all seven tabs: it greys the previous tab, whitens the clicked one,
        // moves lastBtn, then reloads; clicking the already selected tab still sends a new
        // request.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                lastBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                textView.setTextColor(Color.WHITE);
                lastBtn = textView;
                netRequest();
            }
        };
        // Zero width with weight 1 splits the tab row evenly, so each of the seven tabs gets one
        // seventh of the width.
        for (int i = 0; i < nameArray.length; i++) {
            TextView btn = new TextView(pollutionView.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            // Passes two sizes to Tool.getAttributeText: 12 and 12 dip for aqi and co, 12 and 8
            // dip for every other name.
            if (nameArray[i].equals("aqi") || nameArray[i].equals("co")) {
                btn.setText(Tool.getAttributeText(Tool.dip2px(this, 12), Tool.dip2px(this, 12), nameArray[i]));
            } else {
                btn.setText(Tool.getAttributeText(Tool.dip2px(this, 12), Tool.dip2px(this, 8), nameArray[i]));
            }
            btn.setGravity(Gravity.CENTER);
            // The first tab starts selected, so lastBtn is non-null before the first netRequest
            // reads its tag.
            if (i == 0) {
                btn.setTextColor(Color.WHITE);
                lastBtn = btn;
            } else {
                btn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
            }
            btn.setTag(i);
            btn.setOnClickListener(onClickListener);
            btn.setLayoutParams(lp);
            pollutionView.addView(btn);
        }

        //时间类型按钮，tag 为 step_type
        timeType1 = (TextView) findViewById(R.id.timeTpye1);
        timeType1.setTag(1);
        // timeType1 starts selected, so the first request sends step_type 1; its starting text
        // colour comes from the layout, not from this code.
        lastTimeBtn = timeType1;
        timeType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three time handlers differ only in which button they select; each greys the
                // previous one and reloads, even when it is the same button.
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType1.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType1;
                netRequest();
            }
        });
        timeType2 = (TextView) findViewById(R.id.timeTpye2);
        timeType2.setTag(2);
        timeType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType2.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType2;
                netRequest();
            }
        });
        timeType3 = (TextView) findViewById(R.id.timeTpye3);
        timeType3.setTag(3);
        timeType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTimeBtn.setTextColor(getResources().getColor(R.color.colorBlackAlpha));
                timeType3.setTextColor(getResources().getColor(R.color.colorWhite));
                lastTimeBtn = timeType3;
                netRequest();
            }
        });

        //线的颜色块1 2 3
        GradientDrawable gradient1 = ShapeBuilder.create().Solid(getResources().getColor(R.color.Main_blue)).Radius(Tool.dip2px(this, 3)).build();
        TextView roundImg1 = (TextView) findViewById(R.id.roundImg1);
        roundImg1.setBackground(gradient1);

        GradientDrawable gradient2 = ShapeBuilder.create().Solid(Color.GREEN).Radius(Tool.dip2px(this, 3)).build();
        TextView roundImg2 = (TextView) findViewById(R.id.roundImg2);
        roundImg2.setBackground(gradient2);

        GradientDrawable gradient3 = ShapeBuilder.create().Solid(Color.YELLOW).Radius(Tool.dip2px(this, 3)).build();
        TextView roundImg3 = (TextView) findViewById(R.id.roundImg3);
        roundImg3.setBackground(gradient3);

        //城市选择按钮
        cityBtn1 = (TextView) findViewById(R.id.cityBtn1);
        cityBtn1.setText(currentCityName);
        cityBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each city button stores itself in currentCityBtn before launching the picker
                // with the city list and its slot's current name; the result comes back through
                // onActivityResult under code 4000.
                currentCityBtn = cityBtn1;
                Intent intent = new Intent(CityCompareAC.this, AllCity_MarkStationSelectAC.class);
                intent.putExtra("titleStr", "选择城市");
                intent.putExtra("data", allCityArray);
                intent.putExtra("currentCity", cityName1.getText().toString());
                startActivityForResult(intent, 4000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
        // cityBtn2 and cityBtn3 get no text here, so their labels show the layout's text until the
        // user picks a city.
        cityBtn2 = (TextView) findViewById(R.id.cityBtn2);
        cityBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityBtn = cityBtn2;
                Intent intent = new Intent(CityCompareAC.this, AllCity_MarkStationSelectAC.class);
                intent.putExtra("titleStr", "选择城市");
                intent.putExtra("data", allCityArray);
                intent.putExtra("currentCity", cityName2.getText().toString());
                startActivityForResult(intent, 4000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
        cityBtn3 = (TextView) findViewById(R.id.cityBtn3);
        cityBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCityBtn = cityBtn3;
                Intent intent = new Intent(CityCompareAC.this, AllCity_MarkStationSelectAC.class);
                intent.putExtra("titleStr", "选择城市");
                intent.putExtra("data", allCityArray);
                intent.putExtra("currentCity", cityName3.getText().toString());
                startActivityForResult(intent, 4000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
        // The name views are looked up after the listeners are set; this works because the
        // listeners read them only on click, when they are already assigned.
        cityName1 = (TextView) findViewById(R.id.cityName1);
        cityName2 = (TextView) findViewById(R.id.cityName2);
        cityName3 = (TextView) findViewById(R.id.cityName3);

        cityName1.setText(currentCityName);

        //折线图
        chartBgView = (FrameLayout) findViewById(R.id.chartBgView);
        // chartBgView must be assigned first, because initLineChart adds the chart into it.
        initLineChart();
        //对比列表
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created around the current sourceArray; netRequest later points the field
        // at new arrays and hands each one over through updateData.
        apdater = new DuibiApdater(sourceArray, CityCompareAC.this);
        recyclerView.setAdapter(apdater);
    }

    /**
     * 初始化折线图
     */
    private void initLineChart() {
        // The chart is built in code and stretched to fill chartBgView, so its size follows the
        // layout's container.
        lineChart = new LineChart(chartBgView.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lineChart.setLayoutParams(lp);
        chartBgView.addView(lineChart);

        lineChart.setNoDataText("暂无数据");
        lineChart.setBackgroundColor(Color.TRANSPARENT);

        // Pinch zoom and dragging stay on so long series can be scrolled; double-tap zoom is off.
        lineChart.setScaleEnabled(true);//设置缩放图表
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineWidth(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        xAxis.setAxisLineColor(getResources().getColor(R.color.Main_lightBlue));

        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        YAxis leftYAxis = lineChart.getAxisLeft();
        // The y axis is pinned at zero, with five labels the chart may space unevenly (force is
        // false).
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setInverted(false);
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setAxisLineColor(Color.TRANSPARENT);
        leftYAxis.setLabelCount(5, false);
        leftYAxis.setTextColor(getResources().getColor(R.color.Main_lightBlue));
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftYAxis.setGridColor(getResources().getColor(R.color.Gray_f0));
        leftYAxis.setGridLineWidth(1f);
        // The text size is set from a dip-to-pixel conversion.
        leftYAxis.setTextSize(Tool.dip2px(BaseApplication.getContext(), 3));

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        Description description = lineChart.getDescription();
        description.setEnabled(false);

        //设置事件监听器
        OnChartValueSelectedListener listener = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showMarkView(e);
            }

            @Override
            public void onNothingSelected() {
            }
        };
        lineChart.setOnChartValueSelectedListener(listener);
    }

    /**
     * 根据用户点击，显示MarkView
     *
     * @param e
     */
    private void showMarkView(Entry e) {
        // A new MarkerView is inflated on every tap, filled for the tapped point and installed on
        // the chart, replacing any earlier marker.
        MarkerView mv = new MarkerView(lineChart.getContext(), R.layout.duibi_markview);
        View rootView = mv.getRootView();
        TextView time = (TextView) rootView.findViewById(R.id.time);
        TextView pname = (TextView) rootView.findViewById(R.id.Pname);
        TextView value1 = (TextView) rootView.findViewById(R.id.value1);
        TextView value2 = (TextView) rootView.findViewById(R.id.value2);
        TextView value3 = (TextView) rootView.findViewById(R.id.value3);

        // With no data, the method returns after inflating but before installing the marker, so
        // the chart keeps its previous marker.
        if (sourceArray.size() == 0) {
            return;
        }
        JSONObject jsonObject = sourceArray.getJSONObject(0);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        // The entry's x is the point index set in getYEntrys, so the int cast gives back the row
        // in each city's data array; for example, x 3.0 reads element 3 of each series.
        JSONObject obj = jsonArray.getJSONObject((int) e.getX());
        time.setText(obj.getString("gmt_time_chart"));
        pname.setText(Tool.getAttributeText(Tool.dip2px(this, 12), Tool.dip2px(this, 10), nameArray[(int) lastBtn.getTag()]));

        // The response size decides how many value lines are filled: one city fills value1, two
        // fill value1 and value2, three fill all three, each prefixed with the matching cityBtn
        // label.
        if (sourceArray.size() == 1) {
            value1.setText(cityBtn1.getText() + "    " + obj.getString("value"));
        }
        if (sourceArray.size() == 2) {
            value1.setText(cityBtn1.getText() + "    " + obj.getString("value"));
            JSONObject jsonObject1 = sourceArray.getJSONObject(1);
            JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
            JSONObject obj1 = jsonArray1.getJSONObject((int) e.getX());
            value2.setText(cityBtn2.getText() + "    " + obj1.getString("value"));
        }
        if (sourceArray.size() == 3) {
            value1.setText(cityBtn1.getText() + "    " + obj.getString("value"));

            JSONObject jsonObject1 = sourceArray.getJSONObject(1);
            JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
            JSONObject obj1 = jsonArray1.getJSONObject((int) e.getX());
            value2.setText(cityBtn2.getText() + "    " + obj1.getString("value"));

            JSONObject jsonObject2 = sourceArray.getJSONObject(2);
            JSONArray jsonArray2 = jsonObject2.getJSONArray("data");
            JSONObject obj2 = jsonArray2.getJSONObject((int) e.getX());
            value3.setText(cityBtn3.getText() + "    " + obj2.getString("value"));
        }
        // Binding the marker to the chart lets it be drawn at the highlighted entry.
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
    }

    /**
     * 更新折线图数据
     */
    private void updateChartData() {
        // An empty response leaves the chart as it was, since nothing below runs and the chart is
        // not cleared.
        if (sourceArray.size() == 0) {
            return;
        }
        //更新坐标轴
        JSONObject jsonObject = sourceArray.getJSONObject(0); //按照第一个城市数据来建立坐标时间轴
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        ArrayList xVals = new ArrayList();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            xVals.add(obj.get("gmt_time_chart").toString());
        }
        lineChart.clear();
        // Sets a minimum horizontal zoom so that about nine points fill the screen: 45 points
        // gives 45 / 9 = 5, so a fifth of the series (nine points) is visible at once; 5 points
        // gives 0.56, which is raised to 1 so the whole series fits.
        float xRange = xVals.size() / 9f;
        xRange = xRange < 1 ? 1 : xRange;//至少显示9个
        // The zoom is reset before the new minimum scale is applied, so a zoom left from the
        // previous data does not carry over.
        lineChart.fitScreen();//使view画布恢复到默认状态
        lineChart.getViewPortHandler().setMinimumScaleX(xRange);//至少显示9个点，防止点太多
        // Labels come from the first city's series, so the other lines are drawn against the first
        // city's times by index.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));//使用xVals中的值作为轴标签

        //更新Y数据
        ArrayList<ILineDataSet> sets = new ArrayList<>();

        // Each line is coloured like its swatch roundImg1..3 (blue, green, yellow).
        if (sourceArray.size() == 1) {
            LineDataSet set1 = getSet(getYEntrys(0), getResources().getColor(R.color.Main_blue));
            sets.add(set1);
        }

        if (sourceArray.size() == 2) {
            LineDataSet set1 = getSet(getYEntrys(0), getResources().getColor(R.color.Main_blue));
            sets.add(set1);
            LineDataSet set2 = getSet(getYEntrys(1), Color.GREEN);
            sets.add(set2);
        }

        if (sourceArray.size() == 3) {
            LineDataSet set1 = getSet(getYEntrys(0), getResources().getColor(R.color.Main_blue));
            sets.add(set1);
            LineDataSet set2 = getSet(getYEntrys(1), Color.GREEN);
            sets.add(set2);
            LineDataSet set3 = getSet(getYEntrys(2), Color.YELLOW);
            sets.add(set3);
        }

        LineData lineData = new LineData(sets);
        // Transparent value text hides the number printed at each point; values are read through
        // the marker instead.
        lineData.setValueTextColor(Color.TRANSPARENT);
        lineChart.setData(lineData);
        // A one-millisecond x animation makes the chart redraw almost at once with the new data.
        lineChart.animateX(1);
    }

    /**
     * 获取用于折线图显示的Y轴Entry集合
     *
     * @param index 0,1,2
     * @return
     */
    private ArrayList<Entry> getYEntrys(Integer index) {
        // Each entry's x is its position in the series and its y is the point's value; fastjson's
        // getFloatValue yields 0 when the value is absent, so a missing reading plots as zero.
        JSONObject jsonObject = sourceArray.getJSONObject(index);//全部数据中的一组
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            entries.add(new Entry(i, obj.getFloatValue("value")));
        }
        return entries;
    }

    private LineDataSet getSet(ArrayList<Entry> entries, Integer color) {
        // The label is empty because the legend is disabled in initLineChart.
        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setColor(color);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        // Smooth horizontal Bezier lines with no point circles, filled below in the line's own
        // colour; a transparent highlight colour hides the tap crosshair.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setFillColor(color);
        set1.setHighLightColor(Color.TRANSPARENT);
        return set1;
    }


    /**
     * 网络请求
     */
    private void netRequest() {
        //城市选择页在前台时先关闭它
        if (APPACManager.getAppManager().currentActivity().getClass() == AllCity_MarkStationSelectAC.class) {
            APPACManager.getAppManager().finishActivity(AllCity_MarkStationSelectAC.class);
        }
        // Clearing and pushing the empty array blanks the table while the request runs; the chart
        // is cleared only when new data arrives.
        sourceArray.clear();
        apdater.updateData(sourceArray);
        LodingView.shared().show();
        HashMap<String, Object> map = new HashMap<>();

        // All three city codes are always sent as indexed form keys, together with the selected
        // pollutant name and step type from the two button tags.
        map.put("city_codes[0]", currentCity1_ID);
        map.put("city_codes[1]", currentCity2_ID);
        map.put("city_codes[2]", currentCity3_ID);
        map.put("pollutant_type", nameArray[(int) lastBtn.getTag()]);
        map.put("step_type", lastTimeBtn.getTag());


        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getCityContrastURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The loading view is dismissed on both success and failure so it cannot stay on
                // screen after a response.
                LodingView.shared().dismiss();
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                // Only an error_msg of "success" is accepted; any other message shows the same
                // network toast as a failed request.
                if (map.get("error_msg").equals("success")) {
                    // The field now points to the response's array; the adapter is handed it
                    // explicitly and the chart is rebuilt from it.
                    sourceArray = (JSONArray) map.get("data");
                    apdater.updateData(sourceArray);
                    updateChartData();
                } else {
                    Toast.makeText(CityCompareAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(CityCompareAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 全部城市列表
     */
    private void netRequestForAllCityList() {
        HashMap<String, Object> map = new HashMap<>();
        // No parameters are sent; the response's data array becomes the list handed to every later
        // picker launch.
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getAllCityList(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                if (map.get("error_msg").equals("success")) {
                    // Until this succeeds, allCityArray stays empty and the picker receives an
                    // empty list.
                    allCityArray = (JSONArray) map.get("data");
                } else {
                    Toast.makeText(CityCompareAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }


    /**
     * One table row: four equal cells, holding the time followed by the values for cities one to
     * three.
     */
    private class DuibiLayout extends LinearLayout {
        TextView shijian;
        TextView city1Value;
        TextView city2Value;
        TextView city3Value;

        public DuibiLayout(Context context) {
            super(context);
            initChildView();
        }

        private void initChildView() {
            this.setOrientation(LinearLayout.HORIZONTAL);
            shijian = getTextV();
            this.addView(shijian);
            city1Value = getTextV();
            this.addView(city1Value);
            city2Value = getTextV();
            this.addView(city2Value);
            city3Value = getTextV();
            this.addView(city3Value);
        }

        private TextView getTextV() {
            // Each cell gets a quarter of the screen width minus 30 dip; for example, with
            // SCREEN_W at 1080 px and 30 dip at 90 px, integer division gives 990 / 4 = 247 px per
            // cell.
            LinearLayout.LayoutParams lp = new LayoutParams((SCREEN_W - Tool.dip2px(getContext(), 30)) / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(R.color.Text_middleGray));
            tv.setTextSize(Tool.dip2px(getContext(), 5));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            return tv;
        }

        public void setData(String time, String city1, String city2, String city3) {
            shijian.setText(time);
            // Any value containing a hyphen is shown as "--", so the "--" placeholders the adapter
            // passes also come out as "--".
            if (city1.contains("-")) {
                city1Value.setText("--");
            } else {
                city1Value.setText(city1);
            }

            if (city2.contains("-")) {
                city2Value.setText("--");
            } else {
                city2Value.setText(city2);
            }

            if (city3.contains("-")) {
                city3Value.setText("--");
            } else {
                city3Value.setText(city3);
            }
        }
    }

    private class DuibiApdater extends BaseRecycleApdater {

        public DuibiApdater(List<Object> data, Context context) {
            super(data, context);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer view types come from BaseRecycleApdater and reuse its prebuilt
            // views; every other type gets a new 40 dip high DuibiLayout.
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(parent.getContext(), 40));

            DuibiLayout duibiLayout = new DuibiLayout(parent.getContext());
            duibiLayout.setLayoutParams(lp);

            return new ViewHolder(duibiLayout);
        }

        @Override
        public int getItemCount() {
            // The row count is the length of the first city's data array, or 0 when there is no
            // response or that array is missing.
            int count = 0;
            if (sourceArray.size() > 0) {
                JSONArray jsonArray = (JSONArray) ((JSONObject) sourceArray.get(0)).get("data");
                return jsonArray != null ? jsonArray.size() : 0;
            }
            return count;
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            // Holders are marked not recyclable, so each bound row keeps its own view.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) {
                return;
            }
            DuibiLayout duibiLayout = (DuibiLayout) holder.item;
            duibiLayout.setTag(position);
            // Odd positions are white and even positions light grey, giving alternating row
            // backgrounds.
            if (position % 2 == 1) {
                duibiLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                duibiLayout.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            }

            // All three series are read by index, so this binding expects the response to hold
            // three city objects.
            JSONArray jsonArray1 = (JSONArray) ((JSONObject) sourceArray.get(0)).get("data");
            JSONArray jsonArray2 = (JSONArray) ((JSONObject) sourceArray.get(1)).get("data");
            JSONArray jsonArray3 = (JSONArray) ((JSONObject) sourceArray.get(2)).get("data");
            // Each branch fills "--" for a city whose series is shorter than the position and
            // takes the time text from a series that still has that row.
            if (position >= jsonArray1.size()) {
                JSONObject jsonObject2 = (JSONObject) jsonArray2.get(position);
                JSONObject jsonObject3 = (JSONObject) jsonArray3.get(position);
                duibiLayout.setData(jsonObject2.getString("gmt_time_text"), "--", jsonObject2.get("value").toString(), jsonObject3.get("value").toString());
                return;
            }
            if (position >= jsonArray2.size()) {
                JSONObject jsonObject1 = (JSONObject) jsonArray1.get(position);
                JSONObject jsonObject3 = (JSONObject) jsonArray3.get(position);
                duibiLayout.setData(jsonObject1.getString("gmt_time_text"), jsonObject1.get("value").toString(), "--", jsonObject3.get("value").toString());
                return;
            }
            if (position >= jsonArray3.size()) {
                JSONObject jsonObject1 = (JSONObject) jsonArray1.get(position);
                JSONObject jsonObject2 = (JSONObject) jsonArray2.get(position);
                duibiLayout.setData(jsonObject2.getString("gmt_time_text"), jsonObject1.get("value").toString(), jsonObject2.get("value").toString(), "--");
                return;
            }

            // In the full case the time text comes from the second city's series and the three
            // values follow in city order.
            JSONObject jsonObject1 = (JSONObject) jsonArray1.get(position);
            JSONObject jsonObject2 = (JSONObject) jsonArray2.get(position);
            JSONObject jsonObject3 = (JSONObject) jsonArray3.get(position);

            duibiLayout.setData(jsonObject2.getString("gmt_time_text"), jsonObject1.get("value").toString(), jsonObject2.get("value").toString(), jsonObject3.get("value").toString());
        }
    }
}
