/*
 * Lets the user pick one pollution type from a list of names handed in by the caller, and returns
 * the choice. initView copies the string array extra "pollutionArray" into sourceArray, and
 * CityListApdater shows each entry as a Cell carrying its name. Tapping a row sets result code
 * 3001 with the row position under "result" and closes the screen.
 */
package com.lorrera.lantian.Supervision.AC;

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

import com.alibaba.fastjson.JSONArray;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PollutionKindVC extends BaseActivity {

    private CityListApdater cityListApdater;
    private RecyclerView recyclerView;
    /**
     * 保存解析到的外部传递的数据。
     */
    private JSONArray sourceArray;

    /**
     * 自定义的单元格
     */
    private class Cell extends FrameLayout {
        /**
         * Created in iniView and filled with the type name by onBindViewHolder.
         */
        TextView titleText;

        public Cell(Context context) {
            super(context);
            iniView();
        }

        /**
         * 初始化一个单元格：左侧垂直居中的标题文字，底部一条分隔线。
         */
        private void iniView() {
            titleText = new TextView(getContext());
            titleText.setTextColor(getResources().getColor(R.color.Text_darkGray));
            titleText.setTextSize(17);
            FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            titleTextParams.setMargins(Tool.dip2px(getContext(), 20), 0, 0, 0);
            titleTextParams.gravity = Gravity.CENTER_VERTICAL;
            titleText.setLayoutParams(titleTextParams);
            addView(titleText);

            TextView line = new TextView(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            // Declared as MATCH_PARENT for both sizes, but the height is then cut to 1 dp and
            // pinned to the bottom, giving a full-width divider indented 20 dp like the title.
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lineParams.setMargins(Tool.dip2px(getContext(), 20), 0, 0, 0);
            lineParams.height = Tool.dip2px(getContext(), 1);
            lineParams.gravity = Gravity.BOTTOM;
            line.setLayoutParams(lineParams);
            addView(line);
        }
    }

    /**
     * 此class用以描述：如何从外部的数据源来初始化cell的。
     */
    private class CityListApdater extends BaseRecycleApdater {
        public CityListApdater(List<Object> data, Context context) {
            super(data, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }
            Cell cell = new Cell(parent.getContext());
            // Every row is fixed at 50 dp high, whatever the text size.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cellParams.height = Tool.dip2px(parent.getContext(), 50);
            cell.setLayoutParams(cellParams);
            ViewHolder viewHolder = new ViewHolder(cell);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are not recycled, so each position keeps its own Cell.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) return;//防错
            Cell current = (Cell) holder.item;
            current.setTag(position);
            // The adapter position indexes sourceArray directly, and the shown name is that
            // entry's toString.
            String kindName = sourceArray.get(position).toString();
            current.titleText.setText(kindName);
        }
    }

    /**
     * 重写OnCreate 初始化交互界面和设置数据源。
     *
     * @param savedInstanceState The Bundle data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pollution_kind_vc);
        initView();
    }

    /**
     * 基础设置
     */
    private void initView() {
        TextView title_bar = (TextView) findViewById(R.id.textView_title);
        title_bar.setText("选择污染类型");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        // The caller must supply this extra; if it is missing, Collections.addAll receives null
        // and throws.
        String[] pollutionArray = getIntent().getStringArrayExtra("pollutionArray");
        ArrayList<String> model = new ArrayList<String>();
        Collections.addAll(model, pollutionArray);
        // The strings pass through an ArrayList into a JSONArray because the adapter takes a List
        // of Object, which a fastjson JSONArray is.
        sourceArray = new JSONArray();
        sourceArray.addAll(model);

        cityListApdater = new CityListApdater(sourceArray, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(cityListApdater);

        cityListApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int pos) {
                Intent returnIntent = new Intent();
                // The position is returned as an int, so for the third row the caller reads 2 and
                // maps it back into its own pollutionArray.
                returnIntent.putExtra("result", pos);
                // 3001 is the result code the caller must check for; leaving through btn_back
                // finishes without setting any result.
                setResult(3001, returnIntent);

                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
    }
}
