/*
 * Shows one chart at a time for a chosen grid and time range. onCreate binds the views, requests
 * the grid list and fills the start and end time fields. The grid response, the chart buttons, the
 * time picker and the grid selection result all lead into setChildView, which rebuilds the chart
 * from the current grid id and the two time texts. State shared by these paths lives in fields:
 * currentGridID, lastBtn (the highlighted chart button) and isEndBtnClick (which time field the
 * shared picker writes). Grid choice goes out to AuthGridListSelectAC and comes back through
 * onActivityResult.
 */
package com.lorrera.lantian.DataAnalysis.AC;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.AuthGridListSelectAC;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.DataAnalysis.View.FengsufengxiangView;
import com.lorrera.lantian.DataAnalysis.View.Qixiangdengji;
import com.lorrera.lantian.DataAnalysis.View.ShouyaoFenbu;
import com.lorrera.lantian.DataAnalysis.View.Tezhengbizhi;
import com.lorrera.lantian.DataAnalysis.View.Weixingyanbian;
import com.lorrera.lantian.DataAnalysis.View.WurannongduView;
import com.lorrera.lantian.DataAnalysis.View.Xiangguanjuzhen;
import com.lorrera.lantian.DataAnalysis.View.Zongzhizhanbi;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BigDataAC extends BaseActivity {

    LinearLayout tiemBgView;
    LinearLayout startView,endView;
    TextView wanggeBtn,wurannongdu,tezhengbizhi,qizhidengji,shouyaowuranwu,zongzhizhanbi,xiangguanjuzhen,fengsufengxiang,weixingyanbian;
    /**
     * Chart button currently highlighted. It is passed to setChildView to redraw the same chart
     * whenever the grid or time changes, so it must match the button that has the selected
     * background.
     */
    TextView lastBtn;

    LinearLayout chartBgView;
    TextView chartTitle;
    TextView startText;
    TextView endText;
    TimePickerView pvTime;
    /**
     * Id of the active grid, passed to every chart view. It stays empty until the grid list
     * arrives with at least one entry or the user picks a grid.
     */
    String currentGridID = "";
    /**
     * Set by the start and end text listeners just before the single shared picker is shown, so
     * onTimeSelect knows which field to overwrite.
     */
    boolean isEndBtnClick = false;

    /**
     * Grid list from the server. It starts as an empty array so the grid button can open the
     * selector before the response arrives.
     */
    JSONArray gridArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_data_ac);
        // Order matters. initView binds every view that the grid callback and initTime write to,
        // and initTime creates pvTime, which the time text listeners show.
        initView();
        netRequestForGridList();
        initTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2000 with result 2001 counts as a grid choice. Any other result, such as
        // leaving the selector without choosing, keeps the current grid and chart.
        if (requestCode == 2000){
            if (resultCode == 2001){
                // The selector returns the chosen grid as a serialized map holding at least "_id"
                // and "grid_alias".
                HashMap<String,Object> gridInfo = (HashMap<String, Object>) data.getSerializableExtra("result");
                currentGridID = gridInfo.get("_id").toString();
                wanggeBtn.setText(gridInfo.get("grid_alias").toString() + " ＞");
                // Redraws the chart type that is already selected, now with the new grid id.
                setChildView(lastBtn);
            }
        }
    }

    private void initView(){
        gridArray = new JSONArray();
        TextView title = findViewById(R.id.textView_title);
        title.setText("大数据挖掘");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        tiemBgView = findViewById(R.id.timebgView);
        startView = findViewById(R.id.startView);
        startText = findViewById(R.id.startText);
        endView = findViewById(R.id.endView);
        endText = findViewById(R.id.endText);
        wanggeBtn = findViewById(R.id.wanggeBtn);

        wurannongdu = findViewById(R.id.wurannongdu);
        tezhengbizhi = findViewById(R.id.tezhengbizhi);
        qizhidengji = findViewById(R.id.qixiangdengji);
        shouyaowuranwu = findViewById(R.id.shouyawuranwu);
        zongzhizhanbi = findViewById(R.id.zongzhizhanbi);
        xiangguanjuzhen = findViewById(R.id.xiangguanjuzhen);
        fengsufengxiang = findViewById(R.id.fengsufengxiang);
        weixingyanbian = findViewById(R.id.weixingyanbian);
        // Must point at the button given btnSelectedbdw below, because the click handler swaps
        // backgrounds between the tapped button and this one.
        lastBtn = wurannongdu;
        chartBgView = findViewById(R.id.chartBgView);
        chartTitle = findViewById(R.id.chartTitle);
        GradientDrawable tiemBGdw = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorAlphaWhite))
                .Radius(Tool.dip2px(this,10))
                .build();
        tiemBgView.setBackground(tiemBGdw);

        GradientDrawable btnBgdw = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.transparent))
                .Radius(Tool.dip2px(this,5))
                .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.colorWhite))
                .build();
        startView.setBackground(btnBgdw);
        endView.setBackground(btnBgdw);

        // The selected and normal chart button backgrounds are each built once and shared by all
        // eight buttons; btnL swaps them.
        final Drawable btnSelectedbdw  = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.Main_blue))
                .Radius(Tool.dip2px(this,5))
                .build();

        final Drawable btnNormalbdw  = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.Gray_ccc))
                .Radius(Tool.dip2px(this,5))
                .build();
        wurannongdu.setBackground(btnSelectedbdw);
        tezhengbizhi.setBackground(btnNormalbdw);
        qizhidengji.setBackground(btnNormalbdw);
        shouyaowuranwu.setBackground(btnNormalbdw);
        zongzhizhanbi.setBackground(btnNormalbdw);
        xiangguanjuzhen.setBackground(btnNormalbdw);
        fengsufengxiang.setBackground(btnNormalbdw);
        weixingyanbian.setBackground(btnNormalbdw);

        // One listener serves all eight chart buttons. Tapping the already selected button does
        // nothing. Otherwise the highlight moves from lastBtn to the tapped button, the chart
        // title becomes the button text wrapped in dashes, and that chart is built.
        View.OnClickListener btnL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                if (tv == lastBtn){
                    return;
                }
                tv.setBackground(btnSelectedbdw);
                lastBtn.setBackground(btnNormalbdw);
                lastBtn = tv;
                String  charTitle = "- " + tv.getText().toString() + " -";
                chartTitle.setText(charTitle);
                setChildView(tv);
            }
        };
        wurannongdu.setOnClickListener(btnL);
        tezhengbizhi.setOnClickListener(btnL);
        qizhidengji.setOnClickListener(btnL);
        shouyaowuranwu.setOnClickListener(btnL);
        zongzhizhanbi.setOnClickListener(btnL);
        xiangguanjuzhen.setOnClickListener(btnL);
        fengsufengxiang.setOnClickListener(btnL);
        weixingyanbian.setOnClickListener(btnL);
        wanggeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BigDataAC.this, AuthGridListSelectAC.class);
                // Passes the whole grid list and the current button label, so the selector can
                // show the options and which one is current.
                intent.putExtra("gridArray",gridArray);
                intent.putExtra("currentGrid",wanggeBtn.getText().toString());
                startActivityForResult(intent,2000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before show(), because the same picker serves both fields
                // and its callback reads only this flag.
                isEndBtnClick = false;
                pvTime.show();
            }
        });
        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndBtnClick = true;
                pvTime.show();
            }
        });
    }
    //根据所选按钮加载对应的图表
    private void setChildView(TextView btn){

        // Clears chartBgView and adds one full-size chart view chosen by the button id. The view
        // is built from the start text, end text and current grid id as they stand, so it receives
        // the times in the "yyyy/MM/dd HH:mm" form. An id outside the eight cases leaves the
        // container empty. Every call builds a new view, so each change of grid, time or chart
        // type discards the previous chart.
        chartBgView.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        switch (btn.getId()){
            case R.id.wurannongdu:
                WurannongduView wurannongduView = new WurannongduView(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                wurannongduView.setLayoutParams(layoutParams);
                chartBgView.addView(wurannongduView);
                break;
            case R.id.tezhengbizhi:
                Tezhengbizhi tezhengbizhi = new Tezhengbizhi(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                tezhengbizhi.setLayoutParams(layoutParams);
                chartBgView.addView(tezhengbizhi);
                break;
            case R.id.qixiangdengji:
                Qixiangdengji qixiangdengji = new Qixiangdengji(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                qixiangdengji.setLayoutParams(layoutParams);
                chartBgView.addView(qixiangdengji);
                break;
            case R.id.shouyawuranwu:
                ShouyaoFenbu shouyaoFenbu = new ShouyaoFenbu(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                shouyaoFenbu.setLayoutParams(layoutParams);
                chartBgView.addView(shouyaoFenbu);
                break;
            case R.id.zongzhizhanbi:
                Zongzhizhanbi zongzhizhanbi = new Zongzhizhanbi(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                zongzhizhanbi.setLayoutParams(layoutParams);
                chartBgView.addView(zongzhizhanbi);
                break;
            case R.id.xiangguanjuzhen:
                Xiangguanjuzhen xiangguanjuzhen = new Xiangguanjuzhen(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                xiangguanjuzhen.setLayoutParams(layoutParams);
                chartBgView.addView(xiangguanjuzhen);
                break;
            case R.id.fengsufengxiang:
                FengsufengxiangView fengsufengxiangView = new FengsufengxiangView(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                fengsufengxiangView.setLayoutParams(layoutParams);
                chartBgView.addView(fengsufengxiangView);
                break;
            case R.id.weixingyanbian:
                Weixingyanbian weixingyanbian = new Weixingyanbian(chartBgView.getContext(),startText.getText().toString(),endText.getText().toString(),currentGridID);
                weixingyanbian.setLayoutParams(layoutParams);
                chartBgView.addView(weixingyanbian);
                break;
            default:
                break;
        }
    }
    /**
     * Fills endText with the current time and startText with what Tool.getDateStr returns for
     * offset -15, both in "yyyy/MM/dd HH:mm". It then builds the single picker shared by both
     * fields.
     */
    private void initTime(){
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date nowDate = new Date(System.currentTimeMillis());
        endText.setText(simpleDateFormat.format(nowDate));
        startText.setText(Tool.getDateStr("yyyy/MM/dd HH:mm",-15));


        // On selection, the picked time is written into whichever field isEndBtnClick names, and
        // the selected chart is redrawn with the new range. The other field is left unchanged.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                if (isEndBtnClick){
                    endText.setText(simpleDateFormat.format(date));
                }else{
                    startText.setText(simpleDateFormat.format(date));
                }
                setChildView(lastBtn);
            }
        }).build();
    }
    /**
     * Posts an empty parameter map to the grid list URL. If the reply's "error_msg" is "success",
     * its "data" array replaces gridArray. An empty array clears currentGridID and shows a
     * placeholder label without building a chart. A non-empty array makes the first grid current
     * and builds the wurannongdu chart. Any other reply, or a failed request, shows the same short
     * toast and leaves the grid state as it was.
     */
    private void netRequestForGridList(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getauthGridListURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String,Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                if(map.get("error_msg").equals("success")){
                    gridArray = (JSONArray) map.get("data");
                    if (gridArray.size() == 0){
                        currentGridID = "";
                        wanggeBtn.setText("暂无网格 ＞");
                    }else{
                        JSONObject gridInfo = (JSONObject) gridArray.get(0);
                        currentGridID = gridInfo.get("_id").toString();
                        wanggeBtn.setText(gridInfo.get("grid_alias").toString() + " ＞");

                        setChildView(wurannongdu);
                    }

                }else{
                    Toast.makeText(BigDataAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(BigDataAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
