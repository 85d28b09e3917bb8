/*
 * Lets the user change the password. The submit button checks the three fields locally, and only
 * after that does netRequest post the old and new password and read error_msg from the JSON
 * answer. On success the stored user name is cleared and the login screen opens. Every other
 * answer is shown as a wrong old password, and a transport or HTTP failure as an unstable network.
 */
package com.lorrera.lantian.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;

import java.util.HashMap;
import java.util.Map;

public class ChangePsdAC extends BaseActivity {

    EditText oldPsd, newPsd, confirmPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd_ac);

        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("修改密码");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen with the pop animation, the reverse of the
                // push animation used to open screens here.
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        oldPsd = (EditText) findViewById(R.id.old_psd);
        newPsd = (EditText) findViewById(R.id.new_psd);
        confirmPsd = (EditText) findViewById(R.id.confirm_psd);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation field needs no empty check of its own, because it must equal
                // the new password, which is already non-empty at that point.
                if (oldPsd.getText().length() == 0 || newPsd.getText().length() == 0) {
                    Toast.makeText(ChangePsdAC.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!newPsd.getText().toString().equals(confirmPsd.getText().toString())) {
                    Toast.makeText(ChangePsdAC.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    netRequest();
                }
            }
        });
    }

    private void netRequest() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The confirmation is only compared locally and is never sent.
        map.put("old_pwd", oldPsd.getText().toString());
        map.put("new_pwd", newPsd.getText().toString());
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getChangePsdURL(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Map<String, Object> dic = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                // Any error_msg other than "success" is reported as a wrong old password, whatever
                // the server's reason.
                if (dic.get("error_msg").equals("success")) {
                    Toast.makeText(ChangePsdAC.this, "密码已修改，请重新登录", Toast.LENGTH_SHORT).show();
                    // Emptying USERNAME and opening LoginAC makes the user log in again; this
                    // screen is not finished and stays below the login screen.
                    Tool.setPreferencesWithKeyValue("USERNAME", "");
                    startActivity(new Intent(ChangePsdAC.this, LoginAC.class));
                    overridePendingTransition(R.anim.push_in, R.anim.push_out);
                } else {
                    Toast.makeText(ChangePsdAC.this, "原密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // errorMsg, such as "HTTP 500" or the IOException text, is not shown; every
                // transport failure gets the same generic message.
                Toast.makeText(ChangePsdAC.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
