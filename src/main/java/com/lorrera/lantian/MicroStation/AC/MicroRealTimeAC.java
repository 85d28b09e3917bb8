/*
 * Shows a monitoring-station map page in a WebView, loaded from the STATION_MAP_URL preference,
 * and drives it from native controls by loading javascript: URLs that call page functions for wind
 * mode, map mode, pollutant choice and station-type filtering. The page calls back through a
 * bridge object to open a city detail screen or to fetch one station's details over HTTP and show
 * them in a popup. The filter popup's buttons share two lists: btnArray holds every button and
 * shaixuanArray holds the ones toggled on, and setBtnStatus repaints all buttons from them after
 * each tap. initView builds the views, the WebView and then the popups, so the popups exist before
 * any button can be tapped.
 */
package com.lorrera.lantian.MicroStation.AC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.PollutionSelectPop;
import com.lorrera.lantian.Common.StationDetailPop;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.RealTimeDetailAC;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class MicroRealTimeAC extends BaseActivity {
    WebView webView;
    TextView pollutionTypeBtn;
    PollutionSelectPop pollutionSelectPop;
    ImageView fengxiangBtn;
    ImageView weixingBtn;
    ImageView shaixuanBtn;
    /**
     * Holds the filter TextViews the user has toggled on, in click order; an empty array means no
     * specific filter, shown as 全部.
     */
    JSONArray shaixuanArray;
    FrameLayout popView;
    Drawable bgD;
    StationDetailPop stationDetailPop;
    PopupWindow popupWindow;//服务类型筛选条件
    /**
     * Holds all seven filter buttons in creation order, so index equals tag 0..6, and setBtnStatus
     * walks it to repaint.
     */
    JSONArray btnArray;//服务类型筛选条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_real_time_ac);
        initView();
    }
    private void initView() {
        shaixuanArray=new JSONArray();
        TextView textView_title=findViewById(R.id.textView_title);
        textView_title.setText("实时监测");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
        initWebView();

        pollutionTypeBtn=findViewById(R.id.pollutionTypeBtn);
        pollutionTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pollutionSelectPop.showAsDropDown(findViewById(R.id.top_view));
            }
        });
        // The initial label is pm25, drawn with the same two size arguments (10 and 8 dp) that the
        // pollutant listener uses for every choice except aqi and co.
        pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(this,10),Tool.dip2px(this,8),"pm25"));
        // Kept in a field so the same white rounded drawable with a light gray 1 dp border can
        // stay as the pollutant button background.
        bgD= ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite))
                .Radius(Tool.dip2px(this,5))
                .Stroke(Tool.dip2px(this,1),getResources().getColor(R.color.Text_lightGray)).build();
        pollutionTypeBtn.setBackground(bgD);

        findViewById(R.id.selider_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MicroRealTimeAC.this,MicroRealTimeListAC.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        fengxiangBtn=findViewById(R.id.fengxiangBtn);
        weixingBtn=findViewById(R.id.weixingBtn);
        //风向点击事件
        fengxiangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view tag stores the current state as "0" or "1"; each tap flips it, swaps
                // the icon and passes the new value to the page, e.g. "0" becomes "1" and calls
                // ad_set_wind_mode('1').
                if (fengxiangBtn.getTag().toString().equals("0")){
                    fengxiangBtn.setTag("1");
                    fengxiangBtn.setImageResource(R.drawable.fengxiang_open);
                    webView.loadUrl("javascript:ad_set_wind_mode('1')");
                }
                else{
                    fengxiangBtn.setTag("0");
                    fengxiangBtn.setImageResource(R.drawable.fengxiang_close);
                    webView.loadUrl("javascript:ad_set_wind_mode('0')");
                }
            }
        });

        //卫星点击事件
        weixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tag toggle as the wind button, but it switches the map mode through
                // ad_set_map_mode.
                if (weixingBtn.getTag().toString().equals("0")){
                    weixingBtn.setTag("1");
                    weixingBtn.setImageResource(R.drawable.weinxing_kai2);
                    webView.loadUrl("javascript:ad_set_map_mode('1')");
                }
                else{
                    weixingBtn.setTag("0");
                    weixingBtn.setImageResource(R.drawable.weinxing_guan2);
                    webView.loadUrl("javascript:ad_set_map_mode('0')");

                }
            }
        });
        shaixuanBtn=findViewById(R.id.shaixuanBtn);
        shaixuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAsDropDown(findViewById(R.id.top_view));
            }
        });
        initPopupWindow();
    }
    /**
     * The WebView gets JavaScript enabled before loading, because all native-to-page control and
     * the hello bridge rely on page script.
     */
    private void initWebView() {
        webView=findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // This client is replaced by the one set a few lines below before any link can be
                // followed.
                webView.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(Tool.getPreferencesWithKey("STATION_MAP_URL"));
        // With this client active, any navigation the page tries reloads the stored map URL, so
        // the WebView stays on the map page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(Tool.getPreferencesWithKey("STATION_MAP_URL"));
                return true;
            }
        });

        // Exposes JSBridgeRealTime to page script under the name hello; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new JSBridgeRealTime(),"hello");
    }

    private void initPopupWindow() {
        // Index order must match the order of options in PollutionSelectPop, since the returned
        // tag is used directly as an index here.
        String [] btnLis={"aqi","pm25","pm10","so2","no2","o3","co"};
        pollutionSelectPop=new PollutionSelectPop(this);
        pollutionSelectPop.returnTagListener=new PollutionSelectPop.ReturnTagListener() {
            @Override
            public void getReturnTag(Integer returnTag) {
                // aqi and co pass 10 dp as the second size argument, every other pollutant passes
                // 8 dp.
                if (btnLis[returnTag].equals("aqi")||btnLis[returnTag].equals("co")){
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(MicroRealTimeAC.this, 10), Tool.dip2px(MicroRealTimeAC.this, 10), btnLis[returnTag]));
                }else{
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(MicroRealTimeAC.this,10),Tool.dip2px(MicroRealTimeAC.this,8),btnLis[returnTag]));
                }
                GradientDrawable bgD= ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite))
                        .Radius(Tool.dip2px(MicroRealTimeAC.this,5))
                        .Stroke(Tool.dip2px(MicroRealTimeAC.this,1),getResources().getColor(R.color.Text_lightGray)).build();
                pollutionTypeBtn.setBackground(bgD);
                // The tag sent to the page is overridden by the shown label: PM2.5 sends 2, PM10
                // sends 1, CO sends 5 and O3 sends 6; any other label keeps the raw index, e.g.
                // aqi at index 0 sends 0.
                if (pollutionTypeBtn.getText().toString().equals("PM2.5")){
                    returnTag=2;
                }else  if (pollutionTypeBtn.getText().toString().equals("PM10")){
                    returnTag=1;
                }else  if (pollutionTypeBtn.getText().toString().equals("CO")){
                    returnTag=5;
                }else  if (pollutionTypeBtn.getText().toString().equals("O3")){
                    returnTag=6;
                }
                webView.loadUrl("javascript:ad_choose_pullution_type('"+returnTag+"')");
            }
        };


        // Created once and reused; netRequestForStationDetail fills and shows it for each station
        // the page asks for.
        stationDetailPop=new StationDetailPop(MicroRealTimeAC.this,MicroRealTimeAC.this);


        //创建服务类型popupWindow
        popView=new FrameLayout(this);
        // The popup content fills the screen with a transparent backdrop, and the white button
        // column sits inside it.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(params);
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The empty listener makes the backdrop clickable, so taps on it are taken and do nothing.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        LinearLayout linearLayout=new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button column 90 dp from the top and 70 dp from the right edge, with gravity
        // RIGHT.
        layoutParams.setMargins(0, Tool.dip2px(MicroRealTimeAC.this,90),Tool.dip2px(MicroRealTimeAC.this,70),0);
        layoutParams.gravity= Gravity.RIGHT;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(getbgDrawable(getResources().getColor(R.color.colorWhite)));
        popView.addView(linearLayout);
        //筛选条件Button点击事件
        View.OnClickListener btnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags match filterNames indexes: 0 is 全部, 1 to 5 are the station kinds, 6 is 确定.
                Integer tag= (Integer) view.getTag();
                // 全部 clears the selection, and setBtnStatus then highlights only the 全部 button.
                if (tag==0){
                    shaixuanArray.clear();
                }else  if (tag==6){
                    // 确定 closes the popup and sends the selection to the page; the selection
                    // itself is kept for the next time the popup opens.
                    popupWindow.dismiss();
                    String strings="";
                    // Joins the tags of the selected buttons in click order, e.g. tapping 交通点 then
                    // 区域点 gives "2,1".
                    if (shaixuanArray.size()!=0){
                        for (int i=0;i<shaixuanArray.size();i++){
                            TextView selectedView=(TextView)shaixuanArray.get(i);
                            if (strings.isEmpty()){
                                strings+=selectedView.getTag().toString();
                            }else {
                                strings+=","+selectedView.getTag().toString();
                            }
                        }
                    }else {
                        // With nothing selected the page gets 0 in functional_type, the same value
                        // the 全部 button has.
                        strings="0";
                    }
                    // station_type is always sent as [0]; only functional_type varies, e.g.
                    // {"station_type":[0],"functional_type":[2,1]}.
                    String url="javascript:ad_set_filter_type('{\"station_type\":[0],\"functional_type\":["+strings+"]}')";
                    Log.e("网格化App", "onClick: "+url );
                    webView.loadUrl(url);
                }else {
                    // Buttons 1 to 5 toggle in and out of the selection; views compare by
                    // identity, so each button appears at most once.
                    if (shaixuanArray.contains(view)){
                        shaixuanArray.remove(view);
                    }else {
                        shaixuanArray.add(view);
                    }
                }
                // Runs after every tap, including 确定, so the button colors always match
                // shaixuanArray.
                setBtnStatus();
            }
        };
        // Each button is stored here and given its loop index as tag, so later code can find it by
        // tag or position.
        btnArray=new JSONArray();
        String[] filterNames=new String[]{"全部","区域点","交通点","对照点","监测点","工业点","确定"};
        for (int i=0;i<filterNames.length;i++){
            TextView button=new TextView(this);
            LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(Tool.dip2px(this,50),Tool.dip2px(this,30));
            llp.setMargins(Tool.dip2px(this,5),Tool.dip2px(this,5),Tool.dip2px(this,5),Tool.dip2px(this,5));
            button.setText(filterNames[i]);
            button.setLayoutParams(llp);
            button.setTextColor(getResources().getColor(R.color.Main_blue));
            button.setTextSize(12);
            button.setTag(i);
            linearLayout.addView(button);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(btnClickListener);
            btnArray.add(button);
            // Starting state matches an empty selection: only 全部 is highlighted.
            if (i==0){
                button.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                button.setTextColor(getResources().getColor(R.color.colorWhite));
            }else {
                button.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                button.setTextColor(getResources().getColor(R.color.Text_lightGray));
            }
        }
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input focus and the back key dismisses it.
        popupWindow.setFocusable(true);

    }

    /**
     * Repaints every filter button from the selection: selected ones get a blue background with
     * white text, the rest gray with light gray text.
     */
    private void setBtnStatus() {
        // With an empty selection only the tag 0 button (全部) is highlighted.
        if (shaixuanArray.size()==0){
            for (int i=0;i<btnArray.size();i++){
               TextView button=(TextView)btnArray.get(i);
               if ((Integer)button.getTag()==0){
                   button.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                   button.setTextColor(getResources().getColor(R.color.colorWhite));
               }else {
                   button.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                   button.setTextColor(getResources().getColor(R.color.Text_lightGray));
               }
            }
        }else {
            // With a selection 全部 is grayed out, since it is never added to shaixuanArray, and 确定
            // is grayed out too.
            for (int i=0;i<btnArray.size();i++){
                TextView button=(TextView)btnArray.get(i);
                if (shaixuanArray.contains(button)){
                    button.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                    button.setTextColor(getResources().getColor(R.color.colorWhite));
                }else {
                    button.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                    button.setTextColor(getResources().getColor(R.color.Text_lightGray));
                }
            }
        }
    }
    //获取站点详情
    public void netRequestForStationDetail(final String stationId, String url) {
        // Posts the single field station_id to the given URL; the reply is handled in the callback
        // below.
        HashMap<String,Object> map=new HashMap<>();
        map.put("station_id",stationId);
        RequestManager.getInstance(this).requestPostByAsyn(url, map,new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map map1= JSON.parseObject(result.toString(), new TypeReference<Map<String,Object>>(){});
                // Only a reply whose error_msg is exactly "success" is shown; its data object
                // fills the detail popup, which then opens under the top bar.
                if ((map1.get("error_msg")).equals("success")){
                    JSONObject jsonObject=(JSONObject)map1.get("data");
                    stationDetailPop.updateUI(jsonObject);
                    stationDetailPop.showAsDropDown(findViewById(R.id.top_view));
                }else {
                    Toast.makeText(MicroRealTimeAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MicroRealTimeAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds a solid rounded-corner shape with a 5 dp radius; used for the filter panel and all
     * filter button states.
     */
    private Drawable getbgDrawable(Integer backGroundColor){
        return ShapeBuilder.create().Solid(backGroundColor)
                .Radius(Tool.dip2px(MicroRealTimeAC.this,5)).build();
    }

    /**
     * Methods here are called from the map page's script through the hello object.
     */
    class JSBridgeRealTime{
        //市详情
        @JavascriptInterface
        public void showCityDetail(String city_code){
            // Opens the city detail screen, passing the page's city code under the extra key
            // city_code.
            Intent intent=new Intent(MicroRealTimeAC.this,RealTimeDetailAC.class);
            intent.putExtra("city_code",city_code);
            startActivity(intent);
            overridePendingTransition(R.anim.push_in,R.anim.push_out);
        }

        //站点详情
        @JavascriptInterface
        public void showStationDetail(String station_id){
           // Fetches this station's details from the station-detail URL and shows them in the
           // popup.
           netRequestForStationDetail(station_id, URLManager.getmicroStationDetailURL());
        }
    }

}
