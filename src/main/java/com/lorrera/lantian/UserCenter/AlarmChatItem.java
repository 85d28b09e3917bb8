/*
 * A single row of the alarm WeChat list: it inflates the row layout, adds a round avatar in code,
 * and lets the user switch alarm delivery for one account on or off. AlarmWeChatAC's adapter fills
 * openID, account, name and the avatar when it binds the row, and this must happen before a tap
 * can do anything. A tap on the status icon posts the open_id to the server. On success, the
 * returned flag is written back into the account JSON object and the icon is swapped to match.
 */
package com.lorrera.lantian.UserCenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.RoundImageView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields are public because the adapter in AlarmWeChatAC sets them directly during binding.
 */
public class AlarmChatItem extends LinearLayout {
    public ImageView isUseBtn;
    public TextView name;
    public RoundImageView userHeader;
    public String openID;
    public JSONObject account;
    View rootView;
    FrameLayout contentView;
    public AlarmChatItem(Context context, ViewGroup parent) {
        super(context);
        // Inflating with attachToRoot false and then calling addView makes the layout a child of
        // this LinearLayout; initChildView runs after addView because its findViewById calls
        // search this view's children.
        rootView = LayoutInflater.from(context).inflate(R.layout.alarm_wechat_cell, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        addView(rootView);
        initChildView();

    }

    private void initChildView() {
        contentView = (FrameLayout)findViewById(R.id.cell);
        name = (TextView)findViewById(R.id.user_wechatname);
        isUseBtn = (ImageView) findViewById(R.id.is_use);
        // The corner value of 20dp is half of the 40dp size set below.
        userHeader = new RoundImageView(getContext(),Tool.dip2px(getContext(),20));
        userHeader.setImageResource(R.drawable.mehead);
        FrameLayout.LayoutParams imgParams  = new FrameLayout.LayoutParams(
                Tool.dip2px(getContext(),40),
                Tool.dip2px(getContext(),40)
        );
        // The avatar sits at the left of the cell frame, centred vertically, 20dp in from the
        // edge.
        imgParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        imgParams.setMargins(Tool.dip2px(getContext(),20),0,0,0);
        userHeader.setLayoutParams(imgParams);
        contentView.addView(userHeader);
        isUseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                netRequest();
            }
        });

    }
    // Toggles whether this WeChat account receives alarms
    private void netRequest(){
        // openID stays null until the adapter binds the row, so a tap before binding sends
        // nothing.
        if (openID == null){
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("open_id", openID);
        RequestManager.getInstance(getContext()).requestPostByAsyn(URLManager.getSetAlterwechatUseURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String response = result.toString();
                Map<String,Object> dic = JSON.parseObject(response,new TypeReference<Map<String,Object>>(){});
                Object errorMsg = dic.get("error_msg");
                if (errorMsg.equals("success")){
                    JSONObject data = (JSONObject)dic.get("data");
                    // A server flag of "false" is stored as 0 and anything else as 1, which
                    // matches the adapter's check of "0" for the stopped icon when the row is
                    // bound again.
                    account.put("flag", data.get("flag").toString().equals("false") ? 0 : 1);
                    if (data.get("flag").toString().equals("false")){
                        isUseBtn.setImageDrawable(getResources().getDrawable(R.drawable.wechatstop));
                    }else{
                        isUseBtn.setImageDrawable(getResources().getDrawable(R.drawable.wechatuse));
                    }


                }else {
                    // A non-success reply shows the same network toast as a failed request, and
                    // the icon is left unchanged.
                    Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onReqFailed(String errorMsg) {

                Toast.makeText(getContext(),"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });
    }


}
