package com.lorrera.lantian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test, drives activities as the app joins them, and hands
 * every Intent through a Parcel as a device does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Robolectric does not create the manifest's providers by itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.lorrera.lantian.com.squareup.picasso");
        for (String[] f : new String[][]{{"Tools.APPACManager", "instance"}, {"Common.LodingView", "instance"}}) {
            Field field = Class.forName("com.lorrera.lantian." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopBackend() {
        settle(); // no answer of this test reaches the next one
        backend.stop();
    }

    /** Logs in on the login screen with the stand-in's first account and lands on the loaded home screen. */
    protected Activity home() {
        com.lorrera.lantian.MainAC.AC.LoginAC login = start(com.lorrera.lantian.MainAC.AC.LoginAC.class, new Intent());
        ((android.widget.EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((android.widget.EditText) login.findViewById(R.id.user_psd)).setText("Aq123456");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        Activity home = next(login, com.lorrera.lantian.MainAC.AC.MainActivity.class);
        await(() -> text(home, R.id.updatetime).length() > 0 && text(home, R.id.user_name_text).length() > 0);
        return home;
    }

    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, parcelled(intent).setClassName("com.lorrera.lantian", cls.getName())).setup().get();
    }

    /** Starts the activity that `from` started last, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent);
    }

    /** Hands the result that `picker` set back to `caller`, as the system does when the picker finishes. */
    protected static void returnResult(Activity caller, Activity picker) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue("picker did not finish", picker.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(),
                shadow.getResultIntent() == null ? null : parcelled(shadow.getResultIntent()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the backend answers. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The dispatcher that runs the app's requests. */
    protected static okhttp3.Dispatcher calls() {
        return ((okhttp3.OkHttpClient) field(com.lorrera.lantian.Tools.RequestManager.getInstance(null), "client")).dispatcher();
    }

    /** Runs the main looper until every request the app has sent is answered and its answer handled. */
    protected static void settle() {
        okhttp3.Dispatcher calls = calls();
        // A call leaves the dispatcher only after its answer is posted; handling it may send more.
        await(() -> {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** The app told the user that its request failed, and took its loader down. */
    protected static void assertFailureTold() {
        assertEquals("网络不稳定", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lays a list out on a tall screen, so that all its rows stand as children. */
    protected static ViewGroup layout(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Pushes a list up past its end, as a finger does, to load more. */
    protected static void pushUp(ViewGroup refreshLayout) {
        layout(refreshLayout);
        long t = android.os.SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 600}, {android.view.MotionEvent.ACTION_MOVE, 580},
                {android.view.MotionEvent.ACTION_MOVE, 400}, {android.view.MotionEvent.ACTION_UP, 400}}) {
            refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, (int) e[0], 500, e[1], 0));
        }
        idle();
    }

    /** Row `position` of a list, as the list's adapter builds and binds it. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of view `id` in row `position` of a list. */
    protected static String cell(android.support.v7.widget.RecyclerView list, int position, int id) {
        return ((android.widget.TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The value of a field that `owner`'s class declares. */
    protected static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps row `position` of a list. */
    protected static void clickRow(android.support.v7.widget.RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }
}
