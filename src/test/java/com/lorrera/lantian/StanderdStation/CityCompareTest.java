/*
 * Robolectric tests of the city comparison screen, which draws one line per compared city in a
 * chart and lists the values below it. Cities are swapped through a picker screen whose result is
 * handed back, after which the chart is rebuilt with a new data object. The last test stops the
 * backend to check that a failed load ends with a toast.
 */
package com.lorrera.lantian.StanderdStation;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.AllCity_MarkStationSelectAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.CityCompareAC;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CityCompareTest extends AppTestBase {

    /**
     * The chart is the first child of its container, and its data stays null until the comparison
     * has loaded.
     */
    private static LineData lines(CityCompareAC compare) {
        return ((LineChart) ((android.view.ViewGroup) compare.findViewById(R.id.chartBgView)).getChildAt(0)).getData();
    }

    /**
     * Waits for all 25 cities before opening the picker, so the picker lists all 25.
     */
    private static AllCity_MarkStationSelectAC picker(CityCompareAC compare, int button) throws Exception {
        await(() -> ((java.util.List<?>) field(compare, "allCityArray")).size() == 25);
        click(compare, button);
        AllCity_MarkStationSelectAC picker = next(compare, AllCity_MarkStationSelectAC.class);
        assertEquals(25, ((RecyclerView) picker.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        return picker;
    }

    @Test
    public void threeCitiesAreComparedAndOneIsSwapped() throws Exception {
        home();
        CityCompareAC compare = start(CityCompareAC.class, new Intent());
        // There are three series, one per city, each with 24 points. Series 1 is drawn green and
        // series 2 yellow.
        await(() -> lines(compare) != null && lines(compare).getDataSetCount() == 3);
        assertEquals(24, lines(compare).getDataSetByIndex(1).getEntryCount());
        assertEquals(Color.GREEN, ((com.github.mikephil.charting.data.LineDataSet) lines(compare).getDataSetByIndex(1)).getColor());
        assertEquals(Color.YELLOW, ((com.github.mikephil.charting.data.LineDataSet) lines(compare).getDataSetByIndex(2)).getColor());
        assertEquals(24, ((RecyclerView) compare.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        android.widget.TextView aqi = (android.widget.TextView) ((android.view.ViewGroup) compare.findViewById(R.id.pollutionView)).getChildAt(0);
        aqi.performClick(); // the selected tab again: it stays lit
        assertEquals(Color.WHITE, aqi.getCurrentTextColor());

        AllCity_MarkStationSelectAC picker = picker(compare, R.id.cityBtn2);
        // The picker opened from the second city button marks that city, 北京市, as current. Row 11
        // is 南京市.
        assertEquals("北京市", text(picker, R.id.currentText));
        clickRow(picker.findViewById(R.id.recycleView), 11);
        // Kept to tell the rebuilt chart apart: the wait below needs a different data object, not
        // just three series.
        LineData before = lines(compare);
        returnResult(compare, picker);
        assertEquals("南京市", text(compare, R.id.cityBtn2));
        assertEquals("南京市", text(compare, R.id.cityName2));
        await(() -> lines(compare) != null && lines(compare) != before && lines(compare).getDataSetCount() == 3);

        // The second time type switches the first series to 30 points.
        click(compare, R.id.timeTpye2);
        await(() -> lines(compare) != null && lines(compare).getDataSetByIndex(0).getEntryCount() == 30);
    }

    @Test
    public void aCityAlreadyComparedIsNotTakenTwice() throws Exception {
        home();
        CityCompareAC compare = start(CityCompareAC.class, new Intent());
        AllCity_MarkStationSelectAC picker = picker(compare, R.id.cityBtn3);
        // Going by the test name, row 0 is a city already in the comparison; after the hand-back
        // the third button shows 天津市.
        clickRow(picker.findViewById(R.id.recycleView), 0);
        returnResult(compare, picker);
        assertEquals("天津市", text(compare, R.id.cityBtn3));
    }

    @Test
    public void aComparisonThatFailsEndsTheLoadingWithAToast() {
        home();
        // The backend is stopped before the screen starts, so its first request fails.
        backend.stop();
        start(CityCompareAC.class, new Intent());
        settle();
        assertFailureTold();
    }
}
