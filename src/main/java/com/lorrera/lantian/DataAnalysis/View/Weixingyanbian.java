/*
 * Shows the satellite GIFs for one grid and time range as rows inside a ScrollView. The
 * constructor stores the range and grid, adds the inner LinearLayout that holds the rows, and then
 * calls netRequest, so the request starts as soon as the view exists. netRequest posts start_time,
 * end_time and grid_id. On a "success" reply, updateGifList rebuilds the rows from the "data"
 * array. Any other reply, and any failure, shows a short toast instead.
 */
package com.lorrera.lantian.DataAnalysis.View;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 卫星演变: the satellite GIFs of one grid for one time range, each under its time, in a scrolling
 * column. It starts its request as soon as it is constructed.
 */
public class Weixingyanbian extends ScrollView {

    String startTime;
    String endTime;
    String gridID;

    LinearLayout gifList;

    public Weixingyanbian(Context context, String startTime, String endTime, String gridID) {
        super(context);
        this.startTime = startTime;
        this.endTime = endTime;
        this.gridID = gridID;

        gifList = new LinearLayout(getContext());
        gifList.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes only one direct child, so every row goes into gifList rather than
        // into this view.
        this.addView(gifList);
        netRequest();
    }

    private void netRequest(){
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("start_time",startTime);
        parm.put("end_time",endTime);
        parm.put("grid_id",gridID);

        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getWeixingyanbianURL(), parm, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The reply is parsed into a map whose nested arrays come back as fastjson
                // JSONArray, which is why "data" can be cast directly.
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if(dic.get("error_msg").equals("success")) {
                    updateGifList((JSONArray) dic.get("data"));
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

    // One time label and one GIF per element, in the order sent.
    private void updateGifList(JSONArray jsonArray){
        // Clearing first means a repeated response replaces the rows instead of adding a second
        // set.
        gifList.removeAllViews();
        for(int i = 0;i < jsonArray.size();i++){
            JSONObject dic = jsonArray.getJSONObject(i);
            TextView time = new TextView(getContext());
            time.setText(dic.getString("gmt_time_text"));
            time.setTextColor(getResources().getColor(R.color.Text_darkGray));
            time.setGravity(Gravity.CENTER);
            gifList.addView(time);

            GifImageView gifImageView = new GifImageView(getContext());
            // Each GIF spans the full width at a fixed height of 160dp and is scaled to fit inside
            // without cropping.
            gifImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tool.dip2px(getContext(),160)));
            gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.get().load(dic.getString("url")).into(gifImageView);
            gifList.addView(gifImageView);
        }
    }
}
