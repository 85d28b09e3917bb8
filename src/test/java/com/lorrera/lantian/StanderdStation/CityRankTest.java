/*
 * Robolectric tests of the city ranking screen and the history screen it opens. Each filter is a
 * popup row of options chosen by index, and changing one reloads the list. Paging happens by
 * pushing up on the refresh layout. The first test carries 杭州市's value from the ranking into the
 * history and checks that the last day matches it. The second test starts without home() and
 * checks that the refused load and the failed load each show a toast and close the loading dialog.
 */
package com.lorrera.lantian.StanderdStation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.BarChart;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.CityRankHistoryVC;
import com.lorrera.lantian.StanderdStation.AC.CityRankVC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CityRankTest extends AppTestBase {

    /**
     * Opens the popup of the given button, taps the option at index `option` in the first row of
     * its content, then idles.
     */
    private static void pick(CityRankVC rank, int button, int option) throws Exception {
        click(rank, button);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((PopupWindow) field(rank, "popupWindow")).getContentView()).getChildAt(0);
        row.getChildAt(option).performClick();
        idle();
    }

    @Test
    public void citiesAreRankedPagedAndTheirHistoryFollowsThePollutant() throws Exception {
        home();
        CityRankVC rank = start(CityRankVC.class, new Intent());
        RecyclerView list = rank.findViewById(R.id.recycleView);
        // The default ranking has 11 cities, and its first row carries rank 11.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("杭州市", text(rank, R.id.textView_title));
        assertEquals("11", cell(list, 0, R.id.paiming));

        pick(rank, R.id.quyuBtn, 1);
        // Area option 1 widens the list to 25 cities: 20 on the first page and 5 more on the next.
        // The last row is ranked 1, so the order runs from the highest rank down.
        await(() -> list.getAdapter().getItemCount() == 20);
        pushUp(rank.findViewById(R.id.refreshLayout));
        await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("1", cell(list, 24, R.id.paiming));
        // A further push finds nothing: a toast appears and the count stays at 25.
        pushUp(rank.findViewById(R.id.refreshLayout));
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(25, list.getAdapter().getItemCount());

        // The rank button reverses the order, so the first row becomes rank 1.
        click(rank, R.id.rankBtn);
        await(() -> list.getAdapter().getItemCount() == 20 && cell(list, 0, R.id.paiming).equals("1"));

        pick(rank, R.id.typBtn, 1);
        await(() -> list.getAdapter().getItemCount() == 20);
        pick(rank, R.id.pollutionTypeBtn, 1);
        await(() -> list.getAdapter().getItemCount() == 20);
        // Remembers the value shown for 杭州市 in this ranking; the history opened next must show it
        // as its last day.
        String todayPm25 = null;
        for (int i = 0; i < 20; i++) {
            if (cell(list, i, R.id.cityName).equals("杭州市")) {
                todayPm25 = cell(list, i, R.id.pollution_name);
            }
        }
        click(rank, R.id.lishiBtn);
        CityRankHistoryVC history = next(rank, CityRankHistoryVC.class);
        RecyclerView days = history.findViewById(R.id.recycleView);
        await(() -> days.getAdapter().getItemCount() == 30);
        // Row 29, the last of the 30 days, must match the value from the ranking.
        assertEquals(todayPm25, cell(days, 29, R.id.pollution_name));
        BarChart chart = history.findViewById(R.id.chart);
        assertEquals(30, chart.getData().getEntryCount());
        assertEquals(history.getResources().getColor(R.color.Main_lightBlue), chart.getXAxis().getTextColor());
        assertEquals(history.getResources().getColor(R.color.Main_lightBlue), chart.getAxisLeft().getTextColor());

        click(history, R.id.fenlei);
        // The classification view groups days by month, giving fewer than 30 rows labelled in 年…月
        // form.
        await(() -> days.getAdapter().getItemCount() > 0 && days.getAdapter().getItemCount() < 30);
        assertTrue(cell(days, 0, R.id.shijian).matches("\\d{4}年\\d+月"));
    }

    @Test
    public void aRankHistoryThatIsRefusedOrFailsEndsTheLoadingWithAToast() {
        // Not logged in: the server answers 登录已过期.
        CityRankHistoryVC history = start(CityRankHistoryVC.class, new Intent().putExtra("cityType", 1).putExtra("pollutionType", "aqi"));
        settle();
        assertFailureTold();

        backend.stop();
        click(history, R.id.fenlei);
        settle();
        // One toast comes from the refused load and one from the failed one, and the loading
        // dialog must not stay up.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
