/*
 * Lets the user pick a station from a list and returns the choice to the caller. The list starts
 * from the "data" extra, and the "currentStation" extra is shown as the current choice. Submitting
 * the search field posts the query to the station list URL. On a success reply, sourceArray is
 * replaced with the returned data and the list is redrawn. Tapping a row returns that row's JSON
 * object under "result" with result code 5001, while back finishes with no result.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//微标  选择站点页面

public class MarkStationSelectAC extends BaseActivity {
    /**
     * Row binding, the click handler and the search reply all read this field when they run, so
     * after a search they all see the new array.
     */
    JSONArray sourceArray = new JSONArray();
    RecyclerView recyclerView;
    ListApdater adapter;
    SearchView searchView;
    TextView currentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_station_select_ac);
        initView();
        initSearchView();

    }

    private void initView() {
        currentText = (TextView) findViewById(R.id.currentText);
        currentText.setText(getIntent().getStringExtra("currentStation"));
        ((TextView) findViewById(R.id.textView_title)).setText("选择站点");
        // The extra is turned into JSON text and parsed back so it can be read as a JSONArray of
        // JSONObjects.
        sourceArray = JSON.parseArray(JSON.toJSONString(getIntent().getSerializableExtra("data")));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Plays the pop animations in place of the default closing transition.
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ListApdater(sourceArray, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent();
                // The position indexes sourceArray directly. This list adds no header, so position
                // and index match.
                intent.putExtra("result", sourceArray.getJSONObject(position));
                // Result code 5001 marks a picked station, and the back button finishes without
                // setting any result.
                setResult(5001, intent);
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        initDatas();

    }

    /**
     * Points the adapter at the current sourceArray and redraws. It runs at start and after each
     * successful search.
     */
    private void initDatas() {
        //初始化数据
        adapter.updateData(sourceArray);
    }

    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("请输入想要搜索的名称");
        // Looks up the platform SearchView's inner text field by its framework id, so that its
        // hint colour can be set.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setHintTextColor(getResources().getColor(R.color.Text_lightGray));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The search runs only on submit. Typing alone sends nothing, because
                // onQueryTextChange returns false.
                netRequestForStationList();
                if (searchView != null) {
                    // 得到输入管理对象
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // 隐藏键盘
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();// 不获取焦点
                }
                // Returning true marks the submit as handled, so SearchView does not start its own
                // search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        // Expands the field so it shows at once, then drops focus so the keyboard is not raised
        // when the page opens.
        searchView.setIconified(false);
        searchView.clearFocus();
    }

    //    网络请求
    private void netRequestForStationList() {
        HashMap<String, Object> params = new HashMap<>();
        // The whole current query is sent as "search", and an empty query goes as an empty string.
        params.put("search", searchView.getQuery().toString());
        RequestManager.getInstance(MarkStationSelectAC.this).requestPostByAsyn(URLManager.getmarkStationListURL(),
                params, new RequestManager.RequestCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Map<String, Object> responseMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                        });
                        // Only an error_msg equal to "success" replaces the list. Any other reply,
                        // or a failed request, keeps the current rows and shows a toast.
                        if (responseMap.get("error_msg").equals("success")) {
                            // The data field is cast to JSONArray and becomes the new source for
                            // binding and for clicks.
                            JSONArray array = (JSONArray) responseMap.get("data");
                            sourceArray = array;
                            initDatas();
                        } else {
                            Toast.makeText(MarkStationSelectAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Toast.makeText(MarkStationSelectAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    private class ListApdater extends BaseRecycleApdater {
        public ListApdater(List<Object> mData, Context mContext) {
            super(mData, mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            }
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allcity_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
            // Holders are not recycled, so each bound row keeps its own view.
            holder.setIsRecyclable(false);
            // Header and footer positions carry their own views and get no station data.
            if (!isHeaderView(position) && !isFooterView(position)) {
                View v = holder.item;
                // This reads the outer sourceArray rather than mData. Both name the same array
                // after each updateData.
                JSONObject object = (JSONObject) sourceArray.get(position);
                TextView textCity = (TextView) v.findViewById(R.id.textCity);
                TextView subTitle = (TextView) v.findViewById(R.id.subTitle);
                // Sets the same position the base binding would. The click handler reports this
                // tag.
                v.setTag(position);
                textCity.setText(object.getString("station_name"));
                subTitle.setText(object.getString("station_type_text"));
            }
        }
    }
}
