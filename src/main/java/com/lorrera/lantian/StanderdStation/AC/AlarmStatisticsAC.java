/*
 * Shows a paged list of alarm records that the user filters by alarm type, date range, county and
 * station name, and reloads the first page whenever any filter changes. Every filter lives in a
 * field or on-screen label (alarmType, stationType, the two date labels, the search query), and
 * netRequest reads them all into one POST body. A push at the bottom of the list calls
 * netRequest(true), which appends the next 20-row page to sourceArray. A second request fills
 * stationListArray, and the county popup's grid is rebuilt from it. When the launching intent's
 * "title" extra equals "微站", both requests go to the micro-station URLs instead.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.AlarmStatisticsItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmStatisticsAC extends BaseActivity {

    TextView shishiBtn;
    TextView leijiBtn;
    TextView liqunBtn;
    TextView startBtn;
    TextView endBtn;
    TextView typeSelectBtn;
    RecyclerView recyclerView;
    SuperSwipeRefreshLayout refreshLayout;
    SearchView searchView;

    AlarmStatisticsApdater apdater;
    /**
     * sourceArray holds every alarm row loaded so far; netRequest swaps in a new array on each
     * fresh load. stationListArray holds the county entries shown in the popup grid.
     */
    JSONArray sourceArray, stationListArray;
    /**
     * Tells the shared date picker which label to write, since one picker serves both the start
     * and end buttons.
     */
    boolean isEndBtnClick;
    TimePickerView pvTime;

    /**
     * Selected alarm tab: 1, 2 or 3, in the order of the three tab buttons. It is sent as
     * "alarm_type" and passed to each row so the row can render for that type.
     */
    Integer alarmType;
    /**
     * County filter sent as "county_code". It starts as "0" and is replaced by the county_code of
     * whichever grid cell is tapped.
     */
    String stationType;
    

    /**
     * The grid cell currently highlighted. Its text becomes the type button's label when the popup
     * closes.
     */
    TextView lastItem;
    CommonPop popupWindow;
    LinearLayout popView;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_statistics_ac);

        // These calls must run in this order, because netRequest reads endBtn, apdater,
        // refreshLayout and searchView, which exist only after the two init methods.
        initView();
        initSearchView();
        netRequest(false);
        netRequestForStationList();
    }

    private void initView() {
        // The arrays are created before initPopupWindow, because the grid adapter there is built
        // on stationListArray.
        isEndBtnClick = false;
        sourceArray = new JSONArray();
        stationListArray = new JSONArray();
        alarmType = 1;
        stationType = "0";
        initPopupWindow();


        // One picker serves both date buttons. The chosen date goes to the start or end label as
        // yyyy/MM/dd, and that label text is later sent as is as the time parameter.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                if (isEndBtnClick) {
                    endBtn.setText(formatter.format(date));
                } else {
                    startBtn.setText(formatter.format(date));
                }
                AlarmStatisticsAC.this.netRequest(false);
            }
        }).build();
        
        AlarmStatisticsAC.this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmStatisticsAC.this.finish();
                AlarmStatisticsAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        shishiBtn = (TextView) findViewById(R.id.shishi);
        leijiBtn = (TextView) findViewById(R.id.leiji);
        liqunBtn = (TextView) findViewById(R.id.liqun);
        // One shape draws the tab strip's rounded outline. selectD fills the active tab and
        // normalD clears the other two.
        GradientDrawable tyBtnBg = ShapeBuilder.create()
                .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Gray_f0))
                .Radius(Tool.dip2px(AlarmStatisticsAC.this, 10))
                .Stroke(Tool.dip2px(AlarmStatisticsAC.this, 2), AlarmStatisticsAC.this.getResources().getColor(R.color.Main_blue))
                .build();
        final Drawable selectD = ShapeBuilder.create()
                .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Main_blue))
                .Radius(Tool.dip2px(AlarmStatisticsAC.this, 10))
                .build();
        final Drawable normalD = ShapeBuilder.create()
                .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.transparent))
                .build();
        // Shared by the three tabs. The tapped tab gets selectD with white text, the other two go
        // transparent with blue text, and alarmType becomes 1, 2 or 3.
        View.OnClickListener tyBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.shishi) {
                    shishiBtn.setBackground(selectD);
                    shishiBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    leijiBtn.setBackground(normalD);
                    leijiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    liqunBtn.setBackground(normalD);
                    liqunBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    alarmType = 1;
                }
                if (v.getId() == R.id.leiji) {
                    shishiBtn.setBackground(normalD);
                    shishiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    leijiBtn.setBackground(selectD);
                    leijiBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    liqunBtn.setBackground(normalD);
                    liqunBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    alarmType = 2;
                }
                if (v.getId() == R.id.liqun) {
                    shishiBtn.setBackground(normalD);
                    shishiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    leijiBtn.setBackground(normalD);
                    leijiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                    liqunBtn.setBackground(selectD);
                    liqunBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    alarmType = 3;
                }
                
                // Any tab tap, even on the tab already active, reloads from page 1.
                AlarmStatisticsAC.this.netRequest(false);
            }
        };
        
        LinearLayout tyBtnView = (LinearLayout) findViewById(R.id.tyBtnView);
        tyBtnView.setBackground(tyBtnBg);
        shishiBtn.setOnClickListener(tyBtnClick);
        leijiBtn.setOnClickListener(tyBtnClick);
        liqunBtn.setOnClickListener(tyBtnClick);
        // The starting look marks the first tab as active, matching alarmType = 1 set above.
        shishiBtn.setBackground(selectD);
        shishiBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        leijiBtn.setBackground(normalD);
        leijiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
        liqunBtn.setBackground(normalD);
        liqunBtn.setTextColor(getResources().getColor(R.color.Main_blue));

        startBtn = (TextView) findViewById(R.id.startBtn);
        endBtn = (TextView) findViewById(R.id.endBtn);
        typeSelectBtn = (TextView) findViewById(R.id.station_typeBtn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndBtnClick = false;
                pvTime.show();
            }
        });
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndBtnClick = true;
                pvTime.show();
            }
        });
        initTime();

        // Opens the county popup only once the list has arrived; otherwise the tap just retries
        // the list request, and the user taps again after it loads.
        typeSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationListArray.size() > 0) {
                    popupWindow.showAsDropDown(v);
                }else {
                    netRequestForStationList();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the current sourceArray. netRequest later passes in the replacement
        // array through updateData.
        apdater = new AlarmStatisticsApdater(sourceArray, this);
        recyclerView.setAdapter(apdater);

        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // A bare View as the header, and onRefresh stops the spinner at once, so pulling down
        // never reloads. Reloads come from filter changes and load-more.
        refreshLayout.setHeaderView(new View(this));
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pushing past the end asks for the next page. netRequest ends the load-more
                // footer on every response path.
                AlarmStatisticsAC.this.netRequest(true);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }
    
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("站点名称或编号");
        //-----修改探索框样式----
        int textViewID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(textViewID);
        textView.setHintTextColor(getResources().getColor(R.color.Text_lightGray));
        //-----修改探索框样式----
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs a fresh first-page search on the typed station name or number,
                // then hides the keyboard and drops focus.
                AlarmStatisticsAC.this.netRequest(false);
                if (searchView != null) {
                    // 得到输入管理对象
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); // 输入法如果是显示状态，那么就隐藏输入法
                    }
                    searchView.clearFocus(); // 不获取焦点
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing alone, so the list only changes on submit.
                return false;
            }
        });
        // Expands the field so it shows as a text box, then clears focus so the keyboard does not
        // open at launch.
        searchView.setIconified(false);
        searchView.clearFocus();
    }

    private void initTime() {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        // The end date defaults to today. The start label comes from Tool.getDateStr with an
        // offset of -1, in the same format.
        endBtn.setText(formatter.format(curDate));
        startBtn.setText(Tool.getDateStr("yyyy/MM/dd", -1));
    }

    /**
     * Builds a full-screen dimmed overlay whose top holds a 4-column grid of counties. It runs
     * once at start with an empty list, and again after the list arrives.
     */
    private void initPopupWindow(){
        popView = new LinearLayout(this);
        ViewGroup.LayoutParams popViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(popViewParams);
        popView.setBackgroundColor(getResources().getColor(R.color.colorBlackAlpha));
        // Tapping the dimmed area closes the popup, labels the type button with the highlighted
        // county plus ">", and reloads. Tapping a cell only changes the selection.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                typeSelectBtn.setText(lastItem.getText().toString()+">");
                AlarmStatisticsAC.this.netRequest(false);
            }
        });
        // The overlay is the popup's whole content, so the dim backdrop fills the screen under the
        // grid.
        popupWindow = new CommonPop(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView gridView = new RecyclerView(this);
        LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(gridViewParams);
        popView.addView(gridView);
        gridView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridView.setLayoutManager(gridLayoutManager);
        GridApdater gridApdater = new GridApdater(stationListArray, this);
        gridView.setAdapter(gridApdater);

        gridApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View ItemView, int position) {
                // The click position indexes stationListArray directly. Only stationType changes
                // here; no request is sent until the popup is closed.
                JSONObject jsonObject = (JSONObject)stationListArray.get(position);
                stationType = jsonObject.get("county_code").toString();
                TextView itemView = (TextView) ItemView;
                GradientDrawable selectDrawable = ShapeBuilder.create()
                        .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Main_blue))
                        .Radius(Tool.dip2px(itemView.getContext(), 10))
                        .build();
                GradientDrawable normalDrawable = ShapeBuilder.create()
                        .Radius(Tool.dip2px(itemView.getContext(), 10))
                        .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Gray_ccc))
                        .build();
                // lastItem is first set when GridApdater binds position 0, so the previous cell is
                // always un-highlighted here, before the tapped one (maybe the same) is marked.
                lastItem.setTextColor(AlarmStatisticsAC.this.getResources().getColor(R.color.Text_darkGray));
                lastItem.setBackground(normalDrawable);
                itemView.setTextColor(AlarmStatisticsAC.this.getResources().getColor(R.color.colorWhite));
                itemView.setBackground(selectDrawable);
                
                lastItem = itemView;
            }
        });

    }

    /**
     * Builds one POST from the current filters. A fresh load uses page 1; a load-more asks for the
     * next page, computed from how many rows are already held.
     */
    private void netRequest(boolean isLoadMore) {

        Integer page = 1;
        if (isLoadMore) {
            // 40 rows held gives 40/20 + 1 = page 3; 45 rows stops with a toast.
            if (sourceArray.size()%20 != 0) {
                Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                refreshLayout.setLoadMore(false);
                return;
            }
            page = sourceArray.size()/20 + 1;
        }else {
            // Empties the list at once, so old results are not shown while the new ones load.
            sourceArray.clear();
            apdater.updateData(sourceArray);
        }

        String urlStr = URLManager.getAlarmListURL();
        // getStringExtra("title") is called on the result directly, so this screen expects the
        // launching intent to carry a "title" extra.
        if (getIntent().getStringExtra("title").equals("微站")) {
            urlStr = URLManager.getMicroAlarmListURL();
        }
        
        LodingView.shared().show();
        Map<String, Object> params = new HashMap<>();
        params.put("end_time", endBtn.getText().toString());
        params.put("start_time", startBtn.getText().toString());
        params.put("alarm_type", alarmType);
        params.put("county_code", stationType);
        params.put("page", page);
        params.put("rows", 20);
        // The search text is always sent, and is empty when nothing has been typed.
        params.put("station_name", searchView.getQuery().toString());
        
        RequestManager.getInstance(AlarmStatisticsAC.this).requestPostByAsyn(urlStr, params, new RequestManager.RequestCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                // The reply is parsed as a JSON map. Success is judged only by error_msg being
                // "success", and the rows are read from "data".
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                if (map.get("error_msg").equals("success")) {
                    if (!isLoadMore) {
                        // A fresh load replaces the array; load-more appends, so page 2 rows
                        // follow the 20 rows of page 1.
                        sourceArray = (JSONArray) map.get("data");
                    }else {
                        sourceArray.addAll((JSONArray) map.get("data"));
                    }
                    // An empty result shows a toast and skips the adapter update. On a fresh load
                    // the list is already empty from the clear above.
                    if (sourceArray.size() == 0) {
                        Toast.makeText(AlarmStatisticsAC.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }else {
                        apdater.updateData(sourceArray);
                    }
                    // Every path ends the load-more footer and hides the loading view, so the
                    // footer can be pushed again.
                    refreshLayout.setLoadMore(false);
                    LodingView.shared().dismiss();
                } else {
                    LodingView.shared().dismiss();
                    refreshLayout.setLoadMore(false);
                    Toast.makeText(AlarmStatisticsAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                refreshLayout.setLoadMore(false);
                Toast.makeText(AlarmStatisticsAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Loads the station list for the type popup. It needs no parameters and runs once on create,
     * and again on the type button while the list is empty.
     */
    private void netRequestForStationList(){
        String urlStr = URLManager.getcitydistrictsListURL();
        if (getIntent().getStringExtra("title").equals("微站")) {
            urlStr = URLManager.getMicroAlarmCityListURL();
        }

        Map<String, Object> params = new HashMap<>();

        RequestManager.getInstance(AlarmStatisticsAC.this).requestPostByAsyn(urlStr, params, new RequestManager.RequestCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                if (map.get("error_msg").equals("success")) {
                    // Replacing the field does not reach the grid adapter built on the old array,
                    // so the whole popup is rebuilt on the new list.
                    stationListArray = (JSONArray) map.get("data");
                    initPopupWindow();
                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(AlarmStatisticsAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(AlarmStatisticsAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Shows one AlarmStatisticsItem per row of sourceArray, using the header and footer view types
     * of BaseRecycleApdater.
     */
    private class AlarmStatisticsApdater extends BaseRecycleApdater {

        public AlarmStatisticsApdater(List<Object> dates, Context activity) {
            super(dates, activity);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
            } else if (viewType == TYPE_HEADER) {
                return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
            } else {
                return new BaseRecycleApdater.ViewHolder(new AlarmStatisticsItem(parent.getContext(), parent));
            }
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            // Holders are marked not recyclable, so each bound position keeps its own view.
            holder.setIsRecyclable(false);
            if (!isHeaderView(position) && !isFooterView(position)) {
                AlarmStatisticsItem item = (AlarmStatisticsItem) holder.item;
                // Reads the field sourceArray, not the adapter's own list, and passes alarmType so
                // the row renders for the current tab.
                JSONObject jsonObject = (JSONObject) sourceArray.get(position);
                item.setTag(position);
                item.setData(jsonObject, alarmType);
            }
        }
    }

    /**
     * Grid of county names for the popup. Like the list adapter, it reads the activity's
     * stationListArray field.
     */
    private class GridApdater extends BaseRecycleApdater {

        public GridApdater(List<Object> dates, Context activity) {
            super(dates, activity);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
            } else if (viewType == TYPE_HEADER) {
                return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
            } else {
                // Each cell is a centred 14sp TextView, 25dp tall, with a 5dp margin on every
                // side, so the cell itself is the clicked item view.
                TextView textView2 = new TextView(parent.getContext());
                textView2.setTextSize(14);
                textView2.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(parent.getContext(), 25));
                textViewParams2.setMargins(Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5));
                textView2.setLayoutParams(textViewParams2);
                return new BaseRecycleApdater.ViewHolder(textView2);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            holder.setIsRecyclable(false);
            if (!isHeaderView(position) && !isFooterView(position)) {
                TextView textView = (TextView) holder.item;
                JSONObject jsonObject = (JSONObject)stationListArray.get(position);
                textView.setTag(position);
                String typeStr = jsonObject.get("county").toString();
                textView.setText(typeStr);
                GradientDrawable selectDrawable = ShapeBuilder.create()
                        .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Main_blue))
                        .Radius(Tool.dip2px(textView.getContext(), 10))
                        .build();
                GradientDrawable normalDrawable = ShapeBuilder.create()
                        .Radius(Tool.dip2px(textView.getContext(), 10))
                        .Solid(AlarmStatisticsAC.this.getResources().getColor(R.color.Gray_ccc))
                        .build();
                // Cell 0 starts highlighted and becomes lastItem, which gives the click handler a
                // previous cell to clear. This matches the county label used before any tap.
                if (position == 0) {
                    textView.setTextColor(AlarmStatisticsAC.this.getResources().getColor(R.color.colorWhite));
                    textView.setBackground(selectDrawable);
                    lastItem = textView;
                }else {
                    textView.setTextColor(AlarmStatisticsAC.this.getResources().getColor(R.color.Text_darkGray));
                    textView.setBackground(normalDrawable);
                }
            }
        }
    }

}
