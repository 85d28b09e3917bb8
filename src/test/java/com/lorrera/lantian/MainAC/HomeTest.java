/*
 * Checks the home screen: the city summary and pull-to-refresh, logging in at start with stored
 * credentials and what happens when that fails, the shared loading dialog, city picking, and the
 * side panel with logout. Tests that store a username and password start `MainActivity` directly,
 * and the others reach it through `home()`.
 */
package com.lorrera.lantian.MainAC;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.LodingView;
import com.lorrera.lantian.MainAC.AC.AuthCityListSelectAC;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.MainAC.AC.MainActivity;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.RealTimeDetailAC;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheCityAndRefreshesOnPull() throws Exception {
        Activity home = home();
        assertEquals("杭州市", text(home, R.id.cityName));
        // The AQI must be a positive integer, and the first character of the level label must
        // match what `Tool.getAQILevel` gives for that value.
        int aqi = Integer.parseInt(text(home, R.id.value));
        assertTrue(aqi > 0);
        assertTrue(text(home, R.id.city_rank).matches("全国城市排行 \\d+ 位"));
        assertEquals(Tool.getAQILevel((float) aqi).substring(0, 1), text(home, R.id.aqi_level).trim().substring(0, 1));
        // The value is parsed only to prove it is numeric; any other text throws here.
        Float.parseFloat(text(home, R.id.PM25_value));
        // the primary pollutant's cell (PM2.5 this hour) carries the badge
        assertEquals(2, ((FrameLayout) home.findViewById(R.id.pm25_view)).getChildCount());
        // The PM10 cell holds only its own child, with no badge added.
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.pm10_view)).getChildCount());

        ((TextView) home.findViewById(R.id.updatetime)).setText("");
        // `updatetime` was blanked just before, so the wait below only passes once the refresh
        // writes it again; the listener is read from the private `mListener` field and called
        // directly instead of simulating a swipe.
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshView);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        await(() -> text(home, R.id.updatetime).startsWith("更新时间"));
        // The refresh spinner must be stopped once the answer has been shown.
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void anExpiredLoginSendsTheHomeBackToLogin() {
        Tool.setPreferencesWithKeyValue("USERNAME", "zhangwei");
        // The stored password no longer matches the backend's, so the automatic login at start is
        // refused.
        Tool.setPreferencesWithKeyValue("USERPSD", "changed-elsewhere");
        MainActivity home = start(MainActivity.class, new Intent());
        await(home::isFinishing);
        assertTrue(ShadowToast.showedToast("登录信息过期，请重新登录"));
        next(home, LoginAC.class);
    }

    @Test
    public void aFailedLoginAtStartDropsTheLoader() {
        Tool.setPreferencesWithKeyValue("USERNAME", "zhangwei");
        Tool.setPreferencesWithKeyValue("USERPSD", "Aq123456");
        // The backend is stopped before start, so the login at start fails.
        backend.stop();
        start(MainActivity.class, new Intent());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedFirstLoadAfterLoginDropsTheLoader() throws Exception {
        Tool.setPreferencesWithKeyValue("USERNAME", "zhangwei");
        Tool.setPreferencesWithKeyValue("USERPSD", "Aq123456");
        // The activity is only created, not started, so only the login request set off in
        // `onCreate` is in flight.
        Robolectric.buildActivity(MainActivity.class, new Intent()).create();
        while (calls().runningCallsCount() > 0) {
            Thread.sleep(20); // until the login's answer waits on the main thread
        }
        // The backend stops after the login has answered but before the first data load, so it is
        // that load which fails.
        backend.stop();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLoaderLetsGoOfTheScreenItWasShownOn() {
        home();
        // The shared loader's `context` field must be null once the home has loaded, so it keeps
        // no reference to a screen.
        assertNull(field(LodingView.shared(), "context"));
    }

    @Test
    public void aLoaderCancelledWithBackShowsOnTheNextLoad() {
        home();
        int shown = ShadowDialog.getShownDialogs().size();
        Intent detail = new Intent().putExtra("city_code", "330100");
        Robolectric.buildActivity(RealTimeDetailAC.class, parcelled(detail)).create();
        ((android.app.Dialog) field(LodingView.shared(), "dialog")).cancel(); // Back, before the answer
        settle();
        Robolectric.buildActivity(RealTimeDetailAC.class, parcelled(detail)).create();
        // Two more dialogs shown means the loader appeared again for the second screen after being
        // cancelled on the first.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickingACityShowsItOnTheHome() throws Exception {
        Activity home = home();
        await(() -> {
            try {
                // The home must hold its three cities before the picker can list them.
                return ((JSONArray) field(home, "cityArray")).size() == 3;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        click(home, R.id.cityName);
        AuthCityListSelectAC picker = next(home, AuthCityListSelectAC.class);
        RecyclerView list = picker.findViewById(R.id.recycleview);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the second city; choosing it relabels the home and stores its code under
        // `CURRENT_CITYCODE`.
        clickRow(list, 1);
        returnResult(home, picker);
        await(() -> text(home, R.id.cityName).equals("宁波市"));
        assertEquals("330200", Tool.getPreferencesWithKey("CURRENT_CITYCODE"));
    }

    @Test
    public void sidePanelShowsTheUserClosesAndLogsOut() {
        Activity home = home();
        View backdrop = home.findViewById(R.id.white_view);
        click(home, R.id.selider_btn);
        // Advancing the main looper by 600 ms lets the panel's opening animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> text(home, R.id.user_name_text).equals("张伟"));
        // While the panel is open, the backdrop is tinted with `colorBlackAlpha`; tapping the
        // backdrop closes the panel and sets its colour back to 0.
        assertEquals(home.getResources().getColor(R.color.colorBlackAlpha), ((ColorDrawable) backdrop.getBackground()).getColor());
        click(home, R.id.white_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, ((ColorDrawable) backdrop.getBackground()).getColor());

        click(home, R.id.logout);
        // Logging out clears the stored username, finishes the home and opens the login screen.
        assertEquals("", Tool.getPreferencesWithKey("USERNAME"));
        assertTrue(home.isFinishing());
        next(home, LoginAC.class);
    }
}
