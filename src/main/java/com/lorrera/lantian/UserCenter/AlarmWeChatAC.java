/*
 * Screen for managing the WeChat accounts that receive alarms: it lists them, binds a new one, and
 * deletes one. onCreate builds the views and adapter first and then fetches the list; each
 * successful bind or delete fetches the whole list again rather than editing it locally.
 * sourceArray holds the server's list, and the adapter reads it by position for every row. Adding
 * an account goes through WeChat authorization via UMShareAPI, and the profile it returns is
 * posted to the bind endpoint. Every failed or non-success reply shows the same network toast.
 */
package com.lorrera.lantian.UserCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmWeChatAC extends BaseActivity {
    private AlarmChatApdater alarmChatApdater;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful fetch, then replaced by each refresh; onBindViewHolder reads
     * this field directly rather than a copy held by the adapter.
     */
    private JSONArray sourceArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_we_chat_ac);
        // initView must come first because the fetch callback calls alarmChatApdater.updateData,
        // which needs the adapter to exist.
        initView();
        netRequest();
    }

    private void initView(){

        TextView txtView = (TextView)findViewById(R.id.textView_title);
        txtView.setText("告警微信");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in,R.anim.pop_out);
            }
        });

        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeChat();
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);
        // sourceArray is still null here; rows appear only once netRequest passes the fetched
        // array to updateData.
        alarmChatApdater = new AlarmChatApdater(sourceArray, recyclerView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(alarmChatApdater);
        alarmChatApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View itemView, int i) {
                // The row's object is captured before the dialog opens, so the confirm button
                // deletes the account that was tapped.
                final JSONObject dic = sourceArray.getJSONObject(i);
                AlertDialog dialog = new AlertDialog.Builder(AlarmWeChatAC.this)
                        .setTitle("删除告警微信").setMessage("您确定删除此告警微信号吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleateUserRequest(dic.getString("open_id"));
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();

            }
        });
    }

    private void netRequest(){

        // The list request sends no parameters.
        HashMap<String, Object> map = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getAlterwechatListURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String response = result.toString();
                Map<String,Object> dic = JSON.parseObject(response,new TypeReference<Map<String,Object>>(){});
                Object errorMsg = dic.get("error_msg");
                if (errorMsg.equals("success")){

                    // The server's data array replaces the list, and updateData hands the same
                    // array to the adapter.
                    sourceArray = (JSONArray)dic.get("data");
                    alarmChatApdater.updateData(sourceArray);


                }else {
                    Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Maps the WeChat profile keys openid, name and iconurl to the server's open_id, name and
     * head_img; head_img is later loaded as the row avatar.
     */
    private void saveWeChatToServer(Map<String, String> weChat){

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("open_id", weChat.get("openid"));
        map.put("name", weChat.get("name"));
        map.put("head_img", weChat.get("iconurl"));
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getbindAlterwechatURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String response = result.toString();
                Map<String,Object> dic = JSON.parseObject(response,new TypeReference<Map<String,Object>>(){});
                Object errorMsg = dic.get("error_msg");
                if (errorMsg.equals("success")){
                    // Reloading after a bind shows the new account along with whatever flag the
                    // server gave it.
                    netRequest();
                }else {
                    Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onReqFailed(String errorMsg) {

                Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });



    }

    private void deleateUserRequest(String openID){

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("open_id", openID);
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getDelateAlterwechatURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String response = result.toString();
                Map<String,Object> dic = JSON.parseObject(response,new TypeReference<Map<String,Object>>(){});
                Object errorMsg = dic.get("error_msg");
                if (errorMsg.equals("success")){
                    // The list is fetched again so the deleted row disappears.
                    netRequest();


                }else {
                    Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onReqFailed(String errorMsg) {

                Toast.makeText(AlarmWeChatAC.this,"网络不稳定",Toast.LENGTH_SHORT).show();

            }
        });


    }

    private void addWeChat(){

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                Toast.makeText(AlarmWeChatAC.this,"成功了",Toast.LENGTH_LONG).show();
                // The profile map from authorization goes straight to the bind request; if
                // authorization fails or is cancelled, only a toast is shown.
                saveWeChatToServer(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(AlarmWeChatAC.this,"失败：" + throwable.getMessage(),Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

                Toast.makeText(AlarmWeChatAC.this,"取消了",Toast.LENGTH_LONG).show();
            }
        };


        // Starts WeChat authorization for this activity, and the result arrives in umAuthListener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener );


    }
    /**
     * Header and footer view types reuse the base class's views; every other position gets a new
     * AlarmChatItem.
     */
    private class AlarmChatApdater extends BaseRecycleApdater {
            public AlarmChatApdater(List<Object> sourceArray,Context context) {
                super(sourceArray,context);

            }
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                if (viewType == TYPE_FOOTER) {
                    return new BaseRecycleApdater.ViewHolder(VIEW_FOOTER);
                } else if (viewType == TYPE_HEADER) {
                    return new BaseRecycleApdater.ViewHolder(VIEW_HEADER);
                }
                return new BaseRecycleApdater.ViewHolder(new AlarmChatItem(viewGroup.getContext(),viewGroup));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int pos) {
                // Marking the holder non-recyclable keeps it out of RecyclerView's reuse pool.
                holder.setIsRecyclable(false);

                if (!isHeaderView(pos) && !isFooterView(pos)) {
                    AlarmChatItem item = (AlarmChatItem) holder.item;
                    item.setTag(pos);
                    JSONObject dic = AlarmWeChatAC.this.sourceArray.getJSONObject(pos);
                    // The default head image is shown while the picture loads and again if the
                    // load fails.
                    Picasso.get()
                            .load(dic.getString("head_img"))
                            .placeholder(R.drawable.mehead)
                            .error(R.drawable.mehead)
                            .into(item.userHeader);
                    item.name.setText(dic.getString("name"));
                    // openID and account must be set here, because AlarmChatItem.netRequest needs
                    // openID to send a request and account to store the new flag.
                    item.openID = dic.getString("open_id");
                    item.account = dic;
                    // A flag of "0" shows the stopped icon and any other value shows the in-use
                    // icon, which matches the 0 and 1 that AlarmChatItem writes after a toggle.
                    if (dic.get("flag").toString().equals("0")){
                        item.isUseBtn.setImageDrawable(getResources().getDrawable(R.drawable.wechatstop));
                    }else{
                        item.isUseBtn.setImageDrawable(getResources().getDrawable(R.drawable.wechatuse));
                    }


                }
            }



        }

}
