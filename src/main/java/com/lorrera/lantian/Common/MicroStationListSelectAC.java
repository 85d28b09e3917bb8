/*
 * Shows a list of micro stations passed in by the caller and returns the one the user taps. The
 * "microStationArray" extra becomes sourceArray. MicroStationListApdater binds it into code-built
 * Cell rows showing station_name and station_type_text. A row tap returns that row's JSON object
 * under "result" with result code 2001 and closes the page. The back button and the
 * current-station label close it with no result, and that label shows the "currentStationID" extra
 * with spaces and ＞ signs removed.
 */
package com.lorrera.lantian.Common;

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
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.List;

//微站  选择站点页面

public class MicroStationListSelectAC extends BaseActivity {
    /**
     * Both row binding and the click handler read this array, indexing it by adapter position.
     */
    private JSONArray sourceArray;
    private RecyclerView recyclerView;
    private MicroStationListApdater stationListApdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_station_list_select_ac);
        initView();
    }


    private void initView() {
        ((TextView) findViewById(R.id.textView_title)).setText("选择站点");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        sourceArray = new JSONArray();
        TextView textView = (TextView) findViewById(R.id.dangqianText);
        // Spaces and full-width ＞ marks are stripped before display. The extra has to be present,
        // since replace is called on it directly.
        textView.setText(getIntent().getStringExtra("currentStationID").replace(" ", "").replace("＞", ""));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        // The extra is round-tripped through JSON text so it can be read as a JSONArray of
        // JSONObjects.
        sourceArray = JSONArray.parseArray(JSON.toJSONString(getIntent().getSerializableExtra("microStationArray")));
        stationListApdater = new MicroStationListApdater(sourceArray, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(stationListApdater);
        stationListApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent();
                // The position indexes sourceArray directly. No header is added, so position and
                // index match.
                intent.putExtra("result", (JSONObject) sourceArray.get(position));
                // Result code 2001 marks a chosen station. Both back paths finish without a
                // result.
                setResult(2001, intent);
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
    }


    private class MicroStationListApdater extends BaseRecycleApdater {
        public MicroStationListApdater(List<Object> mData, Context mContext) {
            super(mData, mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }
            // Normal rows are built in code, full width and a fixed 50dp tall.
            Cell cell = new Cell(parent.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = Tool.dip2px(parent.getContext(), 50);
            cell.setLayoutParams(params);
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            // Holders are not recycled, so each bound row keeps its own Cell.
            holder.setIsRecyclable(false);
            if (!isHeaderView(position) && !isFooterView(position)) {
                // Normal rows always come from the Cell made in onCreateViewHolder, so this cast
                // holds.
                Cell item = (Cell) holder.item;
                JSONObject object = (JSONObject) sourceArray.get(position);
                item.setTag(position);
                // toString is called on each field, so every row needs both station_name and
                // station_type_text.
                item.titleText.setText(object.get("station_name").toString());
                item.subTitleText.setText(object.get("station_type_text").toString());
            }
        }
    }

    /**
     * Row view: a title and a smaller subtitle side by side, vertically centred, above a 1dp
     * divider along the bottom.
     */
    private class Cell extends FrameLayout {
        TextView titleText;
        TextView subTitleText;

        public Cell(Context context) {
            super(context);
            iniView();

        }

        private void iniView() {
            // Holds the title and subtitle in a row. It is added with the FrameLayout's default
            // params, so it fills the cell.
            LinearLayout contentView = new LinearLayout(getContext());
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(contentView);

            titleText = new TextView(getContext());
            titleText.setTextColor(getResources().getColor(R.color.Text_darkGray));
            LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 20dp left margin matches the divider's inset, so the divider starts under the
            // title.
            titleTextParams.setMargins(Tool.dip2px(getContext(), 20), 0, 0, 0);
            titleTextParams.gravity = Gravity.CENTER_VERTICAL;
            titleText.setLayoutParams(titleTextParams);
            contentView.addView(titleText);

            subTitleText = new TextView(getContext());
            subTitleText.setTextColor(getResources().getColor(R.color.Text_darkGray));
            // Size is set in sp. The title keeps the TextView default size.
            subTitleText.setTextSize(14);
            LinearLayout.LayoutParams subTitleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 10dp gap after the title.
            subTitleTextParams.setMargins(Tool.dip2px(getContext(), 10), 0, 0, 0);
            subTitleTextParams.gravity = Gravity.CENTER_VERTICAL;
            subTitleText.setLayoutParams(subTitleTextParams);
            contentView.addView(subTitleText);

            // A TextView with only a background serves as the divider. It is 1dp tall, spans the
            // width less a 20dp left inset, and is pinned to the bottom.
            TextView lineView = new TextView(getContext());
            lineView.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lineParams.setMargins(Tool.dip2px(getContext(), 20), 0, 0, 0);
            lineParams.height = Tool.dip2px(getContext(), 1);
            lineParams.gravity = Gravity.BOTTOM;
            lineView.setLayoutParams(lineParams);
            addView(lineView);
        }
    }
}
