/*
 * Lists tasks for review, filtered by a date range, a source index and a status index. A shared
 * date picker and a popup grid of filter chips change the filters, and each change reloads page 1.
 * Pulling up loads the next 20-row page. Fetching and display are delegated to
 * TaskTableView.netRequest, which gets the filter map. The list also reloads on every resume, and
 * each request first closes an AddNewTaskAC or TaskDetailAC that is the current activity.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.TaskTableView;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CheckReturnVC extends BaseActivity {

    TaskTableView taskTableView;
    TimePickerView pvTime;
    TextView startBtn, endBtn, laiyuanBtn, zhuangtaiBtn;
    CommonPop popupWindow;
    FrameLayout popView;
    /**
     * The chosen index, not the label, is sent as case_type. The popup shows all five entries.
     */
    String[] laiyuanArray = {"全部来源", "巡查任务", "实时告警", "累计告警", "离群告警"};
    /**
     * The chosen index is sent as case_status. The popup shows all six entries.
     */
    String[] zhuangtaiArray = {"全部状态", "未反馈", "已上报", "待跟进", "已办结", "已完结"};
    SuperSwipeRefreshLayout refreshLayout;
    Integer currentLaiyuan = 0;
    Integer currentzhuangtai = 0;

    /**
     * Tells the single picker which button to write: false for the start date, true for the end
     * date.
     */
    boolean isEndBtnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_return_vc);
        initView();
        initPopupWindow();
        netRequest(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first showing sends a second page-1
        // request.
        if (taskTableView !=null ){
            netRequest(false);
        }
    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.textView_title);
        text.setText("审核反馈");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               finish();
                                                               overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
                                                           }
                                                       });

        findViewById(R.id.tianjiaBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckReturnVC.this, AddNewTaskAC.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        startBtn = (TextView) findViewById(R.id.kaishiBtn);
        endBtn = (TextView) findViewById(R.id.jieshuBtn);
        laiyuanBtn = (TextView) findViewById(R.id.laiyuanBtn);
        zhuangtaiBtn = (TextView) findViewById(R.id.zhuangtaiBtn);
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

        laiyuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(1);
            }
        });

        zhuangtaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(2);
            }
        });
        initTime();

        taskTableView = (TaskTableView) findViewById(R.id.recycleView);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // Hands the refresh layout to the table view.
        taskTableView.refreshLayout = refreshLayout;

        // The header is a blank view, and onRefresh only stops the spinner, so pulling down does
        // not reload data.
        refreshLayout.setHeaderView(new View(this));
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pull-up asks netRequest for the next page. netRequest may instead turn load-more
                // off when the rows already held are not a whole number of pages.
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



    private void initTime() {

        isEndBtnClick = false;

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(System.currentTimeMillis());
        // The end date defaults to today. The start date is whatever Tool.getDateStr gives for an
        // offset of -1, in the same yyyy/MM/dd format the request sends.
        endBtn.setText(df.format(date));
        startBtn.setText(Tool.getDateStr("yyyy/MM/dd",-1));

        // One picker serves both date buttons. The isEndBtnClick flag, set by the button that
        // opened it, picks which text changes. Any selection reloads page 1, and start and end are
        // not compared.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                if (isEndBtnClick) {
                    endBtn.setText(df.format(date));
                } else {
                    startBtn.setText(df.format(date));
                }

                netRequest(false);
            }
        }).build();
    }

    private void initPopupWindow() {
        // The popup content is a full-screen transparent frame, and a click that reaches the frame
        // itself dismisses the popup.
        popView = new FrameLayout(this);
        ViewGroup.LayoutParams parmas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(parmas);
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new CommonPop(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showPop(final Integer type) {
        // The chip rows are rebuilt on every call, so the highlight always reflects the current
        // selection.
        popView.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(this, 50));

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(linearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        popView.addView(linearLayout);


        LinearLayout linearLayout1 = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(this, 50));
        // The second row sits 50dp down, directly under the first 50dp-high row.
        layoutParams1.setMargins(0, Tool.dip2px(this, 50), 0, 0);
        linearLayout1.setLayoutParams(layoutParams1);
        linearLayout1.setOrientation(linearLayout1.HORIZONTAL);
        linearLayout1.setBackgroundColor(Color.WHITE);
        popView.addView(linearLayout1);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chip's tag holds its array index, which becomes the current filter and
                // picks the label written on the button.
                if (type == 1) {
                    currentLaiyuan = (Integer) v.getTag();
                    laiyuanBtn.setText(laiyuanArray[currentLaiyuan].toString() + "＞");
                }
                if (type == 2) {
                    currentzhuangtai = (Integer) v.getTag();
                    zhuangtaiBtn.setText(zhuangtaiArray[currentzhuangtai].toString() + "＞");
                }

                popupWindow.dismiss();
                netRequest(false);
            }
        };

        // Type 1 builds 5 chips for the sources and type 2 builds 6 for the statuses.
        Integer dataCount = 5;
        if (type == 2 || type == 3) {
            dataCount = 6;
        }
        for (int i = 0; i < dataCount; i++) {
            TextView textView = new TextView(this);
            // Three chips fill a row: each is (SCREEN_W - 60dp) / 3 wide with 10dp on each side.
            // If SCREEN_W is 1080 px and 60dp is 180 px, each chip is 300 px, and 3 × 300 + 6 × 30
            // = 1080.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((SCREEN_W - Tool.dip2px(this, 60)) / 3, Tool.dip2px(this, 30));
            layoutParams2.setMargins(Tool.dip2px(this, 10), Tool.dip2px(this, 10), Tool.dip2px(this, 10), Tool.dip2px(this, 10));
            if (type == 1) {
                textView.setText(laiyuanArray[i]);
            }
            if (type == 2) {
                textView.setText(zhuangtaiArray[i]);
            }

            textView.setLayoutParams(layoutParams2);
            textView.setTextColor(getResources().getColor(R.color.Main_blue));
            textView.setTextSize(12);
            textView.setTag(i);

            // Indexes 0 to 2 go in the first row and the rest in the second, so 5 chips split 3 +
            // 2 and 6 split 3 + 3.
            if (i < 3) {
                linearLayout.addView(textView);
            } else {
                linearLayout1.addView(textView);
            }

            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(clickListener);
            // The chip whose index equals the current filter for this type is drawn blue with
            // white text. The others are drawn gray.
            Integer currentSelect = currentLaiyuan;
            if (type == 2) {
                currentSelect = currentzhuangtai;
            }
            if (i == currentSelect) {
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                textView.setTextColor(getResources().getColor(R.color.Text_lightGray));
            }
        }

        // The popup opens anchored under selectView.
        popupWindow.showAsDropDown(findViewById(R.id.selectView));
    }


    /**
     * Builds a rounded-corner (5dp) solid background in the given color for a chip.
     */
    private Drawable getbgDrawable(Integer color) {
        Drawable bgDrawable = ShapeBuilder.create()
                .Solid(color)
                .Radius(Tool.dip2px(this, 5))
                .build();
        return bgDrawable;
    }

    private void netRequest(boolean isLoadMore) {
        // If an AddNewTaskAC or TaskDetailAC is the current activity when a request starts, it is
        // finished first.
        if (APPACManager.getAppManager().currentActivity().getClass() == AddNewTaskAC.class) {
            APPACManager.getAppManager().finishActivity(AddNewTaskAC.class);
        }
        if (APPACManager.getAppManager().currentActivity().getClass() == TaskDetailAC.class) {
            APPACManager.getAppManager().finishActivity(TaskDetailAC.class);
        }

        // Every request that is not load-more asks for page 1.
        Integer page = 1;
        if (isLoadMore) {
            // Rows that are not a whole number of pages mean there is no further page, so
            // load-more is switched off instead of requested.
            if (taskTableView.sourceArray.size() % 20 != 0) {
                refreshLayout.setLoadMore(false);
                Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The next page follows from the rows held: 40 rows give page 3, while 45 rows stop at
            // the check above. An empty list gives page 1.
            page = taskTableView.sourceArray.size() / 20 + 1;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Both dates are sent as the yyyy/MM/dd text shown on the buttons.
        map.put("end_time", endBtn.getText().toString());
        map.put("start_time", startBtn.getText().toString());
        map.put("case_status", currentzhuangtai);
        map.put("case_type", currentLaiyuan);
        map.put("page", page);
        map.put("rows", 20);
        // The load-more flag is passed on to the table view along with the filter map.
        taskTableView.netRequest(map, isLoadMore);
    }
}
