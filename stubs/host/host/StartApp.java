// Stand-in for the phone (the app's host): under Robolectric it starts the backend stand-in on
// loopback, points the app at it, launches the manifest's launcher activity as a launcher does, follows
// the screens the app opens and reports the one it reaches with the texts it shows. With
// -Dlogin=account:password it types those into the login screen and taps its button, as a user would.
// Run: mvn -q test -Dtest=StartApp [-Dlogin=zhangwei:Aq123456]
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrera.lantian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.lorrera.lantian.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screen = follow(screen);
        String login = System.getProperty("login", "");
        if (login.contains(":") && screen.findViewById(R.id.login_btn) != null) {
            ((EditText) screen.findViewById(R.id.user_name)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.user_psd)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.login_btn).performClick();
            screen = follow(screen);
        }
        backend.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        Class<? extends Activity> cls = Class.forName(delivered.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, delivered).setup().get();
    }

    /** Lets the screen run (its timers and its requests), opens what it starts, and reports where it rests. */
    private static Activity follow(Activity screen) throws Exception {
        while (true) {
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                StringBuilder texts = new StringBuilder();
                collect(screen.getWindow().getDecorView(), texts);
                System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);
                return screen;
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            screen = open(next);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
