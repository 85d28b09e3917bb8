/*
 * Task list screen that filters tasks by grid, date range, status and source, and loads them in
 * pages of 20. Each filter control updates a field or button label and then calls netRequest,
 * which builds the request parameters and hands them to TaskTableView to fetch and show. The grid
 * list is fetched once at creation and passed to AuthGridListSelectAC, whose choice returns
 * through onActivityResult (request 2000, result 2001). The status and source choices come from a
 * popup that showPop rebuilds on every opening. The table view shares the refresh layout, whose
 * push gesture asks for the next page.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.AuthGridListSelectAC;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.TaskTableView;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskManageAC extends BaseActivity {
    TextView endBtn;

    TextView laiyuanBtn;
    TextView zhuangtaiBtn;
    TextView startBtn;
    TextView wanggeBtn;
    JSONArray gridArray;
    String gridID;
    /**
     * Ten source labels; netRequest sends the chosen index, not the label, as source_type. showPop
     * puts indexes 0 to 4 in its first row and 5 to 9 in its second.
     */
    String[] laiyuanArray = {"全部来源", "居民散煤", "燃煤锅炉", "工业废气", "道路扬尘", "工地扬尘", "餐饮油烟", "散乱污","露天焚烧","物料堆场"};
    /**
     * Six status labels; the chosen index is sent as case_status. showPop puts three labels in
     * each row.
     */
    String[] zhuangtaiArray = {"全部状态", "未反馈", "已上报", "待跟进", "已办结", "已完结"};

    FrameLayout popView;
    CommonPop popupWindow;
    /**
     * Both indexes start at 0, the first label of their array, so the first request sends 0 for
     * status and source.
     */
    Integer currentLaiyuan = 0;
    Integer currentzhuangtai = 0;
    TimePickerView pvTime;
    /**
     * One date picker serves both date buttons; this flag, set just before the picker is shown,
     * tells the callback which button gets the picked date.
     */
    boolean isEndBtnClick;
    SuperSwipeRefreshLayout refreshLayout;
    TaskTableView taskTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This order is needed: netRequest reads the date buttons and taskTableView, which
        // initView sets up. The grid list request runs on its own and does not hold up the first
        // task request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage_ac);
        initView();
        initPopupWindow();
        netRequestForGridList();
        netRequest(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The table reloads with the current filters each time the screen comes back into view,
        // for example after a task or classify screen closes.
        if (taskTableView!=null){
            netRequest(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a grid chosen on the selection screen is used. The result map must carry "_id" and
        // "grid_alias".
        if (requestCode==2000&&resultCode==2001){
            HashMap<String,Object>  dic = (HashMap<String, Object>) data.getSerializableExtra("result");
            gridID = dic.get("_id").toString();
            // The label keeps the alias plus an arrow, and that label is sent back as
            // "currentGrid" the next time the selection screen opens.
            wanggeBtn.setText(dic.get("grid_alias").toString() + " ＞");
            netRequest(false);

        }

    }

    private void initView() {
        // The list stays empty until netRequestForGridList succeeds, so opening the grid picker
        // before then passes an empty array.
        gridArray = new JSONArray();
        ((TextView) findViewById(R.id.textView_title)).setText("任务管理");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        findViewById(R.id.selider_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskManageAC.this, TaskClassifyAC.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });


        wanggeBtn = findViewById(R.id.wanggeBtn);
        startBtn = findViewById(R.id.kaishiBtn);
        endBtn = findViewById(R.id.jieshuBtn);
        laiyuanBtn = findViewById(R.id.laiyuanBtn);
        zhuangtaiBtn = findViewById(R.id.zhuangtaiBtn);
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
        wanggeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskManageAC.this, AuthGridListSelectAC.class);
                intent.putExtra("gridArray", gridArray);
                intent.putExtra("currentGrid", wanggeBtn.getText().toString());
                startActivityForResult(intent, 2000);
                overridePendingTransition(R.anim.push_in, R.anim.push_out);

            }
        });
        zhuangtaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(1);
            }
        });
        laiyuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(2);
            }
        });

        // This must follow the findViewById calls above, because initTime writes into startBtn and
        // endBtn.
        initTime();
        taskTableView =  findViewById(R.id.recycleView);
        refreshLayout =  findViewById(R.id.refreshLayout);
        taskTableView.refreshLayout = refreshLayout;
        // A blank header view is set. The pull-refresh callback below only stops the spinner, so
        // only the push-to-load-more gesture fetches data.
        refreshLayout.setHeaderView(new View(TaskManageAC.this));
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                netRequest(true);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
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

    }

    /**
     * The default range runs from the date given by Tool.getDateStr with offset -1 up to today.
     * The button texts are sent unchanged as start_time and end_time, so they must stay in
     * yyyy/MM/dd form.
     */
    private void initTime() {
        isEndBtnClick = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(System.currentTimeMillis());

        endBtn.setText(format.format(date));
        startBtn.setText(com.lorrera.lantian.Tools.Tool.getDateStr("yyyy/MM/dd", -1));

        pvTime = new TimePickerBuilder(TaskManageAC.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                if (isEndBtnClick) {
                    endBtn.setText(format.format(date));
                } else {
                    startBtn.setText(format.format(date));
                }
                // Any new date restarts the list from page 1.
                netRequest(false);
            }
        }).build();

    }


    private void initPopupWindow() {
        // The popup content is a full-screen transparent frame. A tap anywhere outside the option
        // rows reaches this frame's listener and closes the popup.
        popView = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(params);
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new CommonPop(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * type 1 builds the status options and type 2 the source options. Old views are removed first,
     * so each opening draws the current selection fresh.
     */
    private void showPop(final Integer type) {
        popView.removeAllViews();
        LinearLayout ly1 = new LinearLayout(TaskManageAC.this);
        ly1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.lorrera.lantian.Tools.Tool.dip2px(this, 50)));
        ly1.setOrientation(LinearLayout.HORIZONTAL);
        ly1.setBackgroundColor(Color.WHITE);
        popView.addView(ly1);
        // The second row gets a 50dp top margin, so it sits right below the first 50dp row in the
        // frame.
        LinearLayout ly2 = new LinearLayout(TaskManageAC.this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.lorrera.lantian.Tools.Tool.dip2px(this, 50));
        params1.setMargins(0, com.lorrera.lantian.Tools.Tool.dip2px(this, 50), 0, 0);
        ly2.setLayoutParams(params1);
        ly2.setOrientation(LinearLayout.HORIZONTAL);
        ly2.setBackgroundColor(Color.WHITE);
        popView.addView(ly2);
        // The tapped view's tag is its array index. That index becomes the current status or
        // source, the button shows its label, and the list reloads from page 1.
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2)
                { currentLaiyuan =(Integer) view.getTag();
                    laiyuanBtn.setText(laiyuanArray[currentLaiyuan].toString() + "＞");}
                if (type == 1)
                {
                    currentzhuangtai = (Integer) view.getTag();
                    zhuangtaiBtn.setText(zhuangtaiArray[currentzhuangtai].toString() + "＞");}

                popupWindow.dismiss();
                netRequest(false);
            }
        };
        // 6 matches zhuangtaiArray and 10 matches laiyuanArray; any other count would overrun an
        // array or leave labels out.
        Integer ecount = 6;
        if (type == 2) {

            ecount = 10;

        }
        for (int i = 0; i < ecount; i++) {
            TextView textView = new TextView(TaskManageAC.this);
            // This starts as the source index and is replaced by the status index when type is 1,
            // so exactly one option is highlighted.
            Integer selectedIndex = currentLaiyuan;

            // Status cells are a third of the screen width minus 60dp, and each has 10dp on both
            // sides. For example, at SCREEN_W 1080px and 3px per dp: (1080 − 180) / 3 = 300px, and
            // three cells plus 60dp of margins fill the width exactly.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((SCREEN_W - com.lorrera.lantian.Tools.Tool.dip2px(this, 60)) / 3, com.lorrera.lantian.Tools.Tool.dip2px(this, 30));
            params2.setMargins(com.lorrera.lantian.Tools.Tool.dip2px(this, 10), com.lorrera.lantian.Tools.Tool.dip2px(this, 10), com.lorrera.lantian.Tools.Tool.dip2px(this, 10), com.lorrera.lantian.Tools.Tool.dip2px(this, 10));
            if (type == 1) {


                textView.setText(zhuangtaiArray[i]);
                if (i < 3) {
                    ly1.addView(textView);
                } else {
                    ly2.addView(textView);
                }

                selectedIndex = currentzhuangtai;
            }

            if (type == 2) {

                textView.setText(laiyuanArray[i]);
                // Source cells are made narrower so five fit in a row. At the same 1080px screen
                // each is 180px wide, and with 5dp on both sides a row uses 1050px.
                params2.width = (SCREEN_W - com.lorrera.lantian.Tools.Tool.dip2px(this, 60)) / 5;
                if (i < 5) {
                    ly1.addView(textView);
                } else {
                    ly2.addView(textView);
                }
                // This replaces the 10dp margins set above. Both changes apply because params2 is
                // attached to the view only afterwards.
                params2.setMargins(com.lorrera.lantian.Tools.Tool.dip2px(this, 5), com.lorrera.lantian.Tools.Tool.dip2px(this, 10), com.lorrera.lantian.Tools.Tool.dip2px(this, 5), com.lorrera.lantian.Tools.Tool.dip2px(this, 10));
            }
            textView.setLayoutParams(params2);
            textView.setTextColor(getResources().getColor(R.color.Main_blue));
            textView.setTextSize(10);
            textView.setTag(i);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(o);
            // The chosen option gets a blue rounded fill with white text; the others get a light
            // gray fill with gray text.
            if (i == selectedIndex) {
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                textView.setTextColor(getResources().getColor(R.color.Text_lightGray));

            }

        }
        // The popup opens anchored below the filter bar.
        popupWindow.showAsDropDown(findViewById(R.id.selectView));
    }

    private Drawable getbgDrawable(Integer color) {
        ShapeBuilder sb = ShapeBuilder.create();

        // The shape is a solid fill with 5dp rounded corners.
        Drawable drawable = sb.Solid(color).Radius(com.lorrera.lantian.Tools.Tool.dip2px(this, 5)).build();
        return drawable;
    }

    private void netRequest(boolean isLoadmore) {

        // Before a request is sent, the grid picker, task detail or classify screen is closed if
        // the app's activity manager reports it as the current top activity.
        if (APPACManager.getAppManager().currentActivity().getClass() == AuthGridListSelectAC.class) {
            APPACManager.getAppManager().finishActivity(AuthGridListSelectAC.class);
        }
        if (APPACManager.getAppManager().currentActivity().getClass() == TaskDetailAC.class) {
            APPACManager.getAppManager().finishActivity(TaskDetailAC.class);
        }
        if (APPACManager.getAppManager().currentActivity().getClass()  == TaskClassifyAC.class){
            APPACManager.getAppManager().finishActivity(TaskClassifyAC.class);
        }
        // Page 1 is used for any new filter or date. Only a load-more gesture computes a later
        // page.
        Integer page = 1;
        if (isLoadmore) {
            // An empty table passes this check because 0 % 20 is 0, so load-more then asks for
            // page 1. A table with exactly 60 rows asks for page 4, and the reply decides whether
            // more rows exist.
            if (taskTableView.sourceArray.size() % 20 != 0) {
                // When there are no more rows, the load-more gesture is turned off and a short
                // message is shown.
                refreshLayout.setLoadMore(false);
                Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Page numbers start at 1 and each page holds 20 rows, so 40 loaded rows ask for
                // page 3. Rows that are not a whole number of pages mean the last page was short,
                // so no further request is sent.
                page = taskTableView.sourceArray.size() / 20 + 1;
            }
        }

        HashMap<String, Object> postDic = new HashMap<String, Object>();
        postDic.put("end_time", endBtn.getText().toString());
        postDic.put("start_time", startBtn.getText().toString());
        postDic.put("case_status", currentzhuangtai);
        // case_type is always sent as 0. Status and source go as their array indexes.
        postDic.put("case_type", 0);
        postDic.put("source_type", currentLaiyuan);
        postDic.put("page", page);
        postDic.put("rows", 20);
        // Until a grid is picked, no grid key is sent, so the request has no grid filter.
        if (gridID != null) {
            postDic.put("grid_ids[0]", gridID);
        }
        // The parameters and the load-more flag are passed on; the table view sends the request
        // and updates its rows.
        taskTableView.netRequest(postDic, isLoadmore);
    }

    /**
     * The grid list is fetched with an empty post body. gridArray is replaced only on a reply
     * whose error_msg is "success". A failed request does nothing, and gridArray stays as it was.
     */
    private void netRequestForGridList() {
        HashMap<String, Object> postDic = new HashMap<>();

        RequestManager.getInstance(TaskManageAC.this).requestPostByAsyn(URLManager.getauthGridListURL(), postDic,
                new RequestManager.RequestCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Map<String, Object> requestDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                        });
                        if (requestDic.get("error_msg").equals("success")) {
                            gridArray = (JSONArray) requestDic.get("data");
                        } else {
                            // A reply that arrives but is not a success shows a short network
                            // message instead.
                            Toast.makeText(TaskManageAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }


}
