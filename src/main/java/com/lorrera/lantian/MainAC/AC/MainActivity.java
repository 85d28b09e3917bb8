/*
 * Home screen. It first logs in again with the stored USERNAME and USERPSD to refresh the token
 * and map URLs. Only after that succeeds does it load the current city's data and the selectable
 * city list. The city data fills the HomePollutionGuide and HomeGeneral views, and pull-to-refresh
 * repeats that same request. cityCode starts empty and changes only when AuthCityListSelectAC
 * returns an entry, after which the data is requested again for that city. A failed re-login sends
 * the user to LoginAC.
 */
package com.lorrera.lantian.MainAC.AC;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MainAC.View.HomeCounter;
import com.lorrera.lantian.MainAC.View.HomeGeneral;
import com.lorrera.lantian.MainAC.View.HomePollutionGuide;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity{

    SwipeRefreshLayout refreshLayout;
    private HomeCounter countView;
    /**
     * Starts empty and is replaced by the city-list response. Opening the picker before that
     * response arrives shows an empty list.
     */
    private JSONArray cityArray;
    /**
     * Sent as-is in city_code, so the first load and every refresh before a pick use the empty
     * string.
     */
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cityArray = new JSONArray();
        // The request is started before the views below are looked up. It touches refreshLayout
        // and the content views only inside its callbacks.
        netRequestForLogin();

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshView);
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        // The refresh spinner settles at half the screen height, using the SCREEN_H value that
        // comes from BaseActivity.
        refreshLayout.setProgressViewEndTarget(false,SCREEN_H/2);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.this.netRequest();
            }
        });
        countView = (HomeCounter)findViewById(R.id.count_view);
        // countView is sized to the full screen and shifted left by its own width, so it sits
        // entirely off-screen until showSelf. For example, a SCREEN_W of 1080 gives a left margin
        // of -1080.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SCREEN_W,SCREEN_H);
        layoutParams.setMargins(-SCREEN_W,0,0,0);
        countView.setLayoutParams(layoutParams);

        findViewById(R.id.selider_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countView.showSelf();
            }
        });

        findViewById(R.id.cityName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,AuthCityListSelectAC.class);
                // The current cityArray is passed as a Serializable extra. Request code 1000 ties
                // the answer to onActivityResult.
                intent.putExtra("cityArray",cityArray);
                startActivityForResult(intent,1000);
                MainActivity.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        // The loading view stays until netRequest finishes either way or the re-login request
        // fails.
        LodingView.shared().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 在需要监听的按键处设置
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the same account, pwd and type keys as LoginAC, but on success stores only the token
     * and the two map URLs. It then starts the city-data request and the city-list request one
     * after the other, and neither waits for the other.
     */
    private void netRequestForLogin(){
        HashMap map = new HashMap();
        map.put("account", Tool.getPreferencesWithKey("USERNAME"));
        map.put("pwd",Tool.getPreferencesWithKey("USERPSD"));
        map.put("type","1");

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getLogin(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map netMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if (netMap.get("error_msg").equals("success")){
                    JSONObject jsonObject = (JSONObject)netMap.get("data");
                    Tool.setPreferencesWithKeyValue("USERTOKEN",jsonObject.get("user_token").toString());
                    Tool.setPreferencesWithKeyValue("MAP_URL",jsonObject.get("map_url").toString());
                    Tool.setPreferencesWithKeyValue("STATION_MAP_URL",jsonObject.get("station_map_url").toString());

                    netRequest();
                    netRequestForcityList();

                }else {
                    // A rejected stored login shows a toast and opens LoginAC. LoginAC's onCreate
                    // also finishes MainActivity through APPACManager.
                    Toast.makeText(MainActivity.this, "登录信息过期，请重新登录" , Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this,LoginAC.class);
                    startActivity(intent);
                    MainActivity.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
                    MainActivity.this.finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(MainActivity.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void netRequest(){
        HashMap map = new HashMap();
        // Posts the city code the user picked last, or the empty string if no city has been picked
        // yet.
        map.put("city_code", cityCode);
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getCurrentCityInfoURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map netMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if (netMap.get("error_msg").equals("success")){
                    // The same data object is handed to both home views, so they always show the
                    // same response.
                    LodingView.shared().dismiss();
                    ((HomePollutionGuide)MainActivity.this.findViewById(R.id.pollution_guidview)).setData((JSONObject)netMap.get("data"));
                    ((HomeGeneral)MainActivity.this.findViewById(R.id.general_view)).setData((JSONObject)netMap.get("data"));

                    // The spinner is stopped on success, on an error_msg other than "success" and
                    // on failure. That holds whether the call came from a pull or from code.
                    refreshLayout.setRefreshing(false);
                }else {
                    LodingView.shared().dismiss();
                    refreshLayout.setRefreshing(false);
                    
                    Toast.makeText(MainActivity.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                refreshLayout.setRefreshing(false);
                Toast.makeText(MainActivity.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void netRequestForcityList(){
        HashMap map = new HashMap();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getCityListURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map netMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if (netMap.get("error_msg").equals("success")){
                    // Only a successful response replaces the list. On any error the previous
                    // cityArray, possibly still empty, is kept.
                    cityArray = (JSONArray)netMap.get("data");
                }else {

                    Toast.makeText(MainActivity.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MainActivity.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match: 1000 is sent when the city name is tapped, and 1001 is set by the
        // picker only when a row is tapped. Leaving the picker with its back button therefore
        // reloads nothing.
        if (requestCode == 1000 && resultCode == 1001){
            Log.e("网格化App",  "onActivityResult: " + data.getSerializableExtra("result").toString());
            // The city_code of the returned entry becomes the new cityCode. netRequest then
            // reloads the data, and later pull-to-refresh calls keep using this code.
            cityCode = ((HashMap) data.getSerializableExtra("result")).get("city_code").toString();
            netRequest();
        }
    }
}
