/*
 * Shows a list of cities handed over by the caller and returns the entry the user taps. The
 * "cityArray" extra is turned into sourceArray. The adapter and the click handler both index
 * sourceArray by the same position. Each row is a Cell built in code with a label and a bottom
 * divider. The label shows "county" when the entry has that key, otherwise "city". A tap sends the
 * entry back under "result" with result code 1001 and closes the screen with the pop animation.
 */
package com.lorrera.lantian.MainAC.AC;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.List;

public class AuthCityListSelectAC extends BaseActivity{

    private CityListApdater cityListApdater;
    /**
     * Holds the list entries. onBindViewHolder reads it for labels and the click handler reads it
     * for the returned entry, so both rely on identical positions.
     */
    private JSONArray sourceArray;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_city_list_select_ac);
        initView();
    }

    private void initView(){
        TextView title = (TextView)findViewById(R.id.textView_title);
        title.setText("选择区域");

        // The back button closes the screen without calling setResult, so the caller never sees
        // result code 1001 and keeps its current city.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthCityListSelectAC.this.finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        sourceArray = new JSONArray();
        // Writing the extra to JSON text and parsing it back gives a fastjson JSONArray whose
        // object elements come back as JSONObject. The casts in the click handler and in
        // onBindViewHolder depend on that.
        sourceArray = JSONArray.parseArray(JSON.toJSONString(getIntent().getSerializableExtra("cityArray")));

        cityListApdater = new CityListApdater(sourceArray,AuthCityListSelectAC.this);
        recyclerView = (RecyclerView)findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(cityListApdater);
        cityListApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent getIntent = new Intent();
                // The tapped entry goes into the Intent as a Serializable extra. MainActivity
                // reads it back from "result" once it sees code 1001.
                getIntent.putExtra("result", (JSONObject) sourceArray.get(position));
                // MainActivity.onActivityResult acts only on this code 1001 paired with its
                // request code 1000.
                setResult(1001,getIntent);
                AuthCityListSelectAC.this.finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
    }

    /**
     * Row view built without XML. It holds a 17-size label inset 20 (through Tool.dip2px) from the
     * left and centred vertically. Over it sits a divider pinned to the bottom with the same left
     * inset, so the line starts under the text.
     */
    private class Cell extends FrameLayout{
        TextView titleText;
        public Cell(Context context) {
            super(context);
            iniView();
        }

        private void iniView(){
            titleText =  new TextView(getContext());
            titleText.setTextColor(getResources().getColor(R.color.Text_darkGray));
            titleText.setTextSize(17);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Tool.dip2px(getContext(),20),0,0,0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleText.setLayoutParams(layoutParams);
            addView(titleText);

            TextView line = new TextView(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams2.setMargins(Tool.dip2px(getContext(),20),0,0,0);
            // The height is set after the MATCH_PARENT constructor, so the divider spans the row's
            // width but is only one converted unit tall.
            layoutParams2.height = Tool.dip2px(getContext(),1);
            layoutParams2.gravity = Gravity.BOTTOM;
            line.setLayoutParams(layoutParams2);
            addView(line);
        }


    }

    private class CityListApdater extends BaseRecycleApdater{

        public CityListApdater(List<Object> sourceList, Context context) {
            super(sourceList, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer types reuse the views the base adapter provides. Only ordinary
            // rows build a Cell.
            if (viewType == TYPE_FOOTER){
                return new ViewHolder(VIEW_FOOTER);
            }else if(viewType == TYPE_HEADER){
                return new ViewHolder(VIEW_HEADER);
            }else {
                Cell cell =  new Cell(parent.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Every ordinary row is full width and 50 (through Tool.dip2px) high, whatever
                // text it shows.
                layoutParams.height = Tool.dip2px(parent.getContext(),50);
                cell.setLayoutParams(layoutParams);

                return new ViewHolder(cell);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each holder is marked non-recyclable, so the RecyclerView does not hand a bound Cell
            // to another position.
            holder.setIsRecyclable(false);

            if (isHeaderView(position) || isFooterView(position)) {
                return;
            }

            Cell item = (Cell)holder.item;
            // The adapter position is used directly as the index into sourceArray, the same index
            // the click handler reads.
            JSONObject dataObject = (JSONObject)sourceArray.get(position);
            item.setTag(position);

            // A county name takes priority over the city name. For example,
            // {"city":"A","county":"B"} shows B, while {"city":"A"} shows A.
            if (dataObject.containsKey("county")){
                item.titleText.setText(dataObject.get("county").toString());
            }else {
                item.titleText.setText(dataObject.get("city").toString());
            }


        }
    }
}
