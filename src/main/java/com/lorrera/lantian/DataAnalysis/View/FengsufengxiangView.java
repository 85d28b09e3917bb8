/*
 * Fetches wind counts for a time range and grid from the server and draws them as a filled radar
 * chart with one axis per wind direction. The constructor stores the three query values and builds
 * the chart before it sends the POST, so the chart already exists when the asynchronous reply
 * reaches updateChartData. A reply whose error_msg is "success" becomes radar entries plus
 * matching axis labels. Any other reply, or a failed request, shows a short toast and leaves the
 * chart empty.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.lorrera.lantian.Common.Chart.ChartUtils;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FengsufengxiangView extends LinearLayout {

    /**
     * Query values sent as start_time, end_time and grid_id; set once in the constructor and not
     * changed afterwards.
     */
    String startTime;
    String endTime;
    String gridID;

    RadarChart radarChart;

    public FengsufengxiangView(Context context, String startTime, String endTime, String gridID) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.gridID = gridID;

        initCharts();
        netRequest();
    }

    private void initCharts(){
        radarChart = new RadarChart(getContext());
        radarChart.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        this.addView(radarChart);

        ChartUtils.updateRadarChartSetting(radarChart);
    }

    private void netRequest(){
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("start_time",startTime);
        parm.put("end_time",endTime);
        parm.put("grid_id",gridID);

        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getFengsufengxiangURL(), parm, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                // Only the literal error_msg "success" leads to drawing; the data field is then
                // read as a JSON array of per-direction objects.
                if(dic.get("error_msg").equals("success")) {
                    updateChartData((JSONArray) dic.get("data"));
                }
                else {
                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateChartData(JSONArray jsonArray){

        ArrayList<String> xValsList = new ArrayList<>();
        ArrayList<RadarEntry> yValsList = new ArrayList<>();

        // Labels and entries are added in the same loop, so label i belongs to entry i; e.g.
        // [{"wind_direction_code_text":"N","count":3},{"wind_direction_code_text":"E","count":5}]
        // gives entries 3 and 5 with axis labels N and E.
        for(int i = 0;i < jsonArray.size();i++){
            JSONObject dic = jsonArray.getJSONObject(i);
            xValsList.add(dic.get("wind_direction_code_text").toString());
            yValsList.add(new RadarEntry(dic.getFloat("count")));
        }

        // Drops any earlier data before the new set is attached.
        radarChart.clear();

        RadarDataSet set = new RadarDataSet(yValsList, "");
        // Values are hidden here and again below by a transparent value text colour, so only the
        // filled outline shows.
        set.setDrawValues(false);

        set.setHighlightEnabled(true);//选中态是否显示指示线
        set.setColor(getResources().getColor(R.color.Main_lightBlue));
        set.setDrawFilled(true);
        set.setFillColor(getResources().getColor(R.color.Main_lightBlue));
        set.setHighlightLineWidth(0);//选中拐点,芒线的宽度
        set.setHighLightColor(Color.TRANSPARENT);//选中拐点,芒线的颜色

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set);
        RadarData data = new RadarData(sets);

        XAxis xAxis = radarChart.getXAxis();
        // IndexAxisValueFormatter maps each axis index to the label at the same position in
        // xValsList.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValsList));

        data.setValueTextColor(Color.TRANSPARENT);

        radarChart.setData(data);
        // A one-millisecond animation makes the chart redraw with the new data almost at once.
        radarChart.animateX(1);
    }

}
