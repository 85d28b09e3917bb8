// Stand-in for Umeng social (a sign-in service, not served). getPlatformInfo plays the WeChat app:
// it opens the app's wxapi.WXEntryActivity, whose base class (WXCallbackActivity) completes the
// sign-in with a new identity on this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    private UMAuthListener pending;
    private SHARE_MEDIA pendingPlatform;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        pending = listener;
        pendingPlatform = platform;
        listener.onStart(platform);
        activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity"));
    }

    /** Called by the WeChat callback activity. */
    public void onCallback() {
        if (pending == null) {
            return;
        }
        String openId = "o" + UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("name", "微信用户" + openId.substring(1, 5));
        UMAuthListener listener = pending;
        pending = null;
        listener.onComplete(pendingPlatform, 0, data);
    }
}
