/*
 * Robolectric tests of the history review screen for standard (标站) and micro (微站) stations. A city
 * or station is chosen from a sheet or a list screen and its result handed back, and the screen
 * then reloads its line chart, weather chart and data list. A reload is detected when the data
 * list field is replaced by a new object. In month mode a calendar grid pads the weekdays before
 * day 1 with blank cells. The last test stops the backend to check that failed day and month loads
 * end with toasts.
 */
package com.lorrera.lantian.StanderdStation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.AllCity_MarkStationSelectAC;
import com.lorrera.lantian.Common.MarkStationSelectAC;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.Common.PopSheet;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.HistoryReviewAC;
import com.lorrera.lantian.StanderdStation.View.MonthView;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HistoryReviewTest extends AppTestBase {

    /**
     * The first child of this container is the line chart holding the pollutant series. The
     * weather chart comes from a second container.
     */
    private static LineChart line(HistoryReviewAC history) {
        return (LineChart) ((ViewGroup) history.findViewById(R.id.chartBgView1)).getChildAt(0);
    }

    private static CombinedChart weather(HistoryReviewAC history) {
        return (CombinedChart) ((ViewGroup) history.findViewById(R.id.chartBgView2)).getChildAt(0);
    }

    private HistoryReviewAC open(String title) {
        home();
        HistoryReviewAC history = start(HistoryReviewAC.class, new Intent().putExtra("title", title));
        // Opening waits for the 24 points of the default view.
        await(() -> line(history).getData() != null && line(history).getData().getEntryCount() == 24);
        return history;
    }

    /** Hands the picker's choice back and waits for the history it asks for. */
    private static void pickedIn(HistoryReviewAC history, android.app.Activity picker) {
        // Compared by identity: the reload replaces the list object, so a changed reference marks
        // the new history even when its size is the same.
        Object before = field(history, "sourceArray");
        returnResult(history, picker);
        await(() -> field(history, "sourceArray") != before);
    }

    private static PopSheet sheet(HistoryReviewAC history) {
        // The top button shows the sheet. For 标站 the first button leads to the city picker and the
        // second to the station picker.
        click(history, R.id.topBtn);
        PopSheet sheet = (PopSheet) field(history, "popSheet");
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** Switches the screen to months and waits for this month's days. */
    private static MonthView loadedMonth(HistoryReviewAC history) {
        click(history, R.id.timeTpye3);
        MonthView month = history.findViewById(R.id.monthView);
        await(() -> ((List<?>) field(month, "sourceArray")).size() > 0);
        return month;
    }

    @Test
    public void standardHistoryOfACityPickedFromTheSheet() {
        HistoryReviewAC history = open("标站");
        assertEquals("杭州市", text(history, R.id.topBtn));
        // The sheet's city picker needs all 25 cities loaded first.
        await(() -> ((List<?>) field(history, "cityssArray")).size() == 25);
        PopSheet sheet = sheet(history);
        assertEquals("选择城市", sheet.btn1.getText().toString());
        sheet.btn1.performClick();
        idle();
        assertFalse(sheet.isShowing());
        AllCity_MarkStationSelectAC picker = next(history, AllCity_MarkStationSelectAC.class);
        assertEquals("杭州市", text(picker, R.id.currentText));
        // Row 1 of the picker is 宁波市.
        clickRow(picker.findViewById(R.id.recycleView), 1);
        pickedIn(history, picker);
        assertEquals("宁波市", text(history, R.id.topBtn));
        // The weather chart holds three entries for each of the 24 points, so its total divided by
        // 3 is 24.
        assertEquals(24, weather(history).getData().getEntryCount() / 3);

        click(history, R.id.timeTpye2);
        await(() -> line(history).getData().getEntryCount() == 30);
        // After the switch to 30 days, the first bar of the weather chart has a positive value.
        assertTrue(weather(history).getData().getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY() > 0);
    }

    @Test
    public void standardHistoryOfAStationFoundBySearchAndADaysDetail() {
        HistoryReviewAC history = open("标站");
        await(() -> ((List<?>) field(history, "markStationArray")).size() == 9);
        sheet(history).btn2.performClick();
        idle();
        MarkStationSelectAC picker = next(history, MarkStationSelectAC.class);
        RecyclerView list = picker.findViewById(R.id.recycleView);
        assertEquals(9, list.getAdapter().getItemCount());
        ((SearchView) picker.findViewById(R.id.search_view)).setQuery("西湖", true);
        // Searching 西湖 leaves one of the 9 stations.
        await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        pickedIn(history, picker);
        assertEquals("西湖区二站", text(history, R.id.topBtn));

        click(history, R.id.timeTpye3);
        MonthView month = history.findViewById(R.id.monthView);
        assertEquals(View.VISIBLE, month.getVisibility());
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        // The month holds one entry per day so far, so on the fifth of a month the list has 5
        // entries.
        await(() -> ((List<?>) field(month, "sourceArray")).size() == today);
        RecyclerView grid = (RecyclerView) field(month, "recyclerView");
        // Grid positions begin with blank cells up to the weekday of day 1, so today's cell sits
        // at that offset plus today minus one. For example, an offset of 3 and today being the 5th
        // give position 7.
        View cell = row(grid, month.getfirstWeekDayInMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) + today - 1);
        assertEquals(String.valueOf(today), ((TextView) cell.findViewById(R.id.dayText)).getText().toString());
        cell.performClick();
        idle();
        // Tapping a day fills the value line and shows a guide 80dp tall; the check converts 80dp
        // to pixels.
        assertTrue(((TextView) field(month, "vView")).getText().toString().matches("数值：  \\d+"));
        View guide = (View) field(month, "guide");
        await(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(Tool.dip2px(history, 80), guide.getLayoutParams().height);
    }

    @Test
    public void microHistoryOfAStationPickedFromTheList() {
        HistoryReviewAC history = open("微站");
        assertEquals("上城区微站1", text(history, R.id.topBtn));
        click(history, R.id.topBtn);
        MicroStationListSelectAC picker = next(history, MicroStationListSelectAC.class);
        assertEquals("上城区微站1", text(picker, R.id.dangqianText));
        RecyclerView list = picker.findViewById(R.id.recycleview);
        // The micro list has 8 stations, and row 4 is 海曙区微站1.
        assertEquals(8, list.getAdapter().getItemCount());
        clickRow(list, 4);
        pickedIn(history, picker);
        assertEquals("海曙区微站1", text(history, R.id.topBtn));

        Object before = field(history, "sourceArray");
        ((ViewGroup) history.findViewById(R.id.pollutionView)).getChildAt(1).performClick();
        await(() -> field(history, "sourceArray") != before);
        assertEquals("pm25", ((MonthView) history.findViewById(R.id.monthView)).currentPoluutionStr);
        assertEquals(24, line(history).getData().getEntryCount());
    }

    @Test
    public void theCalendarPlacesDaysUnderTheirWeekdaysAndStepsBackAMonth() {
        MonthView month = loadedMonth(open("标站"));
        // The month view's first child is the header: child 0 is the title and child 1 steps back
        // one month.
        ViewGroup arrows = (ViewGroup) month.getChildAt(0);
        Object thisMonth = field(month, "sourceArray");
        arrows.getChildAt(1).performClick();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar counts months from zero, hence the + 1 for the 年…月 title.
        int year = last.get(Calendar.YEAR), m = last.get(Calendar.MONTH) + 1;
        assertEquals(year + "年" + m + "月", ((TextView) arrows.getChildAt(0)).getText().toString());
        await(() -> field(month, "sourceArray") != thisMonth && ((List<?>) field(month, "sourceArray")).size() > 0);
        RecyclerView grid = (RecyclerView) field(month, "recyclerView");
        int first = month.getfirstWeekDayInMonth(year, m);
        // The grid size is the blank cells before day 1 plus the days of the month; for example, 3
        // blanks and 30 days make 33 items.
        assertEquals(first + month.getDaysOfMonth(year, m), grid.getAdapter().getItemCount());
        for (int i = 0; i < first; i++) {
            assertEquals(View.GONE, row(grid, i).getVisibility());
        }
        assertEquals("1", ((TextView) row(grid, first).findViewById(R.id.dayText)).getText().toString());
        // Every month has a day 28, and the previous month is entirely past, so that day has data
        // and shows its marker image.
        View day28 = row(grid, first + 27);
        assertEquals("28", ((TextView) day28.findViewById(R.id.dayText)).getText().toString());
        assertEquals(View.VISIBLE, day28.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aDaysDetailOrAMonthThatFailsEndsTheLoadingWithAToast() {
        MonthView month = loadedMonth(open("标站"));
        Calendar now = Calendar.getInstance();
        View first = row((RecyclerView) field(month, "recyclerView"), month.getfirstWeekDayInMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        backend.stop();
        // Counted before the tap, so the month step below can be checked as the second new toast.
        int toasts = ShadowToast.shownToastCount();
        // Tapping day 1 with the backend stopped makes the day detail request fail.
        first.performClick();
        settle();
        assertFailureTold();

        ((ViewGroup) month.getChildAt(0)).getChildAt(1).performClick();
        settle();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Neither failure leaves the loading dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
