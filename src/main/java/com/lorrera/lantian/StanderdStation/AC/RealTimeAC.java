/*
 * Shows a web map page in a WebView and drives it from native controls: an area list, a pollutant
 * picker, wind and satellite toggles, and a button to the detail screen. Native taps call
 * functions in the page through loadUrl("javascript:..."). The page calls back through
 * JSBridgeRealTime, registered as "hello", to open a city's detail screen or to fetch a station's
 * details into stationDetailPop. The shared state is areaListArray: initPopupWindow builds the
 * area popup from whatever that array holds when it runs.
 */
package com.lorrera.lantian.StanderdStation.AC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.Common.PollutionSelectPop;
import com.lorrera.lantian.Common.StationDetailPop;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class RealTimeAC extends BaseActivity {

    WebView webView;
    TextView pollutionTypeBtn;
    LinearLayout areaList;
    ImageView fengxiangBtn;
    ImageView weixingBtn;
    ImageView qiehuanBtn;
    LinearLayout popView;
    CommonPop popupWindow;
    TextView areaText;
    /**
     * Rounded white background with a 1dp light-gray stroke. It is set on both top buttons and on
     * the area popup's list container, while the click handlers build fresh drawables with the
     * same look.
     */
    Drawable bgD;

    PollutionSelectPop pollutionSelectPop;
    /**
     * Area objects read by the keys name, lat, lng and level. An area's index in this array is the
     * tag on its popup button.
     */
    JSONArray areaListArray;
    StationDetailPop stationDetailPop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_ac);
        initView();
        // The area popup, pollutionSelectPop and stationDetailPop are all created in
        // initPopupWindow: first here with the still-empty area list, so the pollutant picker and
        // the station popup work at once, and again when this request returns "success".
        initPopupWindow();
        netRequestForAreaList();
    }

    private void initView() {
        areaListArray = new JSONArray();
        ((TextView) findViewById(R.id.textView_title)).setText("实时监测");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeAC.this.finish();
                RealTimeAC.this.overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });
        initWebView();
        pollutionTypeBtn = findViewById(R.id.pollutionTypeBtn);
        pollutionTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pollutionSelectPop.showAsDropDown(findViewById(R.id.top_view));
            }
        });
        bgD = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(RealTimeAC.this, 5f)).Stroke(Tool.dip2px(RealTimeAC.this,1f),getResources().getColor(R.color.Text_lightGray)).build();
        pollutionTypeBtn.setBackground(bgD);
        areaList = findViewById(R.id.areaListBtn);
        areaList.setBackground(bgD);
        areaList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty area list means it has not loaded yet. This click only sends the
                // request again, and the popup appears on a later click once it is rebuilt.
                if (areaListArray.size() == 0){
                    netRequestForAreaList();
                }else {
                    popupWindow.showAsDropDown(findViewById(R.id.top_view));
                }
            }
        });
        areaText = findViewById(R.id.areaListText);
        fengxiangBtn = findViewById(R.id.fengxiangBtn);
        weixingBtn = findViewById(R.id.weixingBtn);
        qiehuanBtn = findViewById(R.id.qiehuanBtn);
        fengxiangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string holds the toggle state. "0" switches wind mode on and sends '1'
                // to the page, and any other value switches it off. getTag() must return non-null,
                // so the view needs a tag before the first tap.
                if (fengxiangBtn.getTag().toString().equals("0")){
                    fengxiangBtn.setTag("1");
                    fengxiangBtn.setImageResource(R.drawable.fengxiang_open);
                    webView.loadUrl("javascript:ad_set_wind_mode('1')");
                }else{
                    fengxiangBtn.setTag("0");
                    fengxiangBtn.setImageResource(R.drawable.fengxiang_close);
                    webView.loadUrl("javascript:ad_set_wind_mode('0')");
                }
            }
        });

        weixingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tag-based toggle as the wind button, sending the map mode to the page.
                if (weixingBtn.getTag().toString().equals("0")){
                    weixingBtn.setTag("1");
                    weixingBtn.setImageResource(R.drawable.weinxing_kai2);
                    webView.loadUrl("javascript:ad_set_map_mode('1')");
                }else{
                    weixingBtn.setTag("0");
                    weixingBtn.setImageResource(R.drawable.weinxing_guan2);
                    webView.loadUrl("javascript:ad_set_map_mode('0')");
                }
            }
        });
        qiehuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealTimeAC.this,RealTimeDetailAC.class);
                // Passes the city code stored under CURRENT_CITYCODE, using the same extra key
                // that showCityDetail fills from the page.
                intent.putExtra("city_code",Tool.getPreferencesWithKey("CURRENT_CITYCODE"));
                startActivity(intent);
                RealTimeAC.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });
    }

    private void initWebView(){
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The map page address comes from preferences under MAP_URL.
        webView.loadUrl(Tool.getPreferencesWithKey("MAP_URL"));
        // This client replaces the one set above. Any navigation the page tries reloads the
        // MAP_URL page, so the WebView stays on the map.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(Tool.getPreferencesWithKey("MAP_URL"));
                return true;
            }
        });
        // Page scripts reach the @JavascriptInterface methods of JSBridgeRealTime through the
        // global name "hello".
        webView.addJavascriptInterface(new JSBridgeRealTime(),"hello");
    }

    private void netRequestForAreaList(){
        Map<String,Object> param = new HashMap<String, Object>();
        // Posts empty parameters to the region list address. Nothing is shown to the user when it
        // fails.
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getmarkRegionListURL(), param, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String,Object> resultMap = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                // The reply must contain error_msg. Any value other than "success", or a failed
                // request, leaves the area list empty.
                if(resultMap.get("error_msg").equals("success")) {
                    // The cast assumes "data" is a JSON array of area objects.
                    areaListArray = (JSONArray) resultMap.get("data");
                        initPopupWindow();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
    /**
     * Every call builds a new popupWindow, pollutionSelectPop and stationDetailPop, replacing the
     * ones from any earlier call.
     */
    private void initPopupWindow(){
        popView = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(params);
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The popup covers the whole screen with a transparent backdrop, so a tap outside the area
        // list dismisses it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View.OnClickListener areaOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the area's index, set when its button was built below.
                JSONObject data = (JSONObject) areaListArray.get((Integer) v.getTag());
                // Builds one comma-joined argument: lat 30.1, lng 120.2 and level 10 give
                // javascript:ad_map_location('30.1,120.2,10').
                String jsFunctionStr = "javascript:ad_map_location('"+data.get("lat").toString()+","+data.get("lng").toString()+","+data.get("level").toString()+"')";
                // Only when the call equals this fixed string is the map first moved to another
                // fixed location, with the chosen one sent 500 ms later. Every other area is sent
                // at once.
                if ("javascript:ad_map_location('34.277799897830626,108.95309827919623,3')".equals(jsFunctionStr)){
                    webView.loadUrl("javascript:ad_map_location('39.93,116.4,7')");
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            webView.loadUrl(jsFunctionStr);//先定位到北京，延时后再定位到所选区域
                        }
                    },500);
                }else {
                    webView.loadUrl(jsFunctionStr);
                }

                // Shows the chosen area's name on the area button.
                areaText.setText(data.get("name").toString());
                GradientDrawable bgD = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(RealTimeAC.this, 5f)).Stroke(Tool.dip2px(RealTimeAC.this,1f),getResources().getColor(R.color.Text_lightGray)).build();
                areaList.setBackground(bgD);
                popupWindow.dismiss();
            }
        };
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list sits at the bottom of the popup with 30dp of left margin and 80dp of bottom
        // margin.
        linParams.setMargins(Tool.dip2px(this,30),0,0,Tool.dip2px(this,80));
        linParams.gravity = Gravity.BOTTOM;
        linearLayout.setLayoutParams(linParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(bgD);
        popView.addView(linearLayout);
        JSONArray buttonArray = new JSONArray();
        // Adds one centered 70x20dp text button per area. An empty array leaves the container
        // empty.
        for (int i = 0;i<areaListArray.size();i++){
            JSONObject areDic = (JSONObject) areaListArray.get(i);
            TextView button = new TextView(this);
            LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(Tool.dip2px(this,70),Tool.dip2px(this,20));
            linParams1.setMargins(Tool.dip2px(this,5),Tool.dip2px(this,5),Tool.dip2px(this,5),Tool.dip2px(this,5));

            button.setText(areDic.get("name").toString());
            button.setLayoutParams(linParams1);
            button.setTextColor(getResources().getColor(R.color.Main_blue));
            button.setTextSize(15);
            button.setTag(i);
            linearLayout.addView(button);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(areaOnClickListener);
            buttonArray.add(button);
        }
        popupWindow = new CommonPop(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        // The picker's id indexes this array, so ids outside 0 to 6 would throw
        // ArrayIndexOutOfBoundsException.
        final String btnLis[] = {"aqi","pm25","pm10","so2","no2","o3","co"};
        pollutionSelectPop = new PollutionSelectPop(this);
        pollutionSelectPop.returnTagListener = new PollutionSelectPop.ReturnTagListener() {
            @Override
            public void getReturnTag(Integer id) {
                // "aqi" and "co" pass 10dp as the second size to getAttributeText, and the other
                // pollutants pass 8dp.
                if (btnLis[id].equals("aqi")||btnLis[id].equals("co")){
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(RealTimeAC.this,10),Tool.dip2px(RealTimeAC.this,10),btnLis[id]));
                }else{
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(RealTimeAC.this,10),Tool.dip2px(RealTimeAC.this,8),btnLis[id]));
                }

                GradientDrawable bgD = ShapeBuilder.create().Solid(getResources().getColor(R.color.colorWhite)).Radius(Tool.dip2px(RealTimeAC.this, 5f)).Stroke(Tool.dip2px(RealTimeAC.this,1f),getResources().getColor(R.color.Text_lightGray)).build();
                pollutionTypeBtn.setBackground(bgD);

                // The id sent to the page is chosen from the button's displayed text, not only
                // from the picker's index. "PM2.5" sends 2, "PM10" sends 1, "CO" sends 5 and "O3"
                // sends 6, and any other text sends the picker id itself. For example, if picking
                // "co" (id 6) makes the text read "CO", the page receives 5.
                Integer typeId = pollutionTypeBtn.getText().toString().equals("PM2.5")?2:id;
                typeId = pollutionTypeBtn.getText().toString().equals("PM10")?1:typeId;
                typeId = pollutionTypeBtn.getText().toString().equals("CO")?5:typeId;
                typeId = pollutionTypeBtn.getText().toString().equals("O3")?6:typeId;

                webView.loadUrl("javascript:ad_choose_pullution_type('"+typeId+"')");
            }
        };

        stationDetailPop = new StationDetailPop(this,this);
    }




    /**
     * Posts station_id to the given address. On "success" it fills stationDetailPop with "data"
     * and shows it under top_view. Any other reply, or a failed request, shows a short toast
     * instead.
     */
    public void netRequestForStationDetail(String stationCode,String url){
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("station_id",stationCode);
        RequestManager.getInstance(this).requestPostByAsyn(url, param, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String,Object> resultMap = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                if(resultMap.get("error_msg").equals("success")) {
                    JSONObject data = (JSONObject) resultMap.get("data");
                    stationDetailPop.updateUI(data);
                    stationDetailPop.showAsDropDown(findViewById(R.id.top_view));
                }else{
                    Toast.makeText(RealTimeAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(RealTimeAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Methods the map page calls through the "hello" object. Android runs them on a WebView
     * background thread, not the UI thread.
     */
    class JSBridgeRealTime{
        @JavascriptInterface
        public void showCityDetail(String defaultID){
            // Opens the detail screen with the city code the page supplies.
            Intent intent = new Intent(RealTimeAC.this,RealTimeDetailAC.class);
            intent.putExtra("city_code",defaultID);
            startActivity(intent);
            RealTimeAC.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
        }
        @JavascriptInterface
        public void showStationDetail(String stationCode){
            // Station details always come from the station detail address in URLManager.
            netRequestForStationDetail(stationCode,URLManager.getmarkStationDetailURL());
        }
    }
}
