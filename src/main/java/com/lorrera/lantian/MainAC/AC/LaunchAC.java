/*
 * Splash screen that waits 2000 ms and then opens either LoginAC, when no USERNAME preference is
 * stored, or MainActivity. It then finishes itself so it does not stay in the back stack.
 */
package com.lorrera.lantian.MainAC.AC;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

public class LaunchAC extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ac);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty stored name means no login has succeeded yet. LoginAC writes USERNAME
                // on success, so later launches skip the login form.
                if (Tool.getPreferencesWithKey("USERNAME").isEmpty()){
                    Intent intent = new Intent(LaunchAC.this,LoginAC.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LaunchAC.this,MainActivity.class);
                    startActivity(intent);
                }

                // The transition is set before finish so the push animation applies to this
                // switch.
                LaunchAC.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
                LaunchAC.this.finish();
            }
        },2000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is consumed, so the splash cannot be closed before the delayed
        // jump runs.
        return true;
    }
}
