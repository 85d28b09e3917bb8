/*
 * Robolectric tests of the user centre reached from the home panel: changing the password, the
 * alarm WeChat bindings, the settings' PDF cache and notification status, the profile form, the
 * about page and the WeChat callback entry's manifest flag. Each test opens its screen by clicking
 * a home panel item and catching the started activity with next. Checks on saved data read the
 * backend's in-memory user record through backend.user.
 */
package com.lorrera.lantian.UserCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.MainAC.AC.MainActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;
import com.lorrera.lantian.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends AppTestBase {

    /**
     * Tells icons apart by the drawable resource Robolectric's shadow says the image was created
     * from.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a home panel item and returns the activity it started, failing if another screen
     * opened.
     */
    private static <T extends Activity> T fromPanel(Activity home, int item, Class<T> screen) {
        click(home, item);
        return next(home, screen);
    }

    @Test
    public void changingThePasswordSendsTheUserToLoginWithTheNewOne() {
        Activity home = home();
        SafeCenterAC safe = fromPanel(home, R.id.safe, SafeCenterAC.class);
        click(safe, R.id.change_psd);
        ChangePsdAC change = next(safe, ChangePsdAC.class);
        ((EditText) change.findViewById(R.id.old_psd)).setText("wrong");
        ((EditText) change.findViewById(R.id.new_psd)).setText("New2026");
        ((EditText) change.findViewById(R.id.confirm_psd)).setText("New2026");
        // With a wrong old password the screen stays open and only a toast answers.
        click(change, R.id.submit_btn);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.old_psd)).setText("Aq123456");
        click(change, R.id.submit_btn);
        // The change is confirmed asynchronously, so the test waits for an activity to be started
        // before taking it.
        await(() -> shadowOf(change).peekNextStartedActivity() != null);
        LoginAC login = next(change, LoginAC.class);
        // The successful change finishes home, safe centre and the form as it opens login.
        assertTrue(safe.isFinishing() && change.isFinishing() && home.isFinishing());

        ((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.user_psd)).setText("New2026");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void alarmWeChatsAreToggledDeletedAndAddedThroughTheSignIn() {
        Activity home = home();
        SafeCenterAC safe = fromPanel(home, R.id.safe, SafeCenterAC.class);
        click(safe, R.id.alarm_wechat);
        AlarmWeChatAC alarm = next(safe, AlarmWeChatAC.class);
        RecyclerView list = alarm.findViewById(R.id.id_recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The first binding starts in use; tapping its icon switches it to stopped.
        ImageView first = ((ViewGroup) row(list, 0)).findViewById(R.id.is_use);
        assertEquals(R.drawable.wechatuse, iconOf(first));
        first.performClick();
        await(() -> iconOf(first) == R.drawable.wechatstop);

        clickRow(list, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting a binding asks first; only the positive button removes it, leaving one row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);

        click(alarm, R.id.add_btn);
        // Adding goes through the WeChat entry activity, and the list refills to two once it
        // returns.
        next(alarm, WXEntryActivity.class);
        await(() -> list.getAdapter().getItemCount() == 2);
        JSONObject added = (JSONObject) backendUser().getJSONArray("wechat").get(1);
        assertTrue(added.getString("name").startsWith("微信用户"));
    }

    /**
     * backend.user returns the live entry from the backend's data, so edits made through the app
     * show here. It throws Backend.Fail if the account is missing.
     */
    private JSONObject backendUser() {
        return backend.user("zhangwei");
    }

    @Test
    public void settingsShowAndClearTheDownloadedDocuments() throws Exception {
        Activity home = home();
        File dir = new File(Tool.isExistDir("pdfdownload"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "manual.pdf"))) {
            // 1536 bytes is 1.5 × 1024, which the screen shows as "1.50KB".
            out.write(new byte[1536]);
        }
        Tool.savePDFName("7?" + dir + "/manual.pdf,");
        SettingAC setting = fromPanel(home, R.id.setting, SettingAC.class);
        assertEquals("1.50KB", text(setting, R.id.cache_size));
        // The expected text follows the device's actual notification setting, so either state
        // passes.
        assertEquals(Tool.isNotificationEnabled(setting) ? "已开启" : "未开启", text(setting, R.id.notify_status));
        click(setting, R.id.clear_cache);
        // Clearing updates the size at once, with no wait, and empties the saved PDF name list.
        assertEquals("0B", text(setting, R.id.cache_size));
        assertNull(Tool.getAllpdfNameList());
    }

    @Test
    public void userInfoIsShownAndSaved() {
        Activity home = home();
        click(home, R.id.selider_btn);
        ViewGroup avatarBox = home.findViewById(R.id.vv);
        // The profile screen opens from the last child of the avatar box in the side panel.
        avatarBox.getChildAt(avatarBox.getChildCount() - 1).performClick();
        UserInfoAC info = next(home, UserInfoAC.class);
        await(() -> text(info, R.id.login_name).equals("张伟"));
        assertEquals("13800000001", text(info, R.id.phone));
        ((EditText) info.findViewById(R.id.phone)).setText("13900000009");
        click(info, R.id.save_btn);
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved phone is checked in the backend's user record, not only on screen.
        assertEquals("13900000009", backendUser().getString("phone"));
    }

    @Test
    public void aboutShowsTheShippedPage() throws Exception {
        WebActivity about = fromPanel(home(), R.id.about, WebActivity.class);
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Opening the asset throws if about.html is not shipped, failing the test.
        about.getAssets().open("about.html").close();
    }

    /** WeChat calls the entry from outside the app (the sign-in above goes through it). */
    @Test
    public void weChatMayCallTheCallbackEntry() throws Exception {
        // getActivityInfo throws if the activity is not declared under this package, failing
        // before the exported check.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName("com.lorrera.lantian", WXEntryActivity.class.getName()), 0);
        assertTrue(info.exported);
    }
}
