/*
 * Profile screen. On creation, netRequest fetches the user's record and fills the login name, the
 * editable real name and phone, and the head image. The save button posts the two edited fields
 * back. Both replies are JSON objects judged by error_msg being "success". The login name and head
 * image are only shown and never sent.
 */
package com.lorrera.lantian.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.squareup.picasso.Picasso;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class UserInfoAC extends BaseActivity {

    TextView loginName;
    EditText realName, phone;
    ImageView userHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_ac);

        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("个人信息");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        userHead = (ImageView) findViewById(R.id.user_head);
        loginName = (TextView) findViewById(R.id.login_name);
        realName = (EditText) findViewById(R.id.real_name);
        phone = (EditText) findViewById(R.id.phone);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRequest();
            }
        });
        // The fetch starts only after every view is found, because its callback writes into them;
        // a save tapped before it answers sends whatever the fields hold then.
        netRequest();
    }

    private void netRequest() {
        // The map has no parameters of its own; the user is identified by the user_token that
        // RequestManager adds.
        HashMap<String, Object> map = new HashMap<String, Object>();
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getUserInfoURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if (dic.get("error_msg").equals("success")) {
                    // With a Map TypeReference, fastjson parses nested objects as JSONObject,
                    // which is what lets this cast work for the data member.
                    JSONObject data = (JSONObject) dic.get("data");
                    loginName.setText(data.getString("login_name"));
                    realName.setText(data.getString("real_name"));
                    phone.setText(data.getString("phone"));
                    // The same drawable shows while loading and stays if loading fails, e.g. for a
                    // missing or broken head_img URL.
                    Picasso.get().load(data.getString("head_img")).placeholder(R.drawable.mehead).error(R.drawable.mehead).into(userHead);
                } else {
                    // A reply that is not "success" gets the same message as a network failure.
                    Toast.makeText(UserInfoAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(UserInfoAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveRequest() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("real_name", realName.getText().toString());
        // Only real_name and phone are sent, both as the text now in the fields, empty strings
        // included.
        map.put("phone", phone.getText().toString());
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getSaveUserInfoURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                // Any reply other than "success" counts as a failed save; the fields keep the
                // user's edits either way.
                if (dic.get("error_msg").equals("success")) {
                    Toast.makeText(UserInfoAC.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserInfoAC.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(UserInfoAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
