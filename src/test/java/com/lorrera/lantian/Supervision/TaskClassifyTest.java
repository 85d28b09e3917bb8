/*
 * Robolectric tests of the case classification screen, opened from case management. It shows a
 * list of case totals per station and a charts pane with two grouped bar charts for the chosen
 * stations. chartBgView1 holds stacked pollutant counts, and the marker of chartBgView2 shows
 * per-status counts. charts() waits for three default stations and both charts before any test
 * checks totals, date ranges, an added fourth station, a failing chart request, or the marker of a
 * picked bar.
 */
package com.lorrera.lantian.Supervision;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.MicroStation.AssociationAnalysisTest;
import com.lorrera.lantian.MicroStation.View.MoreStationRV;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.TaskClassifyAC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaskClassifyTest extends AppTestBase {

    private static BarChart chart(TaskClassifyAC classify, int frame) {
        ViewGroup view = classify.findViewById(frame);
        // The chart is the last child of its frame.
        return (BarChart) view.getChildAt(view.getChildCount() - 1);
    }

    /** The stations charted (one bar set each), 0 before the first answer. */
    private static int stations(TaskClassifyAC classify, int frame) {
        BarData data = chart(classify, frame).getData();
        // getData is null until the chart has been given data, so zero means no answer yet.
        return data == null ? 0 : data.getDataSetCount();
    }

    private static String columnText(RecyclerView list, int row, int column) {
        // In a totals row, column 1 holds the station name and column 2 its case count.
        return ((TextView) ((ViewGroup) row(list, row)).getChildAt(column)).getText().toString();
    }

    /** Opens the screen from case management, then its charts pane, and waits for both charts of the first three stations over the last 11 days. */
    private static TaskClassifyAC charts() {
        TaskManageAC manage = start(TaskManageAC.class, new Intent());
        click(manage, R.id.selider_btn);
        TaskClassifyAC classify = next(manage, TaskClassifyAC.class);
        MoreStationRV stations = classify.findViewById(R.id.More);
        // The charts pane is opened only once the station picker holds its three default station
        // ids.
        await(() -> stations.stationIDArray.size() == 3);
        click(classify, R.id.fenlei);
        await(() -> stations(classify, R.id.chartBgView1) == 3 && stations(classify, R.id.chartBgView2) == 3);
        return classify;
    }

    @Test
    public void casesAreTotalledPerStationAndChartedByPollutantAndStatus() throws Exception {
        home();
        TaskClassifyAC classify = charts();
        RecyclerView totals = classify.findViewById(R.id.recycleView);
        await(() -> totals.getAdapter().getItemCount() == 8);
        assertEquals("拱墅区微站2", columnText(totals, 0, 1));
        assertEquals("1", columnText(totals, 0, 2));
        assertEquals("0", columnText(totals, 3, 2));

        BarData pollutants = chart(classify, R.id.chartBgView1).getData();
        // There are eleven entries, one per day. With today at index 10, index 4 falls 10 - 4 = 6
        // days ago.
        assertEquals(11, pollutants.getDataSetByIndex(0).getEntryCount());
        // 上城区微站1 had one SO2 case six days ago; SO2 and O3 are the pollutants of these cases
        BarEntry sixDaysAgo = pollutants.getDataSetByIndex(0).getEntryForIndex(4);
        assertEquals(2, sixDaysAgo.getYVals().length);
        // This stacked entry has two values, and its first value, 1, counts the SO2 case.
        assertEquals(1f, sixDaysAgo.getYVals()[0], 0f);

        AssociationAnalysisTest.addStation(classify, classify.findViewById(R.id.More), 3);
        // Adding a station adds a bar set to both charts.
        await(() -> stations(classify, R.id.chartBgView1) == 4 && stations(classify, R.id.chartBgView2) == 4);

        click(classify, R.id.zongshu);
        click(classify, R.id.startBtn1);
        DatePickerDialog dialog = (DatePickerDialog) ((TimePickerView) field(classify, "pvTime")).getDialog();
        // The start date goes 59 days back; the month is lowered by one because DatePickerDialog
        // counts months from zero.
        String[] ymd = Tool.getDateStr("yyyy/MM/dd", -59).split("/");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Over the wider range the first row's total rises to 10, and the ranking moves a
        // different station to the top.
        await(() -> columnText(totals, 0, 2).equals("10"));
        assertEquals("滨江区微站4", columnText(totals, 0, 1));
    }

    @Test
    public void aChartRequestThatFailsTakesTheSpinnerDown() {
        home();
        TaskClassifyAC classify = charts();
        // The backend stops only after the charts have loaded, so the failure comes from the
        // request triggered by the new date.
        backend.stop();
        click(classify, R.id.startText);
        ((DatePickerDialog) ((TimePickerView) field(classify, "pvTime")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFailureTold();
    }

    private static String marker(BarChart chart, int id) {
        return ((TextView) ((MarkerView) chart.getMarker()).findViewById(id)).getText().toString();
    }

    @Test
    public void theMarkerShowsTheDayTheGroupedBarStandsOn() {
        home();
        TaskClassifyAC classify = charts();
        BarChart chart = chart(classify, R.id.chartBgView2);
        // the first station's bar of day 4 (six days ago) stands left of the day's centre
        chart.getOnChartValueSelectedListener().onValueSelected(chart.getData().getDataSetByIndex(0).getEntryForIndex(4), null);
        // Index 4 is six days before today, shown in MM-dd form.
        assertEquals(Tool.getDateStr("MM-dd", -6), marker(chart, R.id.time));
        assertEquals("上城区微站1", marker(chart, R.id.value1));
        // The marker lists the bar's station and then its count for each status.
        assertEquals("未反馈  1", marker(chart, R.id.value2));
        assertEquals("已办结  0", marker(chart, R.id.value3));
    }
}
