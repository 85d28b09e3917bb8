/*
 * A target-tracking row that inflates a layout and fills eight text views and one arrow image from
 * a single JSON record. The views are found in the constructor, so setData can be called as soon
 * as the row is built. The arrow next to the "an" percentage is chosen from the text that was just
 * displayed.
 */
package com.lorrera.lantian.StanderdStation.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;

public class ReachItem extends LinearLayout
{

    public ReachItem(Context context, ViewGroup parent)
    {
        super(context);
        // The layout is inflated without attaching, then added as this row's only child before the
        // views are looked up inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.reach_item, parent,false);  //获取根视图
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);
        initChildView();
    }

    private void initChildView()
    {
        paiming = findViewById(R.id.paiming);
        lejinongdu =findViewById(R.id.leijinongdu);
        tongbi = findViewById(R.id.tongbi);
        tongbiImg = findViewById(R.id.tongbiImg);
        mubiaonongdu = findViewById(R.id.mubiaonongdu);
        shengyukongzhi = findViewById(R.id.shengyukongzhi);
        youliangleiji = findViewById(R.id.youliangleiji);
        youliangkaohe = findViewById(R.id.youliangkaohe);
        bizhi = findViewById(R.id.bizhi);
    }

    View  rootView ;
    TextView    paiming,lejinongdu,tongbi, mubiaonongdu,shengyukongzhi,youliangkaohe,youliangleiji,bizhi;
    ImageView   tongbiImg ;
    public void setData(JSONObject   dic)
    {
        paiming.setText(dic.get("rank").toString());
        lejinongdu .setText(dic.get("cc").toString());
        // A % sign is appended to "an"; the arrow checks below read this displayed text back.
        tongbi . setText(dic.get("an").toString()+'%');
        // Visibility is reset to VISIBLE on every call, so a row that earlier hid the arrow for a
        // zero value shows it again for new data.
        tongbiImg.setVisibility(VISIBLE);
        // Any minus sign in the text picks the down icon; otherwise the up icon is used.
        if(tongbi.getText().toString().contains("-"))
        {
            Drawable drawable= getResources().getDrawable(R.drawable.reachdown);
            tongbiImg.setImageDrawable(drawable);
        }
        else
        {
            Drawable drawable = getResources().getDrawable(R.drawable.reachup);
            tongbiImg.setImageDrawable(drawable);
        }
        // Only the exact text "0.00%" hides the arrow, so "0%" or "0.0%" still shows the up icon.
        if(tongbi.getText().toString().equals("0.00%"))
        {
            tongbiImg.setVisibility(GONE);
        }
        mubiaonongdu .setText(dic.get("ct").toString());
        shengyukongzhi .setText(dic.get("surplus_control").toString());
        youliangleiji .setText(dic.get("cumulative_days").toString());
        youliangkaohe .setText(dic.get("target_days").toString());
        // need_days and surplus_days are joined by a slash, so 12 and 30 show as "12/30".
        bizhi .setText(dic.get("need_days").toString() + "/" + dic.get("surplus_days").toString());
    }


}
