/*
 * Shows a list of personnel records. On creation it sets a fixed title, a back button and a
 * vertical RecyclerView, then posts an empty parameter map to the endpoint from URLManager. A
 * successful reply replaces sourceArray and hands it to StaffMessageApdater, which binds each
 * record into a StaffMessageItem row. A loading view covers the request, and an error or an empty
 * result shows a short toast.
 */
package com.lorrera.lantian.Supervision.AC;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.StaffMessageItem;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffMessageAC extends BaseActivity
{

    RecyclerView recyclerView;
    StaffMessageApdater apdater;
    /**
     * Empty until the first successful reply replaces it. onBindViewHolder reads this field, so
     * rows always come from the latest stored array.
     */
    JSONArray sourceArray ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_message);
        initView();
        // initView must come first, because the reply callback calls apdater, which is created
        // there.
        netRequest();
    }

    private void initView()
    {
        sourceArray = new JSONArray();
        TextView textView = (TextView)findViewById(R.id.textView_title);
        textView.setText("人员信息");
        (findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                StaffMessageAC.this.finish();
                // Back finishes the screen with the pop animations, the reverse of the push
                // animations StaffManageAC uses to open it.
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        apdater = new StaffMessageApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);
    }


    private class StaffMessageApdater extends BaseRecycleApdater
    {
        public StaffMessageApdater(List<Object> dataArray, Context context) {
            super(dataArray, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if(viewType == TYPE_FOOTER)
            {
                ViewHolder holder = new ViewHolder(VIEW_FOOTER);
                return holder;
            }
            else if(viewType == TYPE_HEADER)
            {
                ViewHolder holder = new ViewHolder(VIEW_HEADER);
                return holder;
            }
            else
            {
                final StaffMessageItem item = new StaffMessageItem(parent.getContext(), parent);
                ViewHolder holder = new ViewHolder(item);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {

            // Holders are never recycled, and header and footer positions are left unbound. Every
            // other position reads sourceArray at the same index.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position))
                return;
            final StaffMessageItem item = (StaffMessageItem)holder.item;
            JSONObject param = (JSONObject)sourceArray.get(position);
            item.setTag(position);
            item.setData(param);
        }
    }

    private void netRequest()
    {
        LodingView.shared().show();
        // The map stays empty, so this request sends no parameters and the list does not depend on
        // any selection.
        HashMap<String,Object> paraMap = new HashMap<String,Object>();

        RequestManager manager = RequestManager.getInstance(this);
        manager.requestPostByAsyn(URLManager.getpersonalsManageURL(), paraMap, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                Map m = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                // Only an error_msg of success counts. data is then cast to JSONArray and shown
                // even when empty, with a notice for the empty case. Any other reply, or a failed
                // call, dismisses the loading view and shows the same error toast.
                if(m.get("error_msg").equals("success"))
                {
                    sourceArray = (JSONArray)m.get("data");
                    apdater.updateData(sourceArray);
                    if(sourceArray.size() == 0)
                    {
                        Toast.makeText(StaffMessageAC.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                    }
                    LodingView.shared().dismiss();
                }else{
                    LodingView.shared().dismiss();
                    Toast.makeText(StaffMessageAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onReqFailed(String errorMsg)
            {
                LodingView.shared().dismiss();
                Toast.makeText(StaffMessageAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });
    }

}
