/*
 * Shows a paged two-column table that is fetched from a POST endpoint. A narrow left list shows
 * each row's time, and a wider right list shows each row as a `ReachItem`. Three tab buttons
 * choose `targetType`, and a toggle chooses `isTimeTypeDay`. Each of these changes calls
 * `netRequest(false)`, which clears `sourceArray` and reloads page 1; a push on the right list
 * calls `netRequest(true)` to append the next page of 20. Both adapters read rows from the shared
 * `sourceArray` field, so scrolling and pull offsets on the right list are copied onto the left
 * list to keep the two columns lined up row by row.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.ReachItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReachStandardAC extends BaseActivity {

    /**
     * The right refresh layout takes pull and push gestures. The left one only mirrors the right
     * one's pull and push distance.
     */
    SuperSwipeRefreshLayout leftRefreshLayout;
    SuperSwipeRefreshLayout rightRefreshLayout;
    RecyclerView leftRecycView;
    RecyclerView rightRecycView;
    TextView titleView;
    TextView guojiaBtn;
    TextView guojiaLine;
    TextView shengneiBtn;
    TextView shengneiLine;
    TextView dongfangBtn;
    TextView dongfangLine;
    FrameLayout timeBtn;
    ImageView timeImg;
    TextView tableName;

    /**
     * Rows held for both columns. A fresh load replaces this reference, and a load-more appends to
     * it; each adapter's bind method reads this field directly, not its own copy.
     */
    JSONArray sourceArray;
    /**
     * Sent as `target_type`. Set to 1, 2 or 3 by the three tab buttons; starts at 1.
     */
    Integer targetType;
    /**
     * True sends `step_type` 2, false sends 3.
     */
    boolean isTimeTypeDay;

    ReachApdater reachApdater;
    TimeApdater timeApdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_standard_ac);
        initView();
        // The tip is added and animated before the first request starts.
        tipAnimation();
        netRequest(false);
    }

    private void initView() {
        sourceArray = new JSONArray();
        // These defaults must be set before any listener or `netRequest` reads them.
        targetType = 1;
        isTimeTypeDay = true;
        titleView = (TextView)findViewById(R.id.textView_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        //TOPView
        guojiaBtn = (TextView)findViewById(R.id.guojia_btn);
        guojiaLine = (TextView)findViewById(R.id.guojia_line);
        shengneiBtn = (TextView)findViewById(R.id.shengnei_btn);
        shengneiLine = (TextView)findViewById(R.id.shengnei_line);
        dongfangBtn = (TextView)findViewById(R.id.dongfang_btn);
        dongfangLine = (TextView)findViewById(R.id.dongfang_line);
        timeBtn = (FrameLayout) findViewById(R.id.timeBtn);
        timeImg = (ImageView) findViewById(R.id.timeImg);
        tableName = (TextView)findViewById(R.id.table_name);
        leftRecycView = (RecyclerView)findViewById(R.id.left_recycle);
        rightRecycView = (RecyclerView)findViewById(R.id.right_recycle);
        leftRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.time_recycle);
        rightRefreshLayout = (SuperSwipeRefreshLayout)findViewById(R.id.value_recycle);
        // Index of "2" is 2 and index of "达" is 5, so characters 0–1 show at 13dp, characters 2–4
        // ("2.5") at 10dp, and the rest at 13dp.
        String str1 = "PM2.5达标考核";
        int index1 = str1.indexOf("2");
        int index2 = str1.indexOf("达");
        SpannableString spannable1 = new SpannableString(str1);
        spannable1.setSpan(new AbsoluteSizeSpan(Tool.dip2px(this, 13)), 0, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable1.setSpan(new AbsoluteSizeSpan(Tool.dip2px(this, 10)), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable1.setSpan(new AbsoluteSizeSpan(Tool.dip2px(this, 13)), index2, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.t1)).setText(spannable1);
        String str2 = "优良天气达标考核";
        SpannableString spannable2 = new SpannableString(str2);
        // The span end of 8 equals `str2.length()`, so the whole text is 13dp.
        spannable2.setSpan(new AbsoluteSizeSpan(Tool.dip2px(this, 13)), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.t2)).setText(spannable2);
        // Each tab colours itself blue and shows its underline, greys the other two and hides
        // their underlines, sets the table caption, and reloads from page 1.
        guojiaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = 1;
                dongfangBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                dongfangLine.setVisibility(View.GONE);
                shengneiBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                shengneiLine.setVisibility(View.GONE);
                guojiaBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                guojiaLine.setVisibility(View.VISIBLE);
                tableName.setText("国家考核");
                netRequest(false);
            }
        });
        shengneiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = 2;
                guojiaBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                guojiaLine.setVisibility(View.GONE);
                dongfangBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                dongfangLine.setVisibility(View.GONE);
                shengneiBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                shengneiLine.setVisibility(View.VISIBLE);
                tableName.setText("省内考核");
                netRequest(false);
            }
        });
        dongfangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = 3;
                guojiaBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                guojiaLine.setVisibility(View.GONE);
                shengneiBtn.setTextColor(getResources().getColor(R.color.Text_darkGray));
                shengneiLine.setVisibility(View.GONE);
                dongfangBtn.setTextColor(getResources().getColor(R.color.Main_blue));
                dongfangLine.setVisibility(View.VISIBLE);
                tableName.setText("冬防考核");
                netRequest(false);
            }
        });
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two time modes, swaps the icon to match, and reloads from page
                // 1 because the step type changes.
                if (isTimeTypeDay == true){
                    isTimeTypeDay = false;
                    timeImg.setImageDrawable(getResources().getDrawable(R.drawable.listtimemon));
                } else {
                    isTimeTypeDay = true;
                    timeImg.setImageDrawable(getResources().getDrawable(R.drawable.listtimeday));
                }
                netRequest(false);
            }
        });
        //LeftView
        timeApdater = new TimeApdater(sourceArray, this);
        leftRecycView.setLayoutManager(new LinearLayoutManager(rightRecycView.getContext(), LinearLayoutManager.VERTICAL, false));
        leftRecycView.setAdapter(timeApdater);
        // The left column takes no gestures of its own. It moves only when the right list scrolls
        // or is pulled.
        leftRefreshLayout.setEnabled(false);
        leftRecycView.setEnabled(false);

        //RightView
        reachApdater = new ReachApdater(sourceArray, this);
        rightRecycView.setLayoutManager(new LinearLayoutManager(rightRecycView.getContext(), LinearLayoutManager.VERTICAL, false));
        rightRecycView.setAdapter(reachApdater);
        rightRecycView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards each vertical scroll delta so the left column's rows stay level with
                // the right column's rows.
                leftRecycView.scrollBy(0, dy);
            }
        });
        rightRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only closes the spinner and does not reload.
                rightRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {
                // Moves the left column down by the pull distance, matching the right list's
                // offset.
                leftRefreshLayout.scrollTo(0, -distance);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        rightRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fetches the next page. `netRequest` works out the page number from the rows
                // already held, or stops if the last page was short.
                netRequest(true);
            }

            @Override
            public void onPushDistance(int distance) {
                // Shifts the left column up by the push distance; a successful fresh load resets
                // it with `scrollTo(0, 0)`.
                leftRefreshLayout.scrollTo(0, distance);
            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    /**
     * Uses screen coordinates from `getLocationOnScreen` plus measured size, so it can be compared
     * with `getRawX`/`getRawY`. Edges count as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Touches that land on the left list are dropped before any view sees them, so the left
        // column can't be scrolled by hand out of step with the right one.
        if (isTouchPointInView(leftRecycView, x, y)){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void tipAnimation() {
        // The tip image is added in code as the last child of the root `ConstraintLayout`, so it
        // draws above the other children.
        final ImageView tipImg = new ImageView(this);
        tipImg.setImageDrawable(getResources().getDrawable(R.drawable.tipimg));
        ConstraintLayout.LayoutParams cParams = new ConstraintLayout.LayoutParams(Tool.dip2px(this, 80), Tool.dip2px(this, 30));
        // Places the tip below `topBtns`, aligned to its right edge, then offsets it 50dp down and
        // 100dp in from the right.
        cParams.rightToRight = R.id.topBtns;
        cParams.topToBottom = R.id.topBtns;
        cParams.setMargins(0, Tool.dip2px(this, 50), Tool.dip2px(this, 100), 0);
        tipImg.setLayoutParams(cParams);
        ConstraintLayout rootView = (ConstraintLayout)findViewById(R.id.rootView);
        rootView.addView(tipImg, rootView.getChildCount(), cParams);
        // The spring target is the view's current x plus 100dp, applied as `TRANSLATION_X` with a
        // low-bouncy, low-stiffness spring, so the tip slides right with a slight bounce.
        SpringForce springForce = new SpringForce(tipImg.getX() + Tool.dip2px(this, 100))
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_LOW);
        final SpringAnimation springAnimation = new SpringAnimation(tipImg, DynamicAnimation.TRANSLATION_X)
                .setSpring(springForce);
        springAnimation.start();
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // The tip is hidden once the spring settles or is cancelled.
                tipImg.setVisibility(View.GONE);
            }
        });
    }

    private void netRequest(final boolean isLoadMore) {
        // The loading overlay is dismissed on every exit path below: the early return, success,
        // server error and request failure.
        LodingView.shared().show();
        Integer stepType = 3;
        if (isTimeTypeDay == true) {
            stepType = 2;
        }
        Integer pageNo = 1;
        if (isLoadMore == true) {
            // The next page comes from how many rows are already held at 20 rows per page. For
            // example, 40 loaded rows request page 3, while 45 rows stop with a toast.
            if (sourceArray.size() % 20 != 0) {
                Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                rightRefreshLayout.setLoadMore(false);
                LodingView.shared().dismiss();
                return;
            }
            // An empty list gives 0 % 20 == 0, so a load-more with no rows asks for page 1.
            pageNo = sourceArray.size() / 20 + 1;
        } else {
            // A fresh load empties both columns at once, so old rows are not shown under the new
            // tab or time mode while the request runs.
            sourceArray.clear();
            timeApdater.updateData(sourceArray);
            reachApdater.updateData(sourceArray);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("rows", 20);
        params.put("step_type", stepType);
        params.put("target_type", targetType);
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getgetTargetTaskURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The response is turned into text and parsed as a map. Rows are read from `data`
                // only when `error_msg` is "success".
                Map<String, Object> resultMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
                if (resultMap.get("error_msg").equals("success")) {
                    if (isLoadMore == false) {
                        leftRefreshLayout.scrollTo(0, 0);
                        // The reference is replaced, not filled, so the cleared array handed to
                        // the adapters earlier is left behind. `updateData` below passes the new
                        // one on.
                        sourceArray = (JSONArray) resultMap.get("data");
                    } else {
                        // Appends the new page, so `sourceArray.size()` stays a running count for
                        // the next page number.
                        sourceArray.addAll((JSONArray) resultMap.get("data"));
                    }
                    // On an empty result the adapters are not updated. After a fresh load they
                    // still hold the array cleared before the request, so both columns stay empty.
                    if (sourceArray.size() == 0) {
                        Toast.makeText(ReachStandardAC.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else  {
                        timeApdater.updateData(sourceArray);
                        reachApdater.updateData(sourceArray);
                        // The screen title comes from the `city` field of the first row.
                        JSONObject dataObj = (JSONObject)sourceArray.get(0);
                        titleView.setText(dataObj.get("city").toString());
                    }
                    // Closes the push-to-load spinner whether or not rows arrived.
                    rightRefreshLayout.setLoadMore(false);
                    LodingView.shared().dismiss();
                } else {
                    rightRefreshLayout.setLoadMore(false);
                    LodingView.shared().dismiss();
                    Toast.makeText(ReachStandardAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request keeps the rows already loaded. After a fresh load those rows
                // were cleared before the request started.
                Toast.makeText(ReachStandardAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                rightRefreshLayout.setLoadMore(false);
                LodingView.shared().dismiss();
            }
        });
    }

    /**
     * Right-column adapter. Each normal row is a `ReachItem` filled from the JSON object at the
     * same position.
     */
    private class ReachApdater extends BaseRecycleApdater {
        public ReachApdater(List<Object> data, Context cont) {
            super(data, cont);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders reuse the base adapter's views, and every other view type
            // gets a new `ReachItem`.
            if (viewType == TYPE_FOOTER)
                return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
            else if (viewType == TYPE_HEADER)
                return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
            else
                return new BaseRecycleApdater.ViewHolder(new ReachItem(parent.getContext(), parent));
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, final int position) {
            // Holders are marked not recyclable, so each bound row keeps its own view.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) return;
            final ReachItem reachItem = (ReachItem)holder.item;
            // The adapter position is used directly as the index into `sourceArray`.
            final JSONObject dataObj = (JSONObject)sourceArray.get(position);
            reachItem.setTag(position);
            reachItem.setData(dataObj);
            // Odd positions get the grey background and even positions get white. `TimeApdater`
            // uses the same rule, so the stripes line up across both columns.
            if (position % 2 == 1) {
                reachItem.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            } else{
                reachItem.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }

        }
    }

    /**
     * Left-column adapter. Each normal row is a centred `TextView` showing the row's `gmt_time`.
     */
    private class TimeApdater extends BaseRecycleApdater {
        public TimeApdater(List<Object> data, Context cont) {
            super(data, cont);
        }

        @Override
        public BaseRecycleApdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER)
                return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
            else if (viewType == TYPE_HEADER)
                return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
            else {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(Tool.dip2px(parent.getContext(), 5));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.Text_middleGray));
                // Each time cell is a fixed 40dp tall and spans the column width.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(parent.getContext(), 40));
                textView.setLayoutParams(layoutParams);
                return new BaseRecycleApdater.ViewHolder(textView);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, final int position) {
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) return;
            TextView textView = (TextView)holder.item;
            final JSONObject dataObj = (JSONObject)sourceArray.get(position);
            textView.setTag(position);
            // Reads the `gmt_time` field of the row at this position as the cell's text.
            textView.setText(dataObj.get("gmt_time").toString());
            if (position % 2 == 1) {
                textView.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
            } else{
                textView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }

        }
    }
}
