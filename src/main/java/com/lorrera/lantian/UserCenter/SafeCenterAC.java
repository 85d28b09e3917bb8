/*
 * Security menu with three actions. Back closes it with the pop animation, and the two entries
 * open the password change screen and the alarm WeChat screen, each with the push animation.
 * Neither entry asks for a result, so this screen is unchanged when the user returns.
 */
package com.lorrera.lantian.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;

public class SafeCenterAC extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center_ac);

        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("安全中心");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
        findViewById(R.id.change_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful change, ChangePsdAC opens LoginAC on top of this screen.
                startActivity(new Intent(SafeCenterAC.this, ChangePsdAC.class));
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
        findViewById(R.id.alarm_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeCenterAC.this, AlarmWeChatAC.class));
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        });
    }
}
