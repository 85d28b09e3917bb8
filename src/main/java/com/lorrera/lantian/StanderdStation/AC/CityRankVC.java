/*
 * Shows a paged ranking of cities for one pollutant, loaded by POST request into a RecyclerView.
 * Three selector buttons open one shared dropdown, which showPop rebuilds for the area, time step
 * or pollutant choice. A tap on a choice stores its index and calls netRequest again from page 1.
 * netRequest turns the stored indexes and the sort flag into request parameters, and either clears
 * sourceArray for a fresh load or asks for the next page on push-to-load-more. sourceArray is
 * shared by the request callback, which appends to it, and the adapter, which reads rows from it
 * by position.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.View.CityRankItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityRankVC extends BaseActivity {
    TextView quyuBtn,shipaimingBtn,aqiBtn;
    LinearLayout rankBtn;
    CityRankApdater apdater;
    RecyclerView recyclerView;
    SuperSwipeRefreshLayout refreshLayout;

    /**
     * Labels for the area, time and pollutant choices; areaNum, timeNum and typeNum are indexes
     * into these arrays, and the popup builds one cell per entry.
     */
    String[] areaArray=new String[]{"省内","338","2+26城市","74"};
    String[] timeArray=new String[]{"时排名","天排名","月排名","年排名"};
    String[] typeArray=new String[]{"AQI","PM2.5","综合指数"};
    Integer areaNum=0;
    Integer timeNum=0;
    Integer typeNum=0;
    /**
     * false requests descending order and true ascending; rankBtn toggles it.
     */
    boolean isRankUp=false;
    /**
     * Rows of the current ranking; the adapter is built on this same array and netRequest appends
     * each fetched page to it.
     */
    JSONArray sourceArray=new JSONArray();
    FrameLayout popView;
    CommonPop popupWindow;
    ImageView rankImg;
    TextView pollutionText;
    /**
     * Request values derived from areaNum and typeNum inside netRequest; they are also passed to
     * the history screen.
     */
    Integer cityType=1;
    String pollutionType="aqi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_rank_vc);
        // initView must run first, because netRequest uses the adapter and refreshLayout it
        // creates.
        initView();
        initPopupWindow();
        netRequest(false);
    }

    private void initView(){
        TextView titleText=(TextView)findViewById(R.id.textView_title);
        titleText.setText(Tool.getPreferencesWithKey("CURRENT_CITY"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
        findViewById(R.id.lishiBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityType and pollutionType are reassigned only in netRequest, and every
                // selection change calls netRequest at once, so these extras match the current
                // selection.
                Intent intent = new Intent(CityRankVC.this, CityRankHistoryVC.class);
                intent.putExtra("cityType",cityType);
                intent.putExtra("pollutionType",pollutionType);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });
        quyuBtn=(TextView)findViewById(R.id.quyuBtn);
        shipaimingBtn=(TextView)findViewById(R.id.typBtn);
        aqiBtn=(TextView)findViewById(R.id.pollutionTypeBtn);
        rankBtn=(LinearLayout)findViewById(R.id.rankBtn);
        rankImg=(ImageView) findViewById(R.id.rankImg);
        pollutionText=(TextView)findViewById(R.id.pollution_name);
        refreshLayout=(SuperSwipeRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView=(RecyclerView)findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        apdater=new CityRankApdater(sourceArray,CityRankVC.this);
        recyclerView.setAdapter(apdater);
        refreshLayout.setHeaderView(new View(CityRankVC.this));
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only ends the refresh animation; it does not reload the ranking.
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
                // Pushing up at the bottom asks for the next page, which is appended to the
                // current rows.
                netRequest(true);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

        rankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the sort order, swaps the arrow image and reloads from page 1.
                if (isRankUp){
                    isRankUp=false;
                    rankImg.setImageResource(R.drawable.city_ranking2);
                }else{
                    isRankUp=true;
                    rankImg.setImageResource(R.drawable.city_ranking1);
                }
                netRequest(false);
            }
        });
        quyuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument picks the popup: 1 for area, 2 for time step, 3 for pollutant.
                showPop(1);
            }
        });
        shipaimingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(2);
            }
        });
        aqiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(3);
            }
        });
    }
    /**
     * Builds the request from the current selections and posts it; isLoading true appends the next
     * page, false restarts from page 1 with an emptied list.
     */
    private void netRequest(final boolean isLoading){
        LodingView.shared().show();
        // Area index 0 to 3 maps to cityType 1, 338, 226 or 74; any other index leaves the
        // previous value.
        if (areaNum==0){
            cityType=1;
        } if (areaNum==1){
            cityType=338;
        } if (areaNum==2){
            cityType=226;
        } if (areaNum==3){
            cityType=74;
        }
        // Pollutant index 0 to 2 maps to the parameter value aqi, pm25 or complex_index.
        if (typeNum==0){
            pollutionType="aqi";
        } if (typeNum==1){
            pollutionType="pm25";
        } if (typeNum==2){
            pollutionType="complex_index";
        }
        String order_type="desc";
        if (isRankUp){
            order_type="asc";
        }
        Integer page=1;
        if (isLoading){
            // More pages are requested only while the row count is a multiple of the 20 rows a
            // page. For example, 40 rows gives page 40/20+1 = 3, while 45 rows stops with a toast.
            // An empty list (0 rows) gives page 1.
            if (sourceArray.size()%20!=0){
                Toast.makeText(this,"没有更多数据了！",Toast.LENGTH_SHORT).show();
                refreshLayout.setLoadMore(false);
                LodingView.shared().dismiss();
                return;
            }else{
                page=sourceArray.size()/20+1;
            }
        }else{
            // A fresh load empties the list at once, so old rows are not shown while the request
            // runs.
            sourceArray.clear();
            apdater.updateData(sourceArray);
        }

        HashMap<String,Object> param=new HashMap<>();
        param.put("city_type",cityType);
        param.put("rows",20);
        param.put("page",page);
        param.put("order_type",order_type);
        // Time index 0 to 3 is sent as 1 to 4; for example the day ranking at index 1 sends
        // step_type 2.
        param.put("step_type",timeNum+1);
        param.put("pollutant_type",pollutionType);

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getCityRankURL(), param, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The response body is parsed as a JSON object, and the loading view is hidden
                // before the result is checked, so it closes on both outcomes.
                Map<String, Object> map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                LodingView.shared().dismiss();
                if (map.get("error_msg").equals("success")) {
                    JSONArray arr=(JSONArray)map.get("data");
                    // An empty page only adds the toast; appending it leaves the rows unchanged.
                    if (arr.size()==0){
                        Toast.makeText(CityRankVC.this,"没有更多数据了！",Toast.LENGTH_SHORT).show();
                    }
                    sourceArray.addAll(arr);
                    apdater.updateData(sourceArray);
                    // The load-more animation is ended after every response, whether or not rows
                    // arrived.
                    refreshLayout.setLoadMore(false);
                }else{
                    refreshLayout.setLoadMore(false);
                    Toast.makeText(CityRankVC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request also ends the loading view and the load-more animation, so the
                // list can be pulled again.
                LodingView.shared().dismiss();
                refreshLayout.setLoadMore(false);
                Toast.makeText(CityRankVC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds one full-screen transparent container reused by every popup; a tap on the container
     * dismisses the popup.
     */
    private void initPopupWindow() {
        popView = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popView.setLayoutParams(params);
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new CommonPop(popView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * Rebuilds the popup content for the given selector (1 area, 2 time, 3 pollutant) and shows it
     * below selectView.
     */
    private void showPop(final Integer num) {
        popView.removeAllViews();
        LinearLayout subView=new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tool.dip2px(this,50));
        subView.setLayoutParams(layoutParams);
        subView.setOrientation(LinearLayout.HORIZONTAL);
        subView.setBackgroundColor(Color.WHITE);
        popView.addView(subView);
        // One listener serves every cell: the cell's tag holds its index, which is stored, shown
        // on the selector button with an arrow, and followed by a reload from page 1.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num==1){
                    areaNum=(Integer) v.getTag();
                    quyuBtn.setText(areaArray[areaNum]+"＞");
                }
                if (num==2){
                    timeNum=(Integer) v.getTag();
                    shipaimingBtn.setText(timeArray[timeNum]+"＞");
                } if (num==3){
                    typeNum=(Integer) v.getTag();
                    String str=typeArray[typeNum];
                    aqiBtn.setText(str+"＞");
                    // The column header follows the pollutant: plain AQI text, text built by
                    // Tool.getAttributeText from 10dp and 8dp values for PM2.5, otherwise the
                    // composite-index label.
                    if (str.equals("AQI")){
                        pollutionText.setText("AQI");
                    }else if(str.equals("PM2.5")){
                        pollutionText.setText(Tool.getAttributeText(Tool.dip2px(CityRankVC.this,10),Tool.dip2px(CityRankVC.this,8),"pm2.5"));
                    }else{
                        pollutionText.setText("综指");
                    }
                }
                popupWindow.dismiss();
                netRequest(false);
            }
        };
        // Cell count matches the array length: four areas or four time steps, but three
        // pollutants.
        Integer NumCount=4;
        if (num==3){
            NumCount=3;
        }
        for (int i=0;i<NumCount;i++){
            TextView textView=new TextView(this);
            // cur ends up as the stored index for the selector being shown, so its cell can be
            // highlighted.
            Integer cur=areaNum;
            // Each cell is a quarter of SCREEN_W less 80dp; four cells with 10dp margins on both
            // sides take 4 × 20dp = 80dp, so a full row fills the width. The pollutant popup has
            // only three cells, leaving one quarter empty.
            LinearLayout.LayoutParams vlp=new LinearLayout.LayoutParams((SCREEN_W-Tool.dip2px(this,80))/4, Tool.dip2px(this,30));
            vlp.setMargins(Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10),Tool.dip2px(this,10));
            if (num==1){
                textView.setText(areaArray[i]);
                subView.addView(textView);
                cur=areaNum;
            } if (num==2){
                textView.setText(timeArray[i]);
                subView.addView(textView);
                cur=timeNum;
            }  if (num==3){
                textView.setText(typeArray[i]);
                subView.addView(textView);
                cur=typeNum;
            }
            textView.setLayoutParams(vlp);
            textView.setTextColor(getResources().getColor(R.color.Main_blue));

            textView.setTextSize(10);
            textView.setTag(i);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(onClickListener);
            // The selected cell gets a blue rounded background with white text; the others get a
            // gray background with light gray text.
            if (i==cur){
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
            }else{
                textView.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                textView.setTextColor(getResources().getColor(R.color.Text_lightGray));
            }
        }
        popupWindow.showAsDropDown(findViewById(R.id.selectView));
    }
    /**
     * Returns a rounded rectangle with the given fill color and a 5dp corner radius, used as the
     * popup cell background.
     */
    private Drawable getbgDrawable(Integer color){
        Drawable drawable=ShapeBuilder.create()
                .Solid(color) //填充颜色
                .Radius(Tool.dip2px(this,5)) //圆角半径
                .build();
        return drawable;
    }
    /**
     * Adapter over sourceArray; header and footer view types come from BaseRecycleApdater, and all
     * other positions become CityRankItem rows.
     */
    private class CityRankApdater extends BaseRecycleApdater {

        public CityRankApdater(List<Object> list, Context context) {
            super(list, context);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }else if (viewType == TYPE_HEADER){
                return new ViewHolder(VIEW_HEADER);
            }
            return new ViewHolder(new CityRankItem(parent.getContext(),parent));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder,int position) {
            // The holder is kept out of RecyclerView's recycle pool, so a row view is not reused
            // for another position.
            holder.setIsRecyclable(false);
            if(!isHeaderView(position) && !isFooterView(position)){
                CityRankItem view=(CityRankItem)holder.item;
                // Rows alternate background: even positions gray, odd positions white.
                if (position%2==0){
                    view.setBackgroundColor(getResources().getColor(R.color.Gray_f0));
                }else{
                    view.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                }
                // Only the first row gets the blue status; every later row gets the gray one.
                if (position==0){
                    view.setBlueStatus();
                }else{
                    view.setGrayStatus();
                }
                // Row data is read straight from sourceArray at the same position.
                JSONObject object=(JSONObject)sourceArray.get(position);
                view.setTag(position);
                // The item gets the current pollutant index before its data is set.
                view.type=typeNum;
                view.setData(object);
            }
        }
    }
}
