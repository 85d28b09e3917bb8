/*
 * Shows one case, chosen by the task_id intent extra. netRequest fills the summary card, the text
 * fields and the image grid from the case info reply. netRequestForEventList loads the case's
 * follow-up entries into a RecyclerView through CaseFallowApdater. Both run on creation and again
 * on each resume, so the screen refetches after AddTaskFallowAC, which the add button opens with
 * the same id. A button shown only when is_leader is 1 posts to the end-case endpoint and then
 * reloads the details. A call button dials the shown number after a confirmation dialog and a
 * permission check.
 */
package com.lorrera.lantian.Supervision.AC;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.View.CaseFallowItem;
import com.lorrera.lantian.Supervision.View.ImageBorwserRV;
import com.lorrera.lantian.Supervision.View.TaskTableViewItem;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailAC extends BaseActivity
{
    RecyclerView recyclerView;
    CaseFallowApdater apdater;
    TextView alarmType;
    TextView quxian;
    TextView wangge;
    TextView time;
    TextView renyuan;
    TextView dianhua;
    TextView wenti;
    TextView shuoming;
    /**
     * Follow-up entries. It starts empty in onCreate before initView hands it to the adapter, is
     * replaced by each successful event-list reply, and is read by position in onBindViewHolder.
     */
    JSONArray sourceArray ;
    ImageBorwserRV imageBorwserRV;
    TextView tianjiaBtn;
    TextView wanjieText;
    /**
     * A summary card built in code and added to bodyView; netRequest fills it with the case
     * object.
     */
    TaskTableViewItem taskTableViewItem;

    public class CaseFallowApdater extends BaseRecycleApdater
    {

        public CaseFallowApdater(List<Object> dataArray, Context context) {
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
                final CaseFallowItem item = new CaseFallowItem(parent.getContext(), parent);
                ViewHolder holder = new ViewHolder(item);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {

            // Holders are never recycled, and header or footer positions return before any data is
            // read. getJSONObject takes the entry at the same index as the adapter position.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position))
                return;
            final CaseFallowItem item = (CaseFallowItem)holder.item;
            item.setTag(position);
            item.setData(sourceArray.getJSONObject(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_ac);
        // sourceArray must exist before initView passes it to CaseFallowApdater.
        sourceArray = new JSONArray();
        initView();
        netRequest();
        netRequestForEventList();
    }



    @Override
    protected void onResume()
    {
        super.onResume();
        // This guard lets the reload run only once initView has set up the views that the
        // callbacks write to.
        if(recyclerView != null)
        {
            // If the activity that APPACManager reports as current is an AddTaskFallowAC, it is
            // finished by class before both requests run again.
            if(APPACManager.getAppManager().currentActivity().getClass() == AddTaskFallowAC.class)
            {
                APPACManager.getAppManager().finishActivity(AddTaskFallowAC.class);
            }
            netRequest();
            netRequestForEventList();
        }
    }

    private void initView()
    {
        TextView textView = (TextView)findViewById(R.id.textView_title);
        textView.setText("任务详情");
        (findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                TaskDetailAC.this.finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        // The end button. netRequest sets its visibility and label, and netRequestForEndCase sets
        // its label.
        wanjieText = (TextView)findViewById(R.id.wanjieBtn);

        wanjieText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                netRequestForEndCase();
            }
        });

        FrameLayout bodyView = (FrameLayout)findViewById(R.id.bodyView);
        taskTableViewItem = new TaskTableViewItem(this, bodyView);
        // The card fills the width, is 90 dp tall and sits 73 dp below the top of bodyView. Both
        // sizes are converted to pixels by Tool.dip2px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(this,90));
        layoutParams.setMargins(0,Tool.dip2px(this,73),0,0);
        taskTableViewItem.setLayoutParams(layoutParams);
        bodyView.addView(taskTableViewItem);


        // A rounded solid background with a 15 dp radius, used for the add button.
        GradientDrawable drawable = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.Main_blue))
                .Radius(Tool.dip2px(this,15))
                .build();

        tianjiaBtn = (TextView)findViewById(R.id.tianjiaBtn);
        tianjiaBtn.setBackground(drawable);
        tianjiaBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TaskDetailAC.this,AddTaskFallowAC.class);
                // The add screen gets the same task_id that this screen was opened with.
                intent.putExtra("task_id", getIntent().getStringExtra("task_id"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_in,R.anim.push_out);
            }
        });

        GradientDrawable img_drawable = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.colorBrown))
                .Radius(Tool.dip2px(this,10))
                .build();
        alarmType = (TextView)findViewById(R.id.alarmType);
        alarmType.setBackground(img_drawable);
        quxian = (TextView)findViewById(R.id.diqu);
        wangge = (TextView)findViewById(R.id.suoshuwangge);
        time = (TextView)findViewById(R.id.time);
        renyuan = (TextView)findViewById(R.id.renyuan);
        dianhua = (TextView)findViewById(R.id.dianhua);
        wenti = (TextView)findViewById(R.id.wenti);
        shuoming = (TextView)findViewById(R.id.shuoming);
        imageBorwserRV = (ImageBorwserRV) findViewById(R.id.imageBrowserRv);
        recyclerView = (RecyclerView)findViewById(R.id.recycleView);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        apdater = new CaseFallowApdater(sourceArray,this);
        recyclerView.setAdapter(apdater);


        (findViewById(R.id.dianhuaBtn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the phone button asks for confirmation first; cancel only closes the
                // dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(TaskDetailAC.this)
                        .setTitle("拨打电话")//标题
                        .setMessage("您确定拨打电话吗？")//内容
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // The number is read from dianhua when the user confirms. It is
                                // whatever the last case reply set, or empty if user_phone was
                                // null.
                                intent.setData(Uri.parse("tel:"+dianhua.getText().toString()));
                                // CALL_PHONE is only checked here. When it is not granted, a toast
                                // is shown, the dialog stays open, and no permission request is
                                // made.
                                if (ActivityCompat.checkSelfPermission(TaskDetailAC.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                {
                                    Toast.makeText(TaskDetailAC.this,"您拒绝了拨打电话的权限，请开启！",Toast.LENGTH_SHORT).show();
                                }else {
                                    startActivity(intent);
                                    dialog.dismiss();
                                }

                            }
                        }).create();
                alertDialog.show();
            }
        });

    }

    private void netRequest()
    {
        HashMap<String,Object> paraMap = new HashMap<String,Object>();
        // The id is read from the task_id extra but sent under the key case_id; the other two
        // requests do the same.
        paraMap.put("case_id",getIntent().getStringExtra("task_id"));

        RequestManager manager = RequestManager.getInstance(this);
        manager.requestPostByAsyn(URLManager.getCaseInfoURL(), paraMap, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                Map m = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                // Only an error_msg of success is used, and data must then be a JSON object.
                if(m.get("error_msg").equals("success"))
                {
                    JSONObject object = (JSONObject) m.get("data");
                    taskTableViewItem.setData(object);
                    // The card's own alarmType label is hidden after setData, and the case type is
                    // shown in this activity's alarmType view instead.
                    taskTableViewItem.alarmType.setVisibility(View.GONE);
                    // is_leader must be the string 1 for the end button to stay visible. The
                    // button is only hidden here and is never made visible again.
                    if(!object.get("is_leader").toString().equals("1"))
                    {
                        wanjieText.setVisibility(View.GONE);
                    }
                    // The button label comes from comparing case_status_text with one fixed text;
                    // any other status gives the other label.
                    if(object.get("case_status_text").toString().equals("已完结"))
                    {
                        wanjieText.setText("取消完结");
                    }
                    else {
                        wanjieText.setText("完结");
                    }
                    alarmType.setText(object.get("case_type_text").toString());
                    // Province, city and county are joined with no separators.
                    quxian.setText(object.get("province").toString()+object.get("city").toString()+object.get("county").toString());
                    wangge.setText(object.get("gridding_id").toString());
                    time.setText(object.get("case_start_time").toString());
                    renyuan.setText(object.get("case_user_name").toString());
                    // problems_exist_text and source_type_text are shown side by side with four
                    // spaces between them, with -- in place of whichever one is null.
                    if(object.getString("problems_exist_text") == null){
                        wenti.setText("--"+"    "+object.getString("source_type_text").toString());
                    }else if(object.getString("source_type_text") == null){
                        wenti.setText(object.getString("problems_exist_text").toString()+"    "+"--");
                    }else{
                        wenti.setText(object.getString("problems_exist_text").toString()+"    "+object.getString("source_type_text").toString());
                    }
                    shuoming.setText(object.get("case_describe").toString());

                    // A missing user_phone becomes an empty number instead of the text null.
                    if(object.get("user_phone") == null)
                    {
                        dianhua.setText("");
                    }
                    else
                    {
                        dianhua.setText(object.get("user_phone").toString());
                    }

                    // Images are replaced only when the key is present; otherwise the grid keeps
                    // what it showed before.
                    if(object.containsKey("images"))
                    {
                        JSONArray array = (JSONArray)object.get("images");
                        imageBorwserRV.imageArray = array;
                        imageBorwserRV.gridApdater.updateData(array);
                    }

                }else{
                    Toast.makeText(TaskDetailAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

                }
            }

            // A failed request leaves the screen unchanged and shows nothing.
            @Override
            public void onReqFailed(String errorMsg)
            {

            }
        });
    }

    /**
     * Loads the follow-up entries for the same case id into the list.
     */
    private void netRequestForEventList()
    {
        HashMap<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("case_id",getIntent().getStringExtra("task_id"));

        RequestManager manager = RequestManager.getInstance(this);
        manager.requestPostByAsyn(URLManager.getCaseEventListURL(), paraMap, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                Map m = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                if(m.get("error_msg").equals("success"))
                {
                    // Both the field and the adapter get the new array, because onBindViewHolder
                    // reads entries from sourceArray rather than from the adapter.
                    sourceArray = (JSONArray)m.get("data");
                    apdater.updateData(sourceArray);

                }else{
                    Toast.makeText(TaskDetailAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onReqFailed(String errorMsg)
            {

            }
        });
    }

    /**
     * Posts the case id to the end-case endpoint, and the reply's case_status picks the button
     * label. netRequest then reloads the details, and its reply sets the label again from
     * case_status_text.
     */
    private void netRequestForEndCase()
    {
        HashMap<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("case_id",getIntent().getStringExtra("task_id"));

        RequestManager manager = RequestManager.getInstance(this);
        manager.requestPostByAsyn(URLManager.getendCaseURL(), paraMap, new RequestManager.RequestCallBack<Object>()
        {
            @Override
            public void onReqSuccess(Object result)
            {
                Map m = JSON.parseObject(result.toString(),new TypeReference<Map<String, Object>>(){});
                if(m.get("error_msg").equals("success"))
                {
                    JSONObject jsonObject = (JSONObject)m.get("data");
                    // The string form of case_status must parse as an integer. For example, 5
                    // gives the same label netRequest sets for its fixed status text, and 3 gives
                    // the other label.
                    if(Integer.parseInt(jsonObject.get("case_status").toString()) == 5)
                    {
                        wanjieText.setText("取消完结");
                    }
                    else {
                        wanjieText.setText("完结");
                    }
                   netRequest();
                }else{
                    Toast.makeText(TaskDetailAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onReqFailed(String errorMsg)
            {

            }
        });
    }
}
