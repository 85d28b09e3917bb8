// Stand-in for Umeng social's WeChat callback activity (a sign-in service, not served): it hands the
// callback to UMShareAPI and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onCallback();
        finish();
    }
}
