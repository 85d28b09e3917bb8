/*
 * Shows a list of hot grid cells fetched from the server for a date range, a pollutant and a
 * station type, and re-queries whenever one of those filters changes. initView wires the date
 * picker, the pollutant buttons and a full-screen station-type popup, and each of these paths ends
 * by calling netRequest. onCreate fires one request with the defaults. netRequest builds its
 * parameters straight from view state: the texts of startBtn and endBtn, the numeric tag of
 * lastBtn and stationType. A successful reply replaces sourceArray and pushes it into
 * HotGridApdater, whose bind step reads that same field.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.HotGridItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotGridAC extends BaseActivity {

    HotGridApdater apdater;
    /**
     * Indexed by the integer tag of the selected pollutant button; a tag outside 0 to 6 would
     * throw when netRequest builds its request.
     */
    static final String[] pullutantArray = new String []{"complex_index","pm25","pm10","so2","co","no2","o3"};

    /**
     * Holds 0, 1 or 2, set by the station-type popup together with the matching label on
     * typeSelectBtn; starts at 0.
     */
    Integer stationType;
    TextView quabuBtn, weizhanBtn, biaozhanBtn, tableType,  zongshiBtn, pm25Btn, pm10Btn, so2Btn, coBtn, no2BTn, o3Btn;
    TextView startBtn,  endBtn, typeSelectBtn;
    TimePickerView pvTime;
    RecyclerView recyclerView;
    JSONArray sourceArray;
    /**
     * The currently highlighted pollutant button; netRequest reads its tag, which is why initView
     * points it at zongshiBtn before any request can run.
     */
    TextView lastBtn;
    LinearLayout popView;
    CommonPop popupWindow;
    /**
     * Tells the shared date picker callback which of the two date buttons opened it; each button
     * sets it right before showing the picker.
     */
    boolean isEndBtnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_grid_ac);
        // initView must run first because netRequest reads the date texts, lastBtn and stationType
        // that it sets up.
        initView();
        netRequest();

    }

    private void initView() {
        isEndBtnClick = false;
        sourceArray = new JSONArray();
        TextView title_bar = (TextView) findViewById(R.id.textView_title);
        title_bar.setText("热点网格");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is written back as yyyy/MM/dd text, and netRequest sends that
                // text as it is, so the display format is also the request format.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                if (isEndBtnClick) {
                    endBtn.setText(sdf.format(date));
                } else {
                    startBtn.setText(sdf.format(date));
                }
                // Every confirmed pick refreshes the list at once, so setting both ends of a range
                // fires two requests.
                netRequest();
            }
        }).build();
        startBtn = (TextView) findViewById(R.id.startBtn);
        endBtn = (TextView) findViewById(R.id.endBtn);
        typeSelectBtn = (TextView) findViewById(R.id.typeSelectBtn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndBtnClick = false;
                pvTime.show();
            }
        });

        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndBtnClick = true;
                pvTime.show();
            }
        });

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.hot_gridselect, null);
        popView = (LinearLayout) contentView;
        // The popup is sized MATCH_PARENT both ways, so a tap outside the three station buttons
        // lands on its own layout, which is also routed to clickListener.
        popupWindow = new CommonPop(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        typeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAsDropDown(view);
            }
        });

        // Must stay after startBtn and endBtn are looked up, since initTime writes into both.
        initTime();
        tableType = (TextView) findViewById(R.id.tableType);
        zongshiBtn = (TextView) findViewById(R.id.zongzhibtn);
        pm25Btn = (TextView) findViewById(R.id.pm25btn);
        pm10Btn = (TextView) findViewById(R.id.pm10btn);
        so2Btn = (TextView) findViewById(R.id.so2btn);
        coBtn = (TextView) findViewById(R.id.cobtn);
        no2BTn = (TextView) findViewById(R.id.no2btn);
        o3Btn = (TextView) findViewById(R.id.o3btn);
        lastBtn = zongshiBtn;
        // Pollutant labels are built by Tool.getAttributeText with two pixel sizes converted from
        // 12 dp and 10 dp; the CO button uses 12 dp for both.
        pm25Btn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), "pm25"));
        pm10Btn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), "pm10"));
        so2Btn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), "so2"));
        coBtn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 12), "co"));
        no2BTn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), "no2"));
        o3Btn.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), "o3"));

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textV = (TextView) view;
                // Moves the highlight from the previous button to the tapped one and records it in
                // lastBtn before netRequest, so the request carries the new pollutant.
                lastBtn.setTextColor(getResources().getColor(R.color.Text_lightGray));
                textV.setTextColor(getResources().getColor(R.color.Main_blue));
                lastBtn = textV;
                // The 综指 and CO labels are shown as plain text; every other label goes through
                // Tool.getAttributeText, as on the buttons themselves.
                if (textV.getText().toString().equals("综指") || textV
                        .getText().toString().equals("CO")) {
                    tableType.setText(textV.getText().toString());
                } else {
                    tableType.setText(Tool.getAttributeText(Tool.dip2px(HotGridAC.this, 12), Tool.dip2px(HotGridAC.this, 10), textV.getText().toString()));
                }

                netRequest();
            }
        };
        zongshiBtn.setOnClickListener(btnListener);
        pm25Btn.setOnClickListener(btnListener);
        pm10Btn.setOnClickListener(btnListener);
        so2Btn.setOnClickListener(btnListener);
        coBtn.setOnClickListener(btnListener);
        no2BTn.setOnClickListener(btnListener);
        o3Btn.setOnClickListener(btnListener);


        final Drawable blueD = ShapeBuilder.create().Solid(getResources().getColor(R.color.Main_blue)).Radius(Tool.dip2px(HotGridAC.this, 5)).build();
        final Drawable grayD = ShapeBuilder.create().Solid(getResources().getColor(R.color.Gray_ccc)).Radius(Tool.dip2px(HotGridAC.this, 5)).build();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Station buttons only restyle themselves, set stationType and relabel
                // typeSelectBtn; no request is sent until the popup is closed through the mainView
                // branch below.
                if (view.getId() == R.id.quanbu) {
                    quabuBtn.setBackground(blueD);
                    quabuBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    weizhanBtn.setBackground(grayD);
                    weizhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                    biaozhanBtn.setBackground(grayD);
                    biaozhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));

                    stationType = 0;
                    typeSelectBtn.setText("全部站点");
                }

                if (view.getId() == R.id.weizhan) {
                    quabuBtn.setBackground(grayD);
                    quabuBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                    weizhanBtn.setBackground(blueD);
                    weizhanBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    biaozhanBtn.setBackground(grayD);
                    biaozhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                    stationType = 1;
                    typeSelectBtn.setText("微站");
                }

                if (view.getId() == R.id.biaozhan) {
                    quabuBtn.setBackground(grayD);
                    quabuBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                    weizhanBtn.setBackground(grayD);
                    weizhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                    biaozhanBtn.setBackground(blueD);
                    biaozhanBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    stationType = 2;
                    typeSelectBtn.setText("标站");
                }

                // Closing the popup is the one place where a station-type change is sent, so
                // switching types several times before closing triggers a single request.
                if (view.getId() == R.id.mainView) {
                    popupWindow.dismiss();
                    netRequest();
                }

            }
        };

        quabuBtn = (TextView) popView.findViewById(R.id.quanbu);
        weizhanBtn = (TextView) popView.findViewById(R.id.weizhan);
        biaozhanBtn = (TextView) popView.findViewById(R.id.biaozhan);
        // Initial styling matches stationType 0, which is assigned a few lines below.
        quabuBtn.setBackground(blueD);
        quabuBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        weizhanBtn.setBackground(grayD);
        weizhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
        biaozhanBtn.setBackground(grayD);
        biaozhanBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
        quabuBtn.setOnClickListener(clickListener);
        biaozhanBtn.setOnClickListener(clickListener);
        weizhanBtn.setOnClickListener(clickListener);
        popView.setOnClickListener(clickListener);
        stationType = 0;

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter starts with the empty sourceArray; later replies hand it a new array through
        // updateData.
        apdater = new HotGridApdater(sourceArray, this);
        recyclerView.setAdapter(apdater);
    }

    private void initTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(System.currentTimeMillis());
        endBtn.setText(format.format(date));
        // The start date comes from Tool.getDateStr with an offset of -1, while the end date is
        // today's date in the same yyyy/MM/dd form.
        startBtn.setText(Tool.getDateStr("yyyy/MM/dd", -1));
    }


    private void netRequest(){
        LodingView.shared().show();
        Map<String, Object> dataDict = new HashMap<String, Object>();
        dataDict.put("end_time", endBtn.getText().toString());
        dataDict.put("start_time", startBtn.getText().toString());
        // The pollutant is chosen by parsing lastBtn's view tag as an index into pullutantArray,
        // so every pollutant button needs a numeric tag.
        dataDict.put("pollution_type", pullutantArray[Integer.parseInt(lastBtn.getTag().toString())]);
        dataDict.put("station_type", stationType);


        RequestManager.getInstance(HotGridAC.this).requestPostByAsyn(URLManager.gethotGridURL(), dataDict, new
                RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> resultDict = JSON.parseObject(result.toString(), new TypeReference<Map<String
                        , Object>>() {
                });
                // Only an error_msg of exactly "success" counts as a good reply; any other value
                // gets the same toast as a failed request.
                if (resultDict.get("error_msg").equals("success")) {
                    // The field is replaced before updateData so that onBindViewHolder, which
                    // reads sourceArray directly, indexes the same array the adapter now holds. An
                    // empty array still clears the list and then shows a toast.
                    sourceArray = (JSONArray) resultDict.get("data");
                    apdater.updateData(sourceArray);
                    if (sourceArray.size() == 0) {
                        Toast.makeText(HotGridAC.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    LodingView.shared().dismiss();
                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(HotGridAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(HotGridAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each entry of sourceArray to a HotGridItem row; header and footer view types use the
     * base adapter's shared views.
     */
    private class HotGridApdater extends BaseRecycleApdater {

        public HotGridApdater(List<Object> data, Context context) {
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
            HotGridItem hotGrid = new HotGridItem(parent.getContext(), parent);
            ViewHolder viewHolder = new ViewHolder(hotGrid);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are marked non-recyclable, so a bound view is not handed to another
            // position.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) return;
            HotGridItem item = (HotGridItem) holder.item;
            JSONObject data = (JSONObject) sourceArray.get(position);
            // The row position is stored as the view's tag.
            item.setTag(position);
            item.setData(data);
        }
    }
}
