package com.lorrera.lantian.Common;

import android.app.Activity;
import android.os.Bundle;

import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;

/**
 * Every screen's base: the screen size in pixels, and the activity kept on APPACManager's stack
 * from onCreate (before the subclass inflates its views) until onDestroy.
 */
public class BaseActivity extends Activity {

    public int SCREEN_W;
    public int SCREEN_H;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCREEN_W = Tool.getScreenWidth(getWindowManager());
        SCREEN_H = Tool.getScreenHeight(getWindowManager());
        APPACManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        APPACManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
