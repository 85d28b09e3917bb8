/*
 * Builds one card for an alarm statistics list. The constructor inflates the item layout, adds it
 * to this FrameLayout, then binds and styles the child views. setData fills the card from one
 * alarm JSON object, and its status argument chooses between two arrangements of the time fields.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.RoundImageView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class AlarmStatisticsItem extends FrameLayout {
    TextView name,stationType,stationStatus,location;
    TextView detaileText1,detaileText2,bottom1,bottom2;
    LinearLayout detailView,bottomiew;

    public AlarmStatisticsItem(Context context, ViewGroup root ){
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // root is passed only so the inflated view gets layout params from it; attachToRoot is
        // false because the view is added to this frame instead.
        View view = mInflater.inflate(R.layout.alarm_statistics_item, root, false);
        // The card fills its parent's width and wraps its height.
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(plp);
        addView(view);
        initChildView();
    }

    private void initChildView(){
        FrameLayout mainView = findViewById(R.id.mainView);
        // Two gray 30dp circles are laid over the main view, one at the left and one at the right,
        // both vertically centered.
        RoundImageView circle1 =getCircleView(1);
        RoundImageView circle2 =getCircleView(2);
        mainView.addView(circle1);
        mainView.addView(circle2);
        LinearLayout bodyView = findViewById(R.id.bodyView);
        bodyView.setBackground(ShapeBuilder.create().Radius(Tool.dip2px(getContext(),10)).Solid(getResources().getColor(R.color.colorWhite)).build());

       name =findViewById(R.id.stationName);
        stationType =  findViewById(R.id.stationType);
        stationStatus =  findViewById(R.id.stationStatus);
        location =  findViewById(R.id.locationName);
        detaileText1 =  findViewById(R.id.detailText1);
        detaileText2 =  findViewById(R.id.detailText2);
        bottom1 =  findViewById(R.id.bottom1);
        bottom2 =  findViewById(R.id.bottom2);
        detailView =  findViewById(R.id.detailView);
        bottomiew =  findViewById(R.id.bottomView);
        GradientDrawable bg1 =  ShapeBuilder.create().Radius(Tool.dip2px(getContext(),5)).Solid(getResources().getColor(R.color.Main_blue)).build();
        stationType.setBackground(bg1);
        GradientDrawable bg2 =  ShapeBuilder.create().Radius(Tool.dip2px(getContext(),10)).Solid(getResources().getColor(R.color.ReachBlueColor)).build();
        detailView.setBackground(bg2);
    }
    /**
     * Makes one circle: p equal to 1 pins it to the left edge, and any other value pins it to the
     * right. A 30dp corner radius on a 30dp square makes the background fully round.
     */
    private RoundImageView getCircleView(Integer p){
        RoundImageView ima = new RoundImageView(getContext(),Tool.dip2px(getContext(),15));
        GradientDrawable bg =ShapeBuilder.create().Radius(Tool.dip2px(getContext(),30)).Solid(getResources().getColor(R.color.Gray_f0)).build();
        ima.setBackground(bg);

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Tool.dip2px(getContext(),30), Tool.dip2px(getContext(),30));
        if(p == 1){
            lp1.gravity = Gravity.CENTER|Gravity.LEFT;
        }else {
            lp1.gravity = Gravity.CENTER|Gravity.RIGHT;
        }
        ima.setLayoutParams(lp1);
        return ima;
    }


    public void setData(JSONObject temp,Integer status){
        name.setText(temp.get("station_name").toString());
        // The surrounding spaces pad the type text inside its 5dp rounded background.
        stationType.setText(" "+temp.get("station_type_text").toString()+" ");
        stationStatus.setText(temp.get("feedback_status_text").toString());
        location.setText(temp.get("address").toString());
        detaileText1.setText(temp.get("alarm_desc").toString());
        // Status 2 puts the time interval in the detail line and shows the bottom row with the
        // trigger and alarm times. Any other status puts the trigger time in the detail line and
        // hides the bottom row. Every key read here must be present, since toString is called on
        // each value.
        if(status == 2){
            detaileText2.setText("发生时段:" + temp.get("time_interval").toString());
            bottomiew.setVisibility(VISIBLE);
            bottom1.setText(temp.get("trigger_time_text").toString());
            bottom2.setText(temp.get("alarm_time").toString());
        }else {
            detaileText2.setText("发生时间:" + temp.get("trigger_time_text").toString());
            bottomiew.setVisibility(GONE);
        }

    }
}
