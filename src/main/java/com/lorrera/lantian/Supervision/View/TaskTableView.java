/*
 * Loads case rows from the server in pages and shows them in a vertical list. The host sets
 * refreshLayout and calls netRequest with its filters. The reply's rows either replace or extend
 * sourceArray, which is then handed to the adapter. Both binding and the click handler read
 * sourceArray by position. The URL is chosen from the class of the activity that was current when
 * the view was created.
 */
package com.lorrera.lantian.Supervision.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.TaskDetailAC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The case list of CheckReturnVC (pending cases) and TaskManageAC (managed cases), inside the
 * screen's refreshLayout. A row tap opens TaskDetailAC with the row's case_id as "task_id".
 */
public class TaskTableView extends RecyclerView {
    /**
     * netRequest may replace this reference. The adapter's binding and the click handler read the
     * field each time, so they follow the replacement.
     */
    public JSONArray sourceArray = new JSONArray();
    /**
     * The host must set this before calling netRequest, because both reply paths stop its
     * indicators.
     */
    public SuperSwipeRefreshLayout refreshLayout;
    TaskApdater apdater;
    // The screen being inflated, which is the current activity at construction.
    Activity activity = APPACManager.getAppManager().currentActivity();

    public TaskTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // At construction the adapter gets the initial empty array; later arrays reach it through
        // updateData.
        apdater = new TaskApdater(sourceArray, getContext());
        setAdapter(apdater);
        apdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent intent = new Intent(activity, TaskDetailAC.class);
                // case_id is passed as a string whatever its JSON type, so a numeric 1024 becomes
                // "1024".
                intent.putExtra("task_id", sourceArray.getJSONObject(position).get("case_id").toString());
                activity.startActivity(intent);
                // This is applied right after startActivity so the push animations replace the
                // default transition.
                activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
    }

    /**
     * Posts the screen's filters. Page 1 replaces the rows and a load-more page is appended;
     * either way the refresh and load-more indicators are ended.
     */
    public void netRequest(HashMap<String, Object> map, final boolean isLoadMore) {
        String url = URLManager.getPendingCaseURL();
        // This is an exact class match: only TaskManageAC itself gets the case-manager list, and
        // every other host uses the pending-case list.
        if (activity.getClass() == TaskManageAC.class) {
            url = URLManager.getCaseManagerCaseListURL();
        }
        RequestManager.getInstance(getContext()).requestParaPostByAsyn(url, map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> requestDic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {
                });
                // Any error_msg other than "success" keeps the current rows and shows a toast.
                if (requestDic.get("error_msg").equals("success")) {
                    if (isLoadMore) {
                        // A load-more page is appended to the rows already shown. For example, 20
                        // rows plus a page of 20 gives 40. The page to fetch comes from the host's
                        // filters.
                        sourceArray.addAll((JSONArray) requestDic.get("data"));
                    } else {
                        // A first page swaps in the reply's own array and drops any rows loaded
                        // before.
                        sourceArray = (JSONArray) requestDic.get("data");
                    }
                    apdater.updateData(sourceArray);
                } else {
                    Toast.makeText(getContext(), "网络不稳定", Toast.LENGTH_SHORT).show();
                }
                // Both indicators are stopped whether or not the reply was a success.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadMore(false);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadMore(false);
                Toast.makeText(getContext(), "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class TaskApdater extends BaseRecycleApdater {
        public TaskApdater(List<Object> data, Context context) {
            super(data, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskTableViewItem item = new TaskTableViewItem(parent.getContext(), parent);
            // RecyclerView params make each row full width and as tall as its content.
            item.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row at each position is bound from sourceArray, the same array the click handler
            // indexes, so the row tapped and the case opened match.
            holder.item.setTag(position);
            ((TaskTableViewItem) holder.item).setData(sourceArray.getJSONObject(position));
        }
    }
}
