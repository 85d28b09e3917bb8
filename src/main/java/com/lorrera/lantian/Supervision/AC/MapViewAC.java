/*
 * Shows a supervision map: on start and on every search submit it posts the current search text to
 * five requests (summary counts with sign state, grid ranges, monitoring stations, and alarms of
 * type 1 and type 2) and parses each reply into fields of the activity. Each kind of data is drawn
 * through its own OverlayManager field by a matching add method, which removes the previous
 * overlay and builds a new one only for a non-empty list. Toolbar image buttons keep an on/off
 * flag as the string tag "0" or "1" and pass either the stored list or null to those methods. The
 * pollutant picker rewrites each station's shown value from its stored readings and redraws the
 * stations. The sign button posts a sign-in or sign-out chosen by the sign status from the last
 * summary reply.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.Common.PollutionSelectPop;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.Map.GridPoiOverlay;
import com.lorrera.lantian.Supervision.Map.MapAlarmInfo;
import com.lorrera.lantian.Supervision.Map.OverlayManager;
import com.lorrera.lantian.Supervision.Map.RealAlarmPoiOverlay;
import com.lorrera.lantian.Supervision.Map.RealTimeStationItemInfo;
import com.lorrera.lantian.Supervision.Map.StationPoiOverlay;
import com.lorrera.lantian.Supervision.Map.TotalAlarmPoiOverlay;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup order in onCreate matters: the search view must exist before any request runs, because
 * every request reads its query text. The text views must be bound before replies arrive, because
 * the callbacks write into them.
 */
public class MapViewAC extends BaseActivity {
    MapView mMapView;
    BaiduMap mBaiduMap;
    PollutionSelectPop pollutionSelectPop;
    SearchView searchView;
    TextView signBtn;//签到

    TextView gaojingText1;//告警
    TextView gaojingText2;//告警
    TextView gaojingText3;//告警
    TextView timeText;//数据时间

    ImageView shishigaojingbtn;
    ImageView weixingdituBtn;
    ImageView gaojingwnaggeBtn;
    ImageView leijigaojingBtn;

    TextView pollutionTypeBtn;

    /**
     * One overlay per layer, kept so the next redraw of the same layer can remove it first; each
     * stays null until that layer is first drawn with data.
     */
    private OverlayManager mGridPoiOverlay;
    private OverlayManager mPollutantOverlayManager;
    private OverlayManager mRealTimeOverlayManager;
    private OverlayManager mTotalOverlayManager;

    /**
     * Latest parsed server data per layer. Replies replace these lists in place with clear and
     * addAll, so the button handlers always read the newest data.
     */
    private ArrayList<MapGridRangeInfo> mGriddatas = new ArrayList<MapGridRangeInfo>();
    private ArrayList<MapAlarmInfo> mRealTimeList = new ArrayList<MapAlarmInfo>();
    private ArrayList<MapAlarmInfo> mTotalList = new ArrayList<MapAlarmInfo>();
    private ArrayList<RealTimeStationItemInfo> mPullutantdatas = new ArrayList<RealTimeStationItemInfo>();


    /**
     * Null until the first successful summary reply, and the sign button does nothing while it is
     * null. 0 shows the sign-in label, 1 the sign-out label, and any other value the finished
     * label.
     */
    Integer signStatus;//签到状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search view is set up before the first requests, since each request reads its query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view_ac);
        initMapView();
        initSearchView();
        initView();
        netRequestForMapInfo();
        netRequestForGridInfo();
        netRequestForMarkStation();


