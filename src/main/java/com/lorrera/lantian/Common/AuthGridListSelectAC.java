/*
 * Lets the user pick one grid from the "gridArray" extra and returns it as the activity result. It
 * reuses the city picker's screen layout and row layout. onCreate sets a fixed title, shows the
 * cleaned "currentGrid" text, converts the extra into sourceArray and binds it to a vertical
 * RecyclerView through ListApdater. A tap returns the tapped grid's JSON object under "result"
 * with result code 2001. Back closes the screen without setting any result.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.R;

import java.util.List;

//有权限的网格  选择网格页面

public class AuthGridListSelectAC extends BaseActivity {
    JSONArray sourceArray = new JSONArray();
    RecyclerView recyclerView;
    ListApdater adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_city_select_ac);
        ((TextView) findViewById(R.id.textView_title)).setText("选择网格");
        // Spaces and full-width ＞ characters are removed before the current grid is shown.
        ((TextView) findViewById(R.id.currentText)).setText(getIntent().getStringExtra("currentGrid").replace(" ", "").replace("＞", ""));
        // The JSON round trip turns whatever Serializable list the caller sent into a JSONArray
        // whose rows are read with getJSONObject.
        sourceArray = JSON.parseArray(JSON.toJSONString(getIntent().getSerializableExtra("gridArray")));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ListApdater(sourceArray, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent();
                // The chosen grid with its "_id" and "grid_alias".
                intent.putExtra("result", sourceArray.getJSONObject(position));
                // 2001 is the result code that comes back to the caller along with the grid
                // object.
                setResult(2001, intent);
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
    }

    private class ListApdater extends BaseRecycleApdater {
        public ListApdater(List<Object> mData, Context mContext) {
            super(mData, mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allcity_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            JSONObject object = sourceArray.getJSONObject(position);
            holder.item.setTag(position);
            ((TextView) holder.item.findViewById(R.id.textCity)).setText(object.getString("grid_alias"));
            ((TextView) holder.item.findViewById(R.id.subTitle)).setText(object.getString("gridding_id"));
        }
    }
}
