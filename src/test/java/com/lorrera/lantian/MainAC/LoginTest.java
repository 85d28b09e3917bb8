/*
 * Runs the app from its launcher intent through the splash screen, then covers the login form's
 * enabling rule and the results of a wrong and a right password. `launch` advances the main looper
 * clock so that the splash's delay passes and it finishes, leaving the next screen queued.
 */
package com.lorrera.lantian.MainAC;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.MainAC.AC.LaunchAC;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.MainAC.AC.MainActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private Activity launch() {
        // Takes the same intent a launcher would use to start the package.
        Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorrera.lantian");
        Activity splash = start(LaunchAC.class, intent);
        // Two seconds of clock time let the splash's delay run out, after which it must be
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashOpensLoginWithoutAStoredUserAndHomeWithOne() {
        // An empty stored username sends the splash to login; a stored one sends it straight to
        // the home.
        Tool.setPreferencesWithKeyValue("USERNAME", "");
        next(launch(), LoginAC.class);
        Tool.setPreferencesWithKeyValue("USERNAME", "zhangwei");
        next(launch(), MainActivity.class);
    }

    @Test
    public void loginButtonWaitsForBothFieldsAndAWrongPasswordIsToldSo() {
        Tool.setPreferencesWithKeyValue("USERNAME", "");
        LoginAC login = next(launch(), LoginAC.class);
        EditText name = login.findViewById(R.id.user_name);
        EditText psd = login.findViewById(R.id.user_psd);
        name.setText("zhangwei");
        // The button stays disabled while only the name is filled and enables once both fields
        // have text.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        psd.setText("wrong");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.login_btn);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the login screen stays open and only shows the error toast.
        assertFalse(login.isFinishing());

        psd.setText("Aq123456");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        next(login, MainActivity.class);
        // A successful login stores the username and the map address taken from the backend's
        // answer.
        assertEquals("zhangwei", Tool.getPreferencesWithKey("USERNAME"));
        assertEquals("http://backend.example/page/map", Tool.getPreferencesWithKey("MAP_URL"));
    }
}
