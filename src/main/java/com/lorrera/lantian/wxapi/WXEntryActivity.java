/*
 * Handles WeChat callbacks entirely through the inherited Umeng WXCallbackActivity logic and adds
 * nothing of its own.
 */
package com.lorrera.lantian.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call, and omitting it throws at runtime.
        super.onCreate(savedInstanceState);
    }
}
