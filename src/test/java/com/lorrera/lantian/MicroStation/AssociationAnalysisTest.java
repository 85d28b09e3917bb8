/*
 * Tests the association analysis screen in its single-station mode and its multi-station mode. The
 * helpers read the chart from the first child of `chartBgView` and count its points only once it
 * is of the expected chart class, so a wait can tell the two modes apart. In multi-station mode,
 * stations are added through a "+" cell after the chosen ones and removed through each row's
 * second child, within limits of two and six stations.
 */
package com.lorrera.lantian.MicroStation;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MicroStation.AC.AssociationAnalysisAC;
import com.lorrera.lantian.MicroStation.View.ManyChart;
import com.lorrera.lantian.MicroStation.View.MoreStationRV;
import com.lorrera.lantian.MicroStation.View.SingleChart;
import com.lorrera.lantian.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AssociationAnalysisTest extends AppTestBase {

    private static View chart(AssociationAnalysisAC analysis) {
        // The chart is replaced with a new view on reload, so callers look it up each time instead
        // of keeping it.
        return ((ViewGroup) analysis.findViewById(R.id.chartBgView)).getChildAt(0);
    }

    /** The number of points or bars of the chart on show, once it is of the given kind; else -1. */
    private static int points(AssociationAnalysisAC analysis, Class<?> kind) {
        // Gives -1 while the chart is of the other kind or has no data yet, so a wait on a count
        // cannot match a stale chart.
        View chart = chart(analysis);
        return kind.isInstance(chart) && ((BarLineChartBase<?>) chart).getData() != null
                ? ((BarLineChartBase<?>) chart).getData().getDataSetByIndex(0).getEntryCount() : -1;
    }

    /** Adds station `row` of the picker through the "+" cell that follows the chosen stations. */
    public static void addStation(android.app.Activity screen, MoreStationRV stations, int row) {
        // The "+" cell sits at the index equal to the number of chosen stations, right after the
        // last one.
        clickRow(stations, stations.stationIDArray.size());
        MicroStationListSelectAC picker = next(screen, MicroStationListSelectAC.class);
        clickRow(picker.findViewById(R.id.recycleview), row);
        returnResult(screen, picker);
    }

    private static void delete(MoreStationRV stations, int i) {
        ((ViewGroup) row(stations, i)).getChildAt(1).performClick();
    }

    @Test
    public void oneStationOverTheDaysAndStationsAgainstEachOther() {
        home();
        AssociationAnalysisAC analysis = start(AssociationAnalysisAC.class, new Intent());
        // Single-station mode shows one station's values as eleven points.
        await(() -> points(analysis, SingleChart.class) == 11);
        assertEquals("上城区微站1 ＞", text(analysis, R.id.wanggeBtn));
        View first = chart(analysis);

        click(analysis, R.id.wanggeBtn);
        MicroStationListSelectAC picker = next(analysis, MicroStationListSelectAC.class);
        // The picker shows the currently chosen station.
        assertEquals("上城区微站1", text(picker, R.id.dangqianText));
        clickRow(picker.findViewById(R.id.recycleview), 4);
        returnResult(analysis, picker);
        assertEquals("海曙区微站1 ＞", text(analysis, R.id.wanggeBtn));
        // The wait requires a new chart instance, so the old chart's eleven points cannot satisfy
        // it.
        await(() -> chart(analysis) != first && points(analysis, SingleChart.class) == 11);

        // `fenlei` switches to multi-station mode; it shows the station selector and starts with
        // three stations, one series point each.
        click(analysis, R.id.fenlei);
        MoreStationRV stations = analysis.findViewById(R.id.selectView);
        assertEquals(View.VISIBLE, stations.getVisibility());
        await(() -> points(analysis, ManyChart.class) == 3);
        addStation(analysis, stations, 7);
        // The added station appears after the three existing ones, at row 3.
        assertEquals("龙湾区微站2", ((TextView) ((ViewGroup) row(stations, 3)).getChildAt(0)).getText().toString());
        await(() -> points(analysis, ManyChart.class) == 4);
        delete(stations, 0);
        await(() -> points(analysis, ManyChart.class) == 3);
        // After row 0 is deleted, the former second station moves to the front.
        assertEquals("拱墅区微站2", stations.stationNameArray.getString(0));
    }

    @Test
    public void betweenTwoAndSixStationsAreCompared() {
        home();
        AssociationAnalysisAC analysis = start(AssociationAnalysisAC.class, new Intent());
        MoreStationRV stations = analysis.findViewById(R.id.selectView);
        await(() -> points(analysis, SingleChart.class) == 11);
        click(analysis, R.id.fenlei);
        for (int row = 3; row < 6; row++) {
            // Before each addition the chart must show one point per chosen station, so the counts
            // run 3, 4, 5 and then 6.
            await(() -> points(analysis, ManyChart.class) == stations.stationIDArray.size());
            addStation(analysis, stations, row);
        }
        await(() -> points(analysis, ManyChart.class) == 6);
        // With six stations, tapping position 6 opens no picker, so six is the limit.
        clickRow(stations, 6);
        assertNull(shadowOf(analysis).getNextStartedActivity());

        for (int i = 0; i < 5; i++) {
            delete(stations, 0);
        }
        // Deleting down past two stations is refused, and the toast asks for at least two.
        assertEquals("请至少选择两个站点！", ShadowToast.getTextOfLatestToast());

        // the chosen pollutant stays chosen when tapped again
        TextView aqi = (TextView) ((ViewGroup) analysis.findViewById(R.id.pollutionView)).getChildAt(0);
        aqi.performClick();
        assertEquals(Color.WHITE, aqi.getCurrentTextColor());
    }

    @Test
    public void aFailedRequestClosesTheLoaderAndSaysSo() {
        home();
        AssociationAnalysisAC analysis = start(AssociationAnalysisAC.class, new Intent());
        await(() -> points(analysis, SingleChart.class) == 11);
        // With the backend stopped, choosing another pollutant sends a request that fails.
        backend.stop();
        ((ViewGroup) analysis.findViewById(R.id.pollutionView)).getChildAt(1).performClick();
        settle();
        assertFailureTold();
    }
}
