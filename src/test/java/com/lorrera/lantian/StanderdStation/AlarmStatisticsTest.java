/*
 * Robolectric tests of the alarm statistics screen, opened with a title extra of 标站 or 微站 to
 * choose standard or micro stations. They page the alarm list by pushing up at its end and filter
 * it by district through a popup grid, by search text and by start date. They also switch between
 * listing modes. The district popup opens only once the district list has loaded, so the helper
 * waits for that list. The last test shows the type button fetching the list again after a
 * refusal.
 */
package com.lorrera.lantian.StanderdStation;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.AlarmStatisticsAC;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlarmStatisticsTest extends AppTestBase {

    /** Scrolls to the last alarm and pushes on, as a finger does to load the next page. */
    private static void loadMore(AlarmStatisticsAC alarms, RecyclerView list) {
        // Scrolling to the last item first puts the list at its end, so the push-up on the refresh
        // layout reads as a request for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pushUp(alarms.findViewById(R.id.refreshLayout));
    }

    /**
     * Calls home() before starting the screen. The refusal test starts without it and calls home()
     * only afterwards.
     */
    private AlarmStatisticsAC open(String title) {
        home();
        return start(AlarmStatisticsAC.class, new Intent().putExtra("title", title));
    }

    /** Opens the district popup, taps cell `index` and then the backdrop, as a user does. */
    private static void pickDistrict(AlarmStatisticsAC alarms, int index) {
        // The refusal test shows that the popup stays hidden while the district list is empty, so
        // the wait must come before the click.
        await(() -> ((java.util.List<?>) field(alarms, "stationListArray")).size() > 0);
        click(alarms, R.id.station_typeBtn);
        PopupWindow pop = (PopupWindow) field(alarms, "popupWindow");
        assertTrue(pop.isShowing());
        ViewGroup backdrop = (ViewGroup) pop.getContentView();
        RecyclerView grid = (RecyclerView) backdrop.getChildAt(0);
        // Cell 0 is 全部, so index 0 clears the district filter and index 1 is the first district.
        assertEquals("全部", ((TextView) row(grid, 0)).getText().toString());
        clickRow(grid, index);
        // Tapping the backdrop after the cell closes the popup; the helper then idles before the
        // caller checks the button text.
        backdrop.performClick();
        idle();
    }

    @Test
    public void standardAlarmsArePagedAndFilteredByDistrict() {
        AlarmStatisticsAC alarms = open("标站");
        RecyclerView list = alarms.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 20);
        // The start date defaults to the day before today, in yyyy/MM/dd form.
        assertEquals(Tool.getDateStr("yyyy/MM/dd", -1), text(alarms, R.id.startBtn));
        assertTrue(cell(list, 0, R.id.detailText1).startsWith("AQI "));
        assertTrue(cell(list, 0, R.id.detailText2).startsWith("发生时间:"));
        // In the default mode each row hides its bottom view; the view shows only in the 累计 mode
        // further down.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.bottomView).getVisibility());
        loadMore(alarms, list);
        // A second page of 20 brings the count to 40.
        await(() -> list.getAdapter().getItemCount() == 40);

        pickDistrict(alarms, 1);
        assertEquals("上城区>", text(alarms, R.id.station_typeBtn));
        // Picking 上城区 leaves 8 alarms, all from that district's one monitoring station.
        await(() -> list.getAdapter().getItemCount() == 8);
        for (int i = 0; i < 8; i++) {
            assertEquals("上城区监测站", cell(list, i, R.id.stationName));
        }
        assertEquals("杭州市上城区", cell(list, 0, R.id.locationName));

        // The 累计 mode groups the alarms into 2 rows. Each row shows a time span in HH:mm-HH:mm
        // form and a total of hours, and its bottom view is now shown.
        click(alarms, R.id.leiji);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(cell(list, 0, R.id.detailText2).matches("发生时段:\\d{2}:\\d{2}-\\d{2}:\\d{2}"));
        assertTrue(cell(list, 0, R.id.bottom2).matches("累计\\d+小时"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.bottomView).getVisibility());
    }

    @Test
    public void microAlarmsAreSearchedAndOutliersListed() {
        AlarmStatisticsAC alarms = open("微站");
        RecyclerView list = alarms.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("微站", cell(list, 0, R.id.stationType).trim());

        ((SearchView) alarms.findViewById(R.id.search_view)).setQuery("海曙区微站", true);
        // The count is 20 both before and after the search, so the wait also checks the first
        // station name to know the new results have arrived.
        await(() -> list.getAdapter().getItemCount() == 20 && cell(list, 0, R.id.stationName).equals("海曙区微站1"));
        loadMore(alarms, list);
        // The search yields 22 alarms: a full page of 20, then 2 on the second page. A third push
        // finds none, shows a toast and, after settling, leaves the count at 22.
        await(() -> list.getAdapter().getItemCount() == 22);
        loadMore(alarms, list);
        assertEquals("没有更多数据了！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(22, list.getAdapter().getItemCount());

        click(alarms, R.id.liqun);
        // Rows in the outlier mode mention the deviation from the city average. Waiting on that
        // text keeps the earlier rows from passing the check.
        await(() -> list.getAdapter().getItemCount() > 0 && cell(list, 0, R.id.detailText1).contains("偏离全市均值"));
        assertEquals("海曙区微站1", cell(list, 0, R.id.stationName));
    }

    @Test
    public void aDistrictWithoutMicroStationAlarmsAndANarrowerDateRange() {
        AlarmStatisticsAC alarms = open("微站");
        RecyclerView list = alarms.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 20);
        pickDistrict(alarms, 2);
        assertEquals("拱墅区>", text(alarms, R.id.station_typeBtn));
        // 拱墅区 has no micro-station alarms. The screen empties the list and shows the toast
        // 没有更多数据了, which lacks the ！ that the paging toast ends with.
        await(() -> "没有更多数据了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        pickDistrict(alarms, 0);
        await(() -> list.getAdapter().getItemCount() == 20);
        click(alarms, R.id.startBtn);
        DatePickerDialog dialog = (DatePickerDialog) ((TimePickerView) field(alarms, "pvTime")).getDialog();
        String today = Tool.getDateStr("yyyy/MM/dd", 0);
        String[] ymd = today.split("/");
        // DatePickerDialog counts months from zero, so a month part of 05 becomes 4. Choosing
        // today as the start narrows the range to today.
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(today, text(alarms, R.id.startBtn));
        await(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows show dates with dashes, so today's yyyy/MM/dd string is converted before each
            // row's time is matched.
            assertTrue(cell(list, i, R.id.detailText2).startsWith("发生时间:" + today.replace('/', '-')));
        }
    }

    @Test
    public void aRefusedDistrictListIsFetchedAgainFromTheTypeButton() {
        // Not logged in: the district list is refused.
        AlarmStatisticsAC alarms = start(AlarmStatisticsAC.class, new Intent().putExtra("title", "标站"));
        // Without home() the district request is refused. Settling lets that refusal finish before
        // logging in.
        settle();
        home();
        // With the district list still empty, this click shows no popup but asks for the list
        // again. pickDistrict then waits for that list before it opens the popup.
        click(alarms, R.id.station_typeBtn);
        assertFalse(((PopupWindow) field(alarms, "popupWindow")).isShowing());
        pickDistrict(alarms, 1);
        assertEquals("上城区>", text(alarms, R.id.station_typeBtn));
    }
}