        netRequestForRealAlarm(1);
        netRequestForRealAlarm(2);
    }

    private void initSearchView() {
        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint("站点名称或编号");
        // Looks up the framework's internal text field of the SearchView by resource name, so that
        // its hint colour can be changed.
        int textViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(textViewId);
        textView.setHintTextColor(getResources().getColor(R.color.Text_lightGray));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // After a submit the keyboard is hidden and focus dropped, then all five requests
                // are sent again with the submitted text as their search parameter.
                if (searchView != null) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();
                }
                netRequestForMapInfo();
                netRequestForGridInfo();
                netRequestForMarkStation();
                netRequestForRealAlarm(1);
                netRequestForRealAlarm(2);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // nothing is re-fetched while typing.
                return false;
            }
        });
        // Expands the search field but drops focus, so the screen opens without the field taking
        // input focus.
        searchView.setIconified(false);
        searchView.clearFocus();
    }

    private void initView() {

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });

        //选择污染物
        pollutionTypeBtn = findViewById(R.id.pollutionTypeBtn);
        pollutionTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built by initPopupWindow further down in this method, before the
                // user can click the button.
                pollutionSelectPop.showAsDropDown(findViewById(R.id.top_view));
            }
        });

        // Rounded white box with a one-dp light grey stroke. The picker callback builds the same
        // shape again after changing the text.
        GradientDrawable shape = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorWhite))
                .Radius(Tool.dip2px(MapViewAC.this, 5))
                .Stroke(Tool.dip2px(MapViewAC.this, 1), getResources().getColor(R.color.Text_lightGray))
                .build();
        pollutionTypeBtn.setBackground(shape);

        initPopupWindow();

        //签到
        signBtn = findViewById(R.id.signBtn);
        timeText = findViewById(R.id.timeText);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netRequestForSign();
            }
        });

        //告警信息
        gaojingText1 = findViewById(R.id.weifankui);
        gaojingText2 = findViewById(R.id.yiwanjie);
        gaojingText3 = findViewById(R.id.daigenjin);

        shishigaojingbtn = findViewById(R.id.shishigaojingBtn);
        shishigaojingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no real-time alarms the button neither toggles nor changes the map; it only
                // shows a toast, even if the layer is currently on.
                if (mRealTimeList.size() == 0){
                    Toast.makeText(MapViewAC.this,"暂无实时告警数据！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The tag must already be set before the first click, since getTag().toString() is
                // called on it. "0" means off: turning on draws the stored list, and turning off
                // passes null, which only removes the overlay.
                if (shishigaojingbtn.getTag().toString().equals("0")) {
                    shishigaojingbtn.setTag("1");
                    shishigaojingbtn.setImageResource(R.drawable.btn_real_time_pressed);

                    addRealTimeAlarmMarker(mRealTimeList);

                } else {
                    shishigaojingbtn.setTag("0");
                    shishigaojingbtn.setImageResource(R.drawable.btn_real_time_normal);
                    addRealTimeAlarmMarker(null);
                }

            }
        });

        leijigaojingBtn = findViewById(R.id.leijigaojingBtn);
        leijigaojingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle pattern as the real-time alarm button, for the cumulative alarm list
                // and its overlay.
                if (mTotalList.size() == 0){
                    Toast.makeText(MapViewAC.this,"暂无累计告警数据！",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (leijigaojingBtn.getTag().toString().equals("0")) {
                    leijigaojingBtn.setTag("1");
                    leijigaojingBtn.setImageResource(R.drawable.jinggao_kai);

                    addTotalAlarmMarker(mTotalList);
                } else {
                    leijigaojingBtn.setTag("0");
                    leijigaojingBtn.setImageResource(R.drawable.jinggao_guan);
                    addTotalAlarmMarker(null);
                }
            }
        });

        gaojingwnaggeBtn = findViewById(R.id.yujingwanggeBtn);
        gaojingwnaggeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on always draws; with an empty list addGridOverlay only clears the old
                // overlay. Turning off while the list is empty leaves the tag at "1" and the map
                // unchanged.
                if (gaojingwnaggeBtn.getTag().toString().equals("0")) {

                    gaojingwnaggeBtn.setTag("1");
                    gaojingwnaggeBtn.setImageResource(R.drawable.btn_grid_pressed);


                    addGridOverlay(mGriddatas);

                } else {
                    //没有数据时直接返回
                    if (mGriddatas.size() == 0) {
                        return;
                    }
                    gaojingwnaggeBtn.setTag("0");
                    gaojingwnaggeBtn.setImageResource(R.drawable.btn_grid_normal);

                    addGridOverlay(null);
                }
            }
        });

        weixingdituBtn = findViewById(R.id.weixingBtn);
        weixingdituBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the base map between satellite and normal tiles; no overlay is touched.
                if (weixingdituBtn.getTag().toString().equals("0")) {
                    weixingdituBtn.setTag("1");
                    weixingdituBtn.setImageResource(R.drawable.weinxing_kai2);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    weixingdituBtn.setTag("0");
                    weixingdituBtn.setImageResource(R.drawable.weinxing_guan2);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
            }
        });

    }

    private void initMapView() {
        mMapView = findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Stored coordinates come from preferences as strings and are parsed here. Lat first, then
        // lon, in the LatLng built below.
        Double lat = Double.valueOf(Tool.getPreferencesWithKey("LAT"));
        Double lon = Double.valueOf(Tool.getPreferencesWithKey("LON"));

        if (mBaiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            // If either stored coordinate is exactly 0.0, no target is set and the map keeps its
            // default centre, though the zoom of 11 still applies.
            if (0.0 != lat && 0.0 != lon){
                builder.target(new LatLng(lat,lon));
            }

            //设置缩放比例
            builder.zoom(11f);

            //给地图设置状态
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    //准备污染物选择Popwindow
    private void initPopupWindow() {
        // Index order must match the order of items in PollutionSelectPop, because the callback
        // looks up btnLis[tag]; for example tag 1 selects "pm25".
        final String[] btnLis = {
                "aqi",
                "pm25",
                "pm10",
                "so2",
                "no2",
                "o3",
                "co"
        };

        pollutionSelectPop = new PollutionSelectPop(this);
        pollutionSelectPop.returnTagListener = new PollutionSelectPop.ReturnTagListener() {
            @Override
            public void getReturnTag(Integer tag) {
                // aqi and co are rendered with 10 dp for both size arguments; the other pollutants
                // use 8 dp for the second one.
                if (btnLis[tag].equals("aqi") || btnLis[tag].equals("co")) {
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(MapViewAC.this, 10),
                            Tool.dip2px(MapViewAC.this, 10), btnLis[tag]));
                } else {
                    pollutionTypeBtn.setText(Tool.getAttributeText(Tool.dip2px(MapViewAC.this, 10),
                            Tool.dip2px(MapViewAC.this, 8), btnLis[tag]));
                }


                GradientDrawable shape = ShapeBuilder.create()
                        .Solid(getResources().getColor(R.color.colorWhite))
                        .Radius(Tool.dip2px(MapViewAC.this, 5))
                        .Stroke(Tool.dip2px(MapViewAC.this, 1), getResources().getColor(R.color.Text_lightGray))
                        .build();
                pollutionTypeBtn.setBackground(shape);


                // Each branch matches only when the button's rendered text equals that label
                // exactly, for example "PM2.5" for the pm25 entry. If no label matches, every
                // station keeps its previous value and pollutant_type.
                for (int i = 0; i < mPullutantdatas.size(); i++) {

                    //标题
                    if (pollutionTypeBtn.getText().toString().equals("AQI")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).aqi;
                        mPullutantdatas.get(i).pollutant_type = "aqi";
                    }else  if (pollutionTypeBtn.getText().toString().equals("PM2.5")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).pm25;
                        mPullutantdatas.get(i).pollutant_type = "pm25";
                    }else  if (pollutionTypeBtn.getText().toString().equals("PM10")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).pm10;
                        mPullutantdatas.get(i).pollutant_type = "pm10";
                    }else  if (pollutionTypeBtn.getText().toString().equals("SO2")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).so2;
                        mPullutantdatas.get(i).pollutant_type = "so2";
                    }else  if (pollutionTypeBtn.getText().toString().equals("NO2")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).no2;
                        mPullutantdatas.get(i).pollutant_type = "no2";
                    }else  if (pollutionTypeBtn.getText().toString().equals("CO")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).co;
                        mPullutantdatas.get(i).pollutant_type = "co";
                    } else  if (pollutionTypeBtn.getText().toString().equals("O3")) {
                        mPullutantdatas.get(i).value = mPullutantdatas.get(i).o3;
                        mPullutantdatas.get(i).pollutant_type = "o3";
                    }

                }

                // Redraws all station markers from the updated values. With an empty list this
                // only removes the old markers.
                addStationMarker(mPullutantdatas);
                pollutionSelectPop.dismiss();
            }
        };

    }

    private void netRequestForMapInfo() {

        HashMap<String, Object> params = new HashMap<>();
        // The current query is sent as is, including an empty string when nothing was searched.
        params.put("search", searchView.getQuery().toString());

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getMapInfoURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {

                Map<String, Object> resultDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });

                // Only the exact error_msg "success" is treated as a good reply; anything else
                // dismisses the loading view and shows the unstable-network toast.
                String status = resultDic.get("error_msg").toString();

                if (status.equals("success")) {

                    JSONObject infoDic = (JSONObject) resultDic.get("data");
                    // The three labels show, in order, the counts for not fed back, awaiting
                    // follow-up and finished.
                    gaojingText1.setText("未反馈：" + infoDic.get("status_none_count").toString() + "个");
                    gaojingText2.setText("待跟进：" + infoDic.get("status_follow_count").toString() + "个");
                    gaojingText3.setText("已完结：" + infoDic.get("status_end_count").toString() + "个");

                    timeText.setText("数据时间：" + infoDic.get("gmt_time").toString());

                    // Stores the status the sign button relies on; parseInt requires the server to
                    // send sign_status as an integer, or it throws.
                    signStatus = Integer.parseInt(infoDic.get("sign_status").toString());
                    if (signStatus == 0) {
                        signBtn.setText("签到");
                    } else if (signStatus == 1) {
                        signBtn.setText("签退");
                    } else {
                        signBtn.setText("签退成功");
                    }

                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void netRequestForSign() {
        // No request is sent before the status is known, or once it is 2.
        if (signStatus == null) {
            return;
        }
        if (signStatus == 2) {
            return;
        }

        // Status 0 posts a sign-in (isUp false) with the stored longitude and latitude strings.
        // Status 1 posts a sign-out (isUp true) with empty params.
        boolean isUp = true;
        HashMap<String, Object> params = new HashMap<>();
        if (signStatus == 0) {
            isUp = false;
            params.put("lng", Tool.getPreferencesWithKey("LON"));
            params.put("lat", Tool.getPreferencesWithKey("LAT"));
        }

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.girdSignURL(isUp), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> resultDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });

                String status = resultDic.get("error_msg").toString();

                if (status.equals("success")) {
                    // After a successful sign, the summary is fetched again, which refreshes
                    // signStatus and the button label.
                    netRequestForMapInfo();
                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //网格风险颜色信息
    private void netRequestForGridInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", searchView.getQuery().toString());

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getMapGridListURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {

                Map<String, Object> resultDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                String status = resultDic.get("error_msg").toString();

                if (status.equals("success")) {

                    // Old grid data is dropped only after a success reply, so a failed request
                    // leaves the previous grids in place.
                    mGriddatas.clear();

                    List<MapGridRangeInfo> mRiskLevelList = new ArrayList<MapGridRangeInfo>();
                    MapGridRangeInfo riskLevelInfo;

                    JSONArray array = (JSONArray) resultDic.get("data");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject infoDic = (JSONObject) array.get(i);
                        riskLevelInfo = new MapGridRangeInfo();

                        riskLevelInfo.color = infoDic.get("color").toString();
                        riskLevelInfo.grid_alias = infoDic.get("grid_alias").toString();
                        // Each grid record gives one point from its lat and lng, plus a range
                        // array whose lat/lng entries become the polygon points in lls, in server
                        // order.
                        riskLevelInfo.latLng = new LatLng(Double.valueOf(infoDic.get("lat").toString()), Double.valueOf(infoDic.get("lng").toString()));
                        JSONArray array1 = (JSONArray) infoDic.get("range");

                        List<LatLng> lls = new ArrayList<>();
                        for (int j = 0; j < array1.size(); j++) {
                            JSONObject infoDic1 = (JSONObject) array1.get(j);
                            //配置网格点
                            lls.add(new LatLng(Double.valueOf(infoDic1.get("lat").toString()), Double.valueOf(infoDic1.get("lng").toString())));
                        }
                        riskLevelInfo.lls = lls;
                        mRiskLevelList.add(riskLevelInfo);
                    }


                    // mRiskLevelList is never null here; an empty data array just leaves
                    // mGriddatas empty.
                    if (mRiskLevelList != null && mRiskLevelList.size() > 0) {
                        mGriddatas.addAll(mRiskLevelList);
                    }

                    // The redraw follows the grid button's current state, so a refresh while the
                    // layer is off only clears it.
                    if (gaojingwnaggeBtn.getTag().toString().equals("1")) {

                        addGridOverlay(mGriddatas);
                    } else {
                        addGridOverlay(null);
                    }

                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //请求监测站点
    private void netRequestForMarkStation() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", searchView.getQuery().toString());

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getMapPollutantListURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> resultDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                String status = resultDic.get("error_msg").toString();

                if (status.equals("success")) {
                    // The station list is cleared and refilled in place, and the picker loop later
                    // reads this same list.
                    mPullutantdatas.clear();

                    JSONArray array = (JSONArray) resultDic.get("data");
                    List<RealTimeStationItemInfo> addFunctionInfos = new ArrayList<RealTimeStationItemInfo>();
                    RealTimeStationItemInfo mapFunctionInfo;
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        mapFunctionInfo = new RealTimeStationItemInfo();

                        // station_name is set to the constant "name" rather than to a field of the
                        // reply.
                        mapFunctionInfo.station_id = obj.getString("station_id");
                        mapFunctionInfo.station_name = "name";
                        mapFunctionInfo.station_type = obj.getIntValue("station_type");
                        // value starts as the AQI reading, stored as a float. The pollutant picker
                        // later overwrites it from the reading fields below.
                        mapFunctionInfo.value = obj.getFloatValue("aqi");
                        mapFunctionInfo.latitude = obj.getFloatValue("lat");
                        mapFunctionInfo.longitude = obj.getFloatValue("lng");
                        mapFunctionInfo.pollutant_type = obj.getString("primary_pollutant");

                        // All readings are stored as ints except co, which is a float. Missing
                        // keys read as 0 through the get...Value accessors.
                        mapFunctionInfo.aqi = obj.getIntValue("aqi");
                        mapFunctionInfo.pm25 = obj.getIntValue("pm25");
                        mapFunctionInfo.pm10 = obj.getIntValue("pm10");
                        mapFunctionInfo.so2 = obj.getIntValue("so2");
                        mapFunctionInfo.no2 = obj.getIntValue("no2");
                        mapFunctionInfo.o3 = obj.getIntValue("o3");
                        mapFunctionInfo.co = obj.getFloatValue("co");

                        addFunctionInfos.add(mapFunctionInfo);
                    }

                    // With an empty result, addStationMarker only clears the old markers.
                    mPullutantdatas.addAll(addFunctionInfos);
                    addStationMarker(mPullutantdatas);
                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //告警面板实时告警：现场告警1、累计告警2
    private void netRequestForRealAlarm(Integer alarmType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", searchView.getQuery().toString());
        // alarmType 1 fills mRealTimeList and 2 fills mTotalList. Any other value still sends the
        // request but stores nothing on success.
        params.put("alarm_type", alarmType);

        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getMapAlarmListURL(), params, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> resultDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                String status = resultDic.get("error_msg").toString();

                if (status.equals("success")) {
                    // alarmType is an Integer, so == 1 compares the unboxed value.
                    if (alarmType == 1) {
                        mRealTimeList.clear();
                        JSONArray array = (JSONArray) resultDic.get("data");

                        List<MapAlarmInfo> addFunctionInfos = new ArrayList<MapAlarmInfo>();
                        MapAlarmInfo mapFunctionInfo;
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            mapFunctionInfo = new MapAlarmInfo();

                            mapFunctionInfo.feedback_status = obj.getIntValue("feedback_status");
                            mapFunctionInfo.id = obj.getString("_id");
                            mapFunctionInfo.lat = obj.getFloatValue("lat");
                            mapFunctionInfo.lng = obj.getFloatValue("lng");
                            // Both id and station_id take the record's _id.
                            mapFunctionInfo.station_id = obj.getString("_id");

                            addFunctionInfos.add(mapFunctionInfo);
                        }

                        if (addFunctionInfos != null && addFunctionInfos.size() > 0) {
                            mRealTimeList.addAll(addFunctionInfos);

                        }


                        // After new data arrives, the real-time layer is removed from the map
                        // whatever its button shows. The new list appears only on a later click
                        // that turns the layer on.
                        addRealTimeAlarmMarker(null);
                    }

                    if (alarmType == 2) {
                        mTotalList.clear();
                        JSONArray array = (JSONArray) resultDic.get("data");

                        List<MapAlarmInfo> addFunctionInfos = new ArrayList<MapAlarmInfo>();
                        MapAlarmInfo mapFunctionInfo;
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            mapFunctionInfo = new MapAlarmInfo();

                            mapFunctionInfo.feedback_status = obj.getIntValue("feedback_status");
                            mapFunctionInfo.id = obj.getString("_id");
                            mapFunctionInfo.lat = obj.getFloatValue("lat");
                            mapFunctionInfo.lng = obj.getFloatValue("lng");
                            mapFunctionInfo.station_id = obj.getString("_id");

                            addFunctionInfos.add(mapFunctionInfo);
                        }

                        if (addFunctionInfos != null && addFunctionInfos.size() > 0) {
                            mTotalList.addAll(addFunctionInfos);

                        }


                        // Same as the real-time branch: the cumulative overlay is removed and the
                        // new list is drawn only when the button is turned on.
                        addTotalAlarmMarker(null);
                    }

                } else {
                    LodingView.shared().dismiss();
                    Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(MapViewAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //add makers
    private void addGridOverlay(ArrayList<MapGridRangeInfo> datas) {

        // Shared pattern of the four add methods: return if there is no map, remove the layer's
        // previous overlay, then, only for a non-null, non-empty list, build a new overlay and add
        // it to the map.
        if (mBaiduMap == null) {
            return;
        }

        if (mGridPoiOverlay != null) {
            mGridPoiOverlay.removeFromMap();

        }
        // Null or empty input leaves the layer with no overlay on the map; the old manager object
        // stays in the field and is removed again on the next call.
        if (datas == null || datas.size() <= 0) {
            return;
        } else {
            mGridPoiOverlay = new GridPoiOverlay(mBaiduMap);
            ((GridPoiOverlay) mGridPoiOverlay).setData(datas);
            mGridPoiOverlay.addToMap();
        }
    }

    private void addStationMarker(ArrayList<RealTimeStationItemInfo> datas) {

        if (mBaiduMap == null) {
            return;
        }

        if (mPollutantOverlayManager != null) {
            mPollutantOverlayManager.removeFromMap();
        }
        if (datas == null || datas.size() <= 0) {

        } else {
            // Each call creates a new overlay object, with 2 passed as the limit argument. The
            // list is handed over by reference, so it is the same list the picker later mutates.
            mPollutantOverlayManager = new StationPoiOverlayOv(mBaiduMap, 2);
            ((StationPoiOverlayOv) mPollutantOverlayManager).setData(datas);
            // The newest station overlay is set as the map's marker click listener; the alarm add
            // methods set their own overlays the same way.
            mBaiduMap.setOnMarkerClickListener(mPollutantOverlayManager);
            mPollutantOverlayManager.addToMap();
        }
    }

    private void addRealTimeAlarmMarker(ArrayList<MapAlarmInfo> datas) {

        if (mBaiduMap == null) {
            return;
        }

        if (mRealTimeOverlayManager != null) {
            mRealTimeOverlayManager.removeFromMap();
        }
        // Same steps as addStationMarker, for the real-time alarm layer.
        if (datas == null || datas.size() <= 0) {
            return;
        } else {
            mRealTimeOverlayManager = new RealAlarmPoiOverlayOv(mBaiduMap);
            ((RealAlarmPoiOverlayOv) mRealTimeOverlayManager).setData(datas);
            mBaiduMap.setOnMarkerClickListener(mRealTimeOverlayManager);
            mRealTimeOverlayManager.addToMap();
        }
    }

    private void addTotalAlarmMarker(ArrayList<MapAlarmInfo> datas) {

        if (mBaiduMap == null) {
            return;
        }

        if (mTotalOverlayManager != null) {
            mTotalOverlayManager.removeFromMap();
        }
        // Same steps as addStationMarker, for the cumulative alarm layer.
        if (datas == null || datas.size() <= 0) {
            return;
        } else {
            mTotalOverlayManager = new TotalAlarmPoiOverlayOv(mBaiduMap);
            ((TotalAlarmPoiOverlayOv) mTotalOverlayManager).setData(datas);
            mBaiduMap.setOnMarkerClickListener(mTotalOverlayManager);
            mTotalOverlayManager.addToMap();
        }
    }

    //网格信息
    public class MapGridRangeInfo {
        public String color;  //网格颜色
        public String grid_alias; //网格名称
        public com.baidu.mapapi.model.LatLng latLng; //经纬度
        public List<com.baidu.mapapi.model.LatLng> lls; //经度，纬度数组
    }

    //联写Marker点击事件处理
    class StationPoiOverlayOv extends StationPoiOverlay {
        public StationPoiOverlayOv(BaiduMap baiduMap, int limit) {
            super(baiduMap, limit);
        }

        @Override
        public boolean onPoiClick(Parcelable parcelable) {
            return true;
        }

    }

    //联写Marker点击事件处理
    class RealAlarmPoiOverlayOv extends RealAlarmPoiOverlay {
        public RealAlarmPoiOverlayOv(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(Parcelable parcelable) {
            return true;
        }

    }

    //联写Marker点击事件处理
    class TotalAlarmPoiOverlayOv extends TotalAlarmPoiOverlay {
        public TotalAlarmPoiOverlayOv(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(Parcelable parcelable) {
            return true;
        }

    }

}
