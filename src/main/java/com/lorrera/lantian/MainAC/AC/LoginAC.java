/*
 * Login form. An account field and a password field control the colour and enabled state of a
 * rounded login button. Pressing the button posts both values with type "1" to the login URL. On
 * success, the token, the credentials and two map URLs go into preferences and MainActivity opens;
 * MainActivity later reuses USERNAME and USERPSD to log in again by itself. Touching outside the
 * focused field hides the soft keyboard, and back sends the task to the background instead of
 * closing.
 */
package com.lorrera.lantian.MainAC.AC;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.RequestManager;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.Tools.URLManager;
import com.lorrera.lantian.UserCenter.ChangePsdAC;
import com.lorrera.lantian.UserCenter.SafeCenterAC;

import java.util.HashMap;
import java.util.Map;

public class LoginAC extends BaseActivity {

    EditText nameEditText,psdEditText;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ac);

        // Any of these activities still open is closed when the login screen appears. For example,
        // MainActivity opens this screen when its re-login fails, so it cannot be reached again
        // without logging in.
        APPACManager.getAppManager().finishActivity(MainActivity.class);
        APPACManager.getAppManager().finishActivity(SafeCenterAC.class);
        APPACManager.getAppManager().finishActivity(ChangePsdAC.class);

        nameEditText = (EditText)findViewById(R.id.user_name);
        psdEditText = (EditText)findViewById(R.id.user_psd);
        loginBtn = (Button)findViewById(R.id.login_btn);

        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.requestFocus();
        // Requesting focus together with ALWAYS_VISIBLE brings the keyboard up on the account
        // field as the screen opens.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The button starts with the same grey rounded shape the watcher uses for incomplete
        // input. The radius is 25 converted through Tool.dip2px, about half a typical button
        // height.
        GradientDrawable gradientDrawable = ShapeBuilder.create()
                .Solid(getResources().getColor(R.color.Text_lightGray))
                .Radius(Tool.dip2px(this,25))
                .build();
        loginBtn.setBackground(gradientDrawable);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request so the result toast or the next screen
                // is not covered.
                LoginAC.this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                LoginAC.this.netRequest();
            }
        });

        // One watcher is shared by both fields, and it checks both lengths on every change. For
        // example, account "a" with an empty password gives a grey, disabled button. Typing one
        // password character makes it blue and enabled, and deleting it turns the button grey
        // again.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (nameEditText.getText().length() > 0 && psdEditText.getText().length() > 0){
                    GradientDrawable gr = ShapeBuilder.create()
                            .Solid(LoginAC.this.getResources().getColor(R.color.Main_blue))
                            .Radius(Tool.dip2px(LoginAC.this,25))
                            .build();
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(gr);
                }else {
                    GradientDrawable gr = ShapeBuilder.create()
                            .Solid(LoginAC.this.getResources().getColor(R.color.Text_lightGray))
                            .Radius(Tool.dip2px(LoginAC.this,25))
                            .build();
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(gr);
                }
            }

        };

        nameEditText.addTextChangedListener(textWatcher);
        psdEditText.addTextChangedListener(textWatcher);
    }

    ///login
    private void netRequest(){
        // These are the same three keys MainActivity.netRequestForLogin sends, there filled from
        // the stored preferences.
        HashMap map = new HashMap();
        map.put("account",nameEditText.getText().toString());
        map.put("pwd",psdEditText.getText().toString());
        map.put("type","1");
        RequestManager.getInstance(this).requestPostByAsyn(URLManager.getLogin(), map, new RequestManager.RequestCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The response text is parsed into a map. Only an error_msg equal to "success"
                // counts as a login; any other value shows the wrong-credentials toast.
                Map netMap = JSON.parseObject(result.toString(), new TypeReference<Map<String, Object>>(){});
                if (netMap.get("error_msg").equals("success")){
                    // The data object is expected to carry user_token, map_url and
                    // station_map_url. Each is stored as a string preference under its own key.
                    JSONObject jsonObject = (JSONObject)netMap.get("data");
                    Tool.setPreferencesWithKeyValue("USERTOKEN",jsonObject.get("user_token").toString());
                    // The fields are stored as typed. LaunchAC checks USERNAME to skip this
                    // screen, and MainActivity re-logs in with USERNAME and USERPSD.
                    Tool.setPreferencesWithKeyValue("USERNAME",nameEditText.getText().toString());
                    Tool.setPreferencesWithKeyValue("USERPSD",psdEditText.getText().toString());

                    Tool.setPreferencesWithKeyValue("MAP_URL",jsonObject.get("map_url").toString());
                    Tool.setPreferencesWithKeyValue("STATION_MAP_URL",jsonObject.get("station_map_url").toString());

                    Intent intent = new Intent(LoginAC.this,MainActivity.class);
                    startActivity(intent);
                    LoginAC.this.overridePendingTransition(R.anim.push_in,R.anim.push_out);
                    // Finishing here keeps the login screen out of the back stack behind
                    // MainActivity.
                    LoginAC.this.finish();
                }else {
                    Toast.makeText(LoginAC.this, "用户名或密码错误" , Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure only shows a toast. The fields and the button state stay as
                // they were, so the user can press again.
                Toast.makeText(LoginAC.this, "网络不稳定" , Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background rather than finishing, so this screen is
        // still showing when the app returns. Other keys take the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 在需要监听的按键处设置
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so a drag that begins inside the field never
        // hides the keyboard midway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. For example, a field at (40,300) sized 600x120 spans x 40..640 and y
     * 300..420. A touch at (700,350) hides the keyboard, while (100,350) keeps it. Because the
     * comparisons are strict, a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on anything other than an EditText, leaves the keyboard alone.
        return false;
    }


    // 获取InputMethodManager，隐藏软键盘

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
