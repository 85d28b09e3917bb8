/*
 * Tests the comparison screen, which puts three districts, or three stations after `fenlei` is
 * tapped, on one line chart with a table beside it. Each slot button opens a district or station
 * picker, and the chosen item names that slot's line. `open` waits for the first three lines; the
 * time buttons change the number of entries per line.
 */
package com.lorrera.lantian.MicroStation;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineData;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MainAC.AC.AuthCityListSelectAC;
import com.lorrera.lantian.MicroStation.AC.CompareAnalysisAC;
import com.lorrera.lantian.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CompareAnalysisTest extends AppTestBase {

    static LineChart chart(CompareAnalysisAC compare) {
        return (LineChart) ((ViewGroup) compare.findViewById(R.id.chartBgView)).getChildAt(0);
    }

    static LineData lines(CompareAnalysisAC compare) {
        return chart(compare).getData();
    }

    /** Opens the screen and waits for its first comparison, the user's first three districts over 24 hours. */
    static CompareAnalysisAC open() {
        CompareAnalysisAC compare = start(CompareAnalysisAC.class, new Intent());
        // The first comparison shows three lines, one per slot.
        await(() -> lines(compare) != null && lines(compare).getDataSetCount() == 3);
        return compare;
    }

    @Test
    public void districtsAndStationsAreComparedOverTheChosenTimes() {
        home();
        CompareAnalysisAC compare = open();
        assertEquals("上城区", text(compare, R.id.cityBtn1));
        assertEquals("西湖区", text(compare, R.id.cityName3));
        // The default time range gives 24 entries per line.
        assertEquals(24, lines(compare).getDataSetByIndex(2).getEntryCount());
        RecyclerView table = compare.findViewById(R.id.recycleView);
        assertEquals(23, table.getAdapter().getItemCount());

        click(compare, R.id.cityBtn2);
        AuthCityListSelectAC districts = next(compare, AuthCityListSelectAC.class);
        // Picking row 7 puts a different district into slot 2.
        clickRow(districts.findViewById(R.id.recycleview), 7);
        returnResult(compare, districts);
        assertEquals("龙湾区", text(compare, R.id.cityBtn2));
        await(() -> table.getAdapter().getItemCount() == 23);

        click(compare, R.id.fenlei);
        // Switching to stations resets the slots to stations, with slot 2 on its default station.
        assertEquals("拱墅区微站2", text(compare, R.id.cityBtn2));
        await(() -> table.getAdapter().getItemCount() == 23);
        click(compare, R.id.timeTpye2);
        // `timeTpye2` selects the range with 30 entries per line; the table then grows to 29 rows
        // after a new station is chosen.
        await(() -> lines(compare) != null && lines(compare).getDataSetByIndex(0).getEntryCount() == 30);
        click(compare, R.id.cityBtn3);
        MicroStationListSelectAC stations = next(compare, MicroStationListSelectAC.class);
        // The station picker shows the station currently in slot 3.
        assertEquals("西湖区微站3", text(stations, R.id.dangqianText));
        clickRow(stations.findViewById(R.id.recycleview), 7);
        returnResult(compare, stations);
        assertEquals("龙湾区微站2", text(compare, R.id.cityName3));
        await(() -> table.getAdapter().getItemCount() == 29);
    }

    private static String marker(LineChart chart, int id) {
        return ((TextView) ((MarkerView) chart.getMarker()).findViewById(id)).getText().toString();
    }

    @Test
    public void aDistrictOnAnotherSlotIsNotTakenAndEachSlotNamesItsLine() {
        home();
        CompareAnalysisAC compare = open();
        click(compare, R.id.cityBtn3);
        AuthCityListSelectAC districts = next(compare, AuthCityListSelectAC.class);
        // Row 0 is the district already in slot 1, so choosing it for slot 3 leaves slot 3
        // unchanged.
        clickRow(districts.findViewById(R.id.recycleview), 0);
        returnResult(compare, districts);
        assertEquals("西湖区", text(compare, R.id.cityBtn3));

        LineChart chart = chart(compare);
        // The selection listener is called directly with entry 23 of the middle line, and the
        // marker must list each slot's name with that slot's own value at the same index, cut to
        // an integer.
        chart.getOnChartValueSelectedListener().onValueSelected(lines(compare).getDataSetByIndex(1).getEntryForIndex(23), null);
        assertEquals("上城区    " + (int) lines(compare).getDataSetByIndex(0).getEntryForIndex(23).getY(), marker(chart, R.id.value1));
        assertEquals("西湖区    " + (int) lines(compare).getDataSetByIndex(2).getEntryForIndex(23).getY(), marker(chart, R.id.value3));

        // the chosen pollutant stays chosen when tapped again
        TextView aqi = (TextView) ((ViewGroup) compare.findViewById(R.id.pollutionView)).getChildAt(0);
        aqi.performClick();
        assertEquals(Color.WHITE, aqi.getCurrentTextColor());
    }

    @Test
    public void aFailedComparisonClosesTheLoaderAndSaysSo() {
        home();
        CompareAnalysisAC compare = open();
        backend.stop();
        // With the backend stopped, switching the time range sends a request that fails.
        click(compare, R.id.timeTpye2);
        settle();
        assertFailureTold();
    }
}
