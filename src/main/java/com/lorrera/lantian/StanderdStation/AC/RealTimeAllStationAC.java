/*
 * Lists the stations of the city passed in the "city_code" extra in a vertical RecyclerView.
 * onCreate first binds the adapter to an empty sourceArray. netRequest then clears the list, posts
 * the city code, and on a "success" reply hands the returned array to the adapter. Other replies
 * and failed requests show a toast. The adapter binds rows from the activity's sourceArray field,
 * so that field and the adapter's data must be replaced together.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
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
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.AllStationItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeAllStationAC extends BaseActivity {

    RecyclerView recyclerView;
    JSONArray sourceArray;
    AllStationApdater apdater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_all_station_ac);
        initView();
        netRequest();
    }
    private void initView(){
        sourceArray = new JSONArray();
        ((TextView) findViewById(R.id.textView_title)).setText("全部站点");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeAllStationAC.this.finish();
                RealTimeAllStationAC.this.overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
        recyclerView = findViewById(R.id.recycleView);
        // 设置RecyclerView 布局管理器为垂直布局
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        apdater = new AllStationApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);
    }

    private void netRequest(){
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("city_code",getIntent().getStringExtra("city_code"));
        // Clears the list and pushes the empty array, so old rows disappear while the request is
        // in flight.
        sourceArray.clear();
        apdater.updateData(sourceArray);
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getcityMarkStationListURL(), param, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String,Object> resultMap = com.alibaba.fastjson.JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                if(resultMap.get("error_msg").equals("success")) {
                    // Replaces the field instead of filling the old array. The updateData call
                    // that follows keeps the adapter in step, because onBindViewHolder reads this
                    // field directly.
                    sourceArray = (JSONArray) resultMap.get("data");
                    apdater.updateData(sourceArray);
                }else {
                    // Hides the shared loading indicator on this path before the toast.
                    LodingView.shared().dismiss();
                    Toast.makeText(RealTimeAllStationAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(RealTimeAllStationAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class AllStationApdater extends BaseRecycleApdater{

        public AllStationApdater(List<Object> list, Context context) {
            super(list, context);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and footer views and their type constants come from BaseRecycleApdater.
            if (viewType == TYPE_FOOTER)
            {
                return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
            }
            if(viewType == TYPE_HEADER)
            {
                return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
            }
            return new BaseRecycleApdater.ViewHolder(new AllStationItem(parent.getContext(),parent));
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            // Holders are marked not recyclable, so each bound row keeps its own view.
            holder.setIsRecyclable(false);
            if(isHeaderView(position)||isFooterView(position)) {
                return;
            }
            AllStationItem item = (AllStationItem) holder.item;
            // The adapter position indexes sourceArray directly and is also stored as the item's
            // tag.
            JSONObject data = (JSONObject) sourceArray.get(position);
            item.setTag(position);
            item.setData(data);
        }
    }
}
