/*
 * Lists records for one selected month. On creation it shows the current month in the title, sets
 * up a month picker behind that title and a vertical RecyclerView, then posts the month as
 * gmt_time to the endpoint from URLManager. A successful reply replaces sourceArray and pushes it
 * to StaffManageApdater, which binds each record into a StaffManageItem row. Picking another month
 * rewrites dateStr and the title and repeats the request. A loading view covers each request, and
 * a toast reports an empty result or an error. Other buttons go back or open StaffMessageAC.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.StaffManageItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffManageAC extends BaseActivity
{
    RecyclerView recyclerView;
    StaffManageApdater apdater;
    /**
     * Rows for the list. The field is created empty in initView and replaced by each successful
     * reply, and onBindViewHolder reads it, so binding follows the array the last reply stored.
     */
    JSONArray sourceArray;
    TimePickerView pvTime;
    /**
     * The selected month in yyyy/MM form. It starts as the current month, the picker changes it,
     * and netRequest sends it as gmt_time.
     */
    String dateStr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manage_ac);
        initView();
        // initView must run first, because netRequest reads dateStr and its callback uses apdater,
        // and both are set there.
        netRequest();
    }

    private void initView()
    {
        sourceArray = new JSONArray();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        dateStr = formatter.format(curDate);
        final TextView titleView = (TextView)findViewById(R.id.textView_title);
        // Splitting on the slash gives the year and the two-digit month, which are shown with 年, 月
        // and a trailing >. The [/] character class matches the slash literally.
        titleView.setText(dateStr.split("[/]")[0]+"年"+dateStr.split("[/]")[1]+"月>");
        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // pvTime is still null when this listener is attached, but it is built a few lines
                // below, before any click can arrive.
                pvTime.show();
            }
        });

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
                // Only the year and month of the picked date survive the yyyy/MM format. The title
                // and the request both use that value.
                dateStr = formatter.format(date);
                titleView.setText(dateStr.split("[/]")[0]+"年"+dateStr.split("[/]")[1]+"月>");
                netRequest();
            }
        }).build();

        (findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                StaffManageAC.this.finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        (findViewById(R.id.staff_message)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(StaffManageAC.this,StaffMessageAC.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });




        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        apdater = new StaffManageApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);
    }


    private class StaffManageApdater extends BaseRecycleApdater
    {
        public StaffManageApdater(List<Object> dataArray, Context context) {
            super(dataArray, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if(viewType == TYPE_FOOTER)
            {
                ViewHolder holder = new ViewHolder(VIEW_FOOTER);
                return holder;
            }
            else if(viewType == TYPE_HEADER)
            {
                ViewHolder holder = new ViewHolder(VIEW_HEADER);
                return holder;
            }
            else
            {
                final StaffManageItem item = new StaffManageItem(parent.getContext(), parent);
                ViewHolder holder = new ViewHolder(item);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {

            // Holders are never reused, so every row is built and bound afresh. Header and footer
            // positions carry no data and are left as created.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position))
                return;
            final StaffManageItem item = (StaffManageItem)holder.item;
            // The row's JSONObject is read from sourceArray at the same index as the adapter
            // position.
            JSONObject param = (JSONObject)sourceArray.get(position);
            item.setTag(position);
            item.setData(param);
        }
    }

    private void netRequest()
    {
        // The loading view is shown here and dismissed in every branch of both callbacks.
        LodingView.shared().show();
        HashMap<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("gmt_time",dateStr);

        RequestManager manager = RequestManager.getInstance(this);
        manager.requestPostByAsyn(URLManager.getstaffAssessmentStatisticsURL(), paraMap, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                Map m = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                // Only an error_msg of success counts. data is then cast to JSONArray and becomes
                // the list even when it is empty, and an empty list also shows a short notice.
                if(m.get("error_msg").equals("success"))
                {
                    sourceArray = (JSONArray)m.get("data");
                    apdater.updateData(sourceArray);
                    if(sourceArray.size() == 0)
                    {
                        Toast.makeText(StaffManageAC.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                    }
                    LodingView.shared().dismiss();
                }else{
                    LodingView.shared().dismiss();
                    Toast.makeText(StaffManageAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onReqFailed(String errorMsg)
            {
                LodingView.shared().dismiss();
                Toast.makeText(StaffManageAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });
    }

}
