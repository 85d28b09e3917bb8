/*
 * An activity that lists real-time monitoring-station readings and refetches them whenever a
 * filter or the search text changes. Three filter buttons open one shared popup holding a grid of
 * options. A tap stores the option's index in currentArea, currentType or currentPollution, then
 * calls netRequest. netRequest turns those indices and the search query into POST parameters and
 * replaces sourceArray with the returned "data" array. The adapter binds rows from sourceArray and
 * currentPollution, so onCreate must build the adapter and search view before the first request.
 */
package com.lorrera.lantian.MicroStation.AC;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.CommonPop;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MicroStation.View.RealTimeListItem;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *实时数据
 * */
public class MicroRealTimeListAC extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Built once in initView, before the first netRequest, which calls updateData on it straight
     * away.
     */
    RealListApdater apdater;
    SearchView searchView;
    TextView pollutionName;
    //选择器基类
    CommonPop popupWindow;
    FrameLayout popView;
    /**
     * Index into arr2, and also the key netRequest turns into the pollutant_type string; the
     * adapter passes it to every row.
     */
    Integer currentPollution = 0 ; //0:pm25 1:pm10 2:SO2 3: NO2  4:CO 5:O3
    /**
     * Index into arr, sent unchanged as station_types[0]; 0 selects the first entry, "全部".
     */
    Integer currentArea = 0 ;//区域 类型切换
    /**
     * Index into arr1, sent unchanged as functional_types[0].
     */
    Integer currentType = 0 ;//区域 类型切换
    //区域分类 type = 1
    String  arr[] = new String[]{"全部", "微站", "国控站", "省控站", "市控站"};
    //功能分类 type = 2
    String  arr1[] = new String[]{"全部", "区域点", "交通点", "对照点", "监测点","工业点"};
    //污染物分类 type = 3
    String  arr2[] = new String[]{"PM2.5", "PM10", "SO2", "NO2","CO","O3"};
    /**
     * Holds the rows currently shown. Each successful request replaces it, and onBindViewHolder
     * reads this field directly.
     */
    JSONArray sourceArray ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_real_time_list_ac);
        // Must run first, since netRequest needs apdater and sourceArray. initSearchView must also
        // run before netRequest, which reads searchView's query.
        initView();
        initSearchView();
        initPopupWindow();
        netRequest();

    }

    private void initView() {
        sourceArray = new JSONArray() ;
        //返回
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so that the pop_in/pop_out pair replaces the default exit
                // animation.
                MicroRealTimeListAC.this.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);

            }
        });

        recyclerView = ((RecyclerView) findViewById(R.id.recycleView));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with the empty array; netRequest swaps in real data through updateData.
        apdater = new RealListApdater(sourceArray, this);
        recyclerView.setAdapter(apdater);



        //污染物类型选择
        pollutionName =  findViewById(R.id.pollution_name);
        // The initial label is "pm25", matching currentPollution 0, and uses the same sizes as the
        // non-CO case in showPop.
        pollutionName.setText(Tool.getAttributeText(Tool.dip2px(this,12),Tool.dip2px(this,8),"pm25"));
        //区域/功能类型选择
        View.OnClickListener childClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ids are checked independently, so a view with any other id opens
                // nothing.
                if (v.getId() == R.id.station_typeBtn) {//站点种类
                    showPop(1);
                }
                if (v.getId() == R.id.wuranyuan_typeBtn) {//功能种类
                    showPop(2);
                }
                if (v.getId() == R.id.wuranwu_typeBtn) {//污染物种类
                    showPop(3);
                }
            }
        };
        findViewById(R.id.station_typeBtn).setOnClickListener(childClickListener);
        findViewById(R.id.wuranyuan_typeBtn).setOnClickListener(childClickListener);
        findViewById(R.id.wuranwu_typeBtn).setOnClickListener(childClickListener);
    }

    private void initSearchView() {
        //搜索框
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("站点名称或编号");
        // Finds the platform's inner text view of the SearchView by resource name, so that only
        // its hint colour changes.
        int textViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView mySearchText = (TextView) searchView.findViewById(textViewId);
        mySearchText.setHintTextColor(getResources().getColor(R.color.Text_lightGray));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //点击搜索后，关闭输入框和键盘
                netRequest();
                // The request starts before the keyboard is hidden; netRequest reads the submitted
                // text from searchView itself, not from query.
                if (searchView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling, so only a submit triggers
                // a fetch.
                return false;
            }
        });
        // Expanding the view and then clearing focus shows the field open without raising the
        // keyboard on entry.
        searchView.setIconified(false);//设置自动获取焦点，弹出软键盘
        searchView.clearFocus();//不获取焦点

    }
    private void initPopupWindow() {
        //弹窗View
        popView = new FrameLayout(this);
        ViewGroup.LayoutParams layoyParam = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams((layoyParam));
        popView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The popup fills the screen with this transparent frame, so a tap anywhere outside the
        // option rows reaches it and closes the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new CommonPop(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    }

    private void showPop(final Integer type){

        // The same frame is reused for all three filter types, so the previous grid must be
        // removed first or rows would pile up.
        popView.removeAllViews();

        LinearLayout walterShow_View1 = new LinearLayout(this);
        FrameLayout.LayoutParams lp21 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(this, 50));
        walterShow_View1.setLayoutParams(lp21);
        walterShow_View1.setOrientation(LinearLayout.HORIZONTAL);
        walterShow_View1.setBackgroundColor(Color.WHITE);
        popView.addView(walterShow_View1);

        LinearLayout walterShow_View2 = new LinearLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(this, 50));
        // The second row is pushed down by one row height (50dp), which stacks it directly under
        // the first inside the FrameLayout.
        lp.setMargins(0, Tool.dip2px(this, 50), 0, 0);
        walterShow_View2.setLayoutParams(lp);
        walterShow_View2.setOrientation(LinearLayout.HORIZONTAL);
        walterShow_View2.setBackgroundColor(Color.WHITE);
        popView.addView(walterShow_View2);


        View.OnClickListener popItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer loop index set below, so it is always a valid index into
                // the array for this type.
                if (type.equals(1)) {
                    currentArea = (Integer) v.getTag();
                }
                if (type.equals(2)) {
                    currentType = (Integer) v.getTag();
                }
                if (type.equals(3)) {
                    currentPollution = (Integer) v.getTag();
                    String pollutant = arr2[currentPollution];
                    // CO passes 12dp as the second size to getAttributeText; every other pollutant
                    // passes 8dp.
                    if (pollutant.equals("CO")){
                        pollutionName.setText(Tool.getAttributeText(Tool.dip2px(MicroRealTimeListAC.this,12),Tool.dip2px(MicroRealTimeListAC.this,12),pollutant));
                    }else{
                        pollutionName.setText(Tool.getAttributeText(Tool.dip2px(MicroRealTimeListAC.this,12),Tool.dip2px(MicroRealTimeListAC.this,8),pollutant));
                    }

                }

                popupWindow.dismiss();
                // Each selection refetches at once, even if the same option was tapped again.
                netRequest();
            }
        };

        Integer itemCount = 5;
        //功能分类和污染物分类显示6个
        if (type.equals(2) || (type.equals(3))) {
            // Matches the array lengths: arr has 5 entries, while arr1 and arr2 have 6 each.
            itemCount = 6;
        }
        for (int i = 0; i < itemCount; i++) {
            TextView subTextView = new TextView(this);
            // Each row holds three items, each with 10dp margins on both sides, so 60dp of margin
            // leaves a third of the rest for each. For example, a 1080px screen at 3px per dp
            // gives (1080-180)/3 = 300px per item, and three items fill exactly 1080px with their
            // margins.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((SCREEN_W - Tool.dip2px(this, 60)) / 3, Tool.dip2px(this, 30));
            lp2.setMargins(Tool.dip2px(this, 10), Tool.dip2px(this, 10), Tool.dip2px(this, 10), Tool.dip2px(this, 10));
            if (type.equals(1)) {
                subTextView.setText(arr[i]);
            }
            if (type.equals(2)) {
                subTextView.setText(arr1[i]);
            }
            if (type.equals(3)) {
                subTextView.setText(arr2[i]);
            }
            subTextView.setLayoutParams(lp2);
            subTextView.setTextColor(getResources().getColor(R.color.Main_blue));
            subTextView.setTextSize(12);
            // Boxed to Integer here and cast back in popItemListener.
            subTextView.setTag(i);
            //前3个放第一行，其余放第二行
            if (i < 3) {
                walterShow_View1.addView(subTextView);
            } else {
                walterShow_View2.addView(subTextView);
            }
            subTextView.setBackgroundColor(Color.TRANSPARENT);

            subTextView.setGravity(Gravity.CENTER);
            subTextView.setOnClickListener(popItemListener);
            //选中样式
            Integer selectedIndex = currentArea;
            // Starts from currentArea, which covers type 1. With 5 items the rows split 3+2, and
            // with 6 they split 3+3.
            if (type.equals(2)) {
                selectedIndex = currentType;
            }
            if (type.equals(3)) {
                selectedIndex = currentPollution;
            }

            if (i == selectedIndex) {

                subTextView.setBackground(getbgDrawable(getResources().getColor(R.color.Main_blue)));
                subTextView.setTextColor(getResources().getColor(R.color.colorWhite));
            }else{
                subTextView.setBackground(getbgDrawable(getResources().getColor(R.color.Gray_f0)));
                subTextView.setTextColor(getResources().getColor(R.color.Text_lightGray));

            }
        }
        // Anchored below selectView, so the full-screen frame starts under the filter bar.
        popupWindow.showAsDropDown(findViewById(R.id.selectView));

    }
   private void netRequest(){
        // Clears the list before the response arrives. If the server returns an empty array, the
        // list stays cleared and only the toast appears.
        sourceArray.clear();
        apdater.updateData(sourceArray);
        LodingView.shared().show();

        String pollutant_type = "pm25" ;
        // The chain of conditionals maps the index to a lowercase code. For example, index 3 gives
        // "no2", and any value outside 1 to 5 keeps "pm25".
        pollutant_type = currentPollution == 1 ? "pm10" : pollutant_type;
        pollutant_type = currentPollution == 2 ? "so2" : pollutant_type;
        pollutant_type = currentPollution == 3 ? "no2" : pollutant_type;
        pollutant_type = currentPollution == 4 ? "co" : pollutant_type;
        pollutant_type = currentPollution == 5 ? "o3" : pollutant_type;

        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("lat",0);
        hashMap.put("lng",0);
        hashMap.put("radius",0);
        hashMap.put("pollutant_type", pollutant_type );
        hashMap.put("station_types[0]",currentArea);
        hashMap.put("functional_types[0]",currentType);
        // An empty query is sent as an empty string. This is the only parameter typed by the user.
        hashMap.put("search",searchView.getQuery().toString());


        Log.e("网格化App", "netRequest: "+hashMap.toString() );
        RequestManager.getInstance(this).requestParaPostByAsyn(URLManager.getrealtimeMicroStationListURL(), hashMap,new RequestManager.RequestCallBack<Object>(){
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> map;
                // The raw result is parsed with fastjson as a map, so "data" comes back as a
                // JSONArray and can be cast below.
                map = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});

                if (map.get("error_msg").equals("success")){

                    // The field now points at a new array, which onBindViewHolder reads together
                    // with the adapter's own copy passed by updateData.
                    sourceArray = (JSONArray) map.get("data");
                    if (sourceArray.size() == 0){
                        Toast.makeText(MicroRealTimeListAC.this,"没有更多数据了", Toast.LENGTH_SHORT).show();

                    }else{
                        apdater.updateData(sourceArray);
                    }
                    // The loading view is dismissed in every branch, both on success and on
                    // failure.
                    LodingView.shared().dismiss();

                }else{
                    LodingView.shared().dismiss();
                    Toast.makeText(MicroRealTimeListAC.this,"网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                LodingView.shared().dismiss();
                Toast.makeText(MicroRealTimeListAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });



    }

    //圆角背景
    private Drawable getbgDrawable(Integer backgroundColor){
        // Builds a solid fill with 5dp corners in the given colour, so selected and unselected
        // options differ only in colour.
        return ShapeBuilder.create()
                .Solid(backgroundColor)
                .Radius(Tool.dip2px(this,5))
                .build();
    }

    /**
     * Inner, non-static class, so it reads the activity's sourceArray and currentPollution at bind
     * time.
     */
    private class RealListApdater extends BaseRecycleApdater {

        public RealListApdater(List<Object> data, Context context) {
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

            // Any view type other than header or footer gets a fresh RealTimeListItem.
            return new ViewHolder(new RealTimeListItem(parent.getContext(), parent));
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Marking the holder non-recyclable makes RecyclerView create new rows instead of
            // reusing bound ones.
            holder.setIsRecyclable(false);

            if (isHeaderView(position) || isFooterView(position)) {

                return;
            }
            RealTimeListItem item = (RealTimeListItem) holder.item;
            // The adapter position is used directly as the index into sourceArray.
            JSONObject jsonObject = (JSONObject) sourceArray.get(position);
            item.setTag(position);
            // Shows a one-based serial number after a space; position 0 shows " 1".
            item.xuhao.setText(" " + (position + 1));
            // Passes the pollutant index so that the row is bound for the currently selected
            // pollutant.
            item.setData(jsonObject,currentPollution);
        }

    }

}
