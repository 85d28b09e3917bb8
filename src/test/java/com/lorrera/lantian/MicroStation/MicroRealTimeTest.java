/*
 * Robolectric tests of the micro-station real-time screens. They cover the map's filter popup and
 * its station popup, the list screen the map opens with its pollutant and station-type pickers,
 * and the colour bands of a single list row. The first test runs as one chain from map to list, so
 * each step relies on the screen state the step before left behind. The second test builds a row
 * view directly and feeds it JSON.
 */
package com.lorrera.lantian.MicroStation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.StationDetailPop;
import com.lorrera.lantian.MicroStation.AC.MicroRealTimeAC;
import com.lorrera.lantian.MicroStation.AC.MicroRealTimeListAC;
import com.lorrera.lantian.MicroStation.View.RealTimeListItem;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.lastUrl;
import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.latestPopup;
import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.popupText;
import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.tapOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MicroRealTimeTest extends AppTestBase {

    /** Taps item i of the picker row popup that drops under a bar (three items a row). */
    private static void pick(int i) {
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(i / 3)).getChildAt(i % 3).performClick();
    }

    /**
     * Reads the number shown in the value view of a laid-out row. The text must parse as a float,
     * so this suits only rows that hold a reading, not a "--" placeholder.
     */
    private static float value(RecyclerView list, int row) {
        return Float.parseFloat(((TextView) layout(list).getChildAt(row).findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void theMicroMapFiltersShowsAStationAndListsStationsByPollutantAndType() throws Exception {
        home();
        MicroRealTimeAC map = start(MicroRealTimeAC.class, new Intent());
        assertEquals(Backend.HOST + "/page/stationmap", lastUrl(map));
        // The filter button opens a popup whose first child holds the menu. The three taps below
        // must together produce exactly the filter call asserted after them, which reaches the
        // page as a JavaScript URL.
        click(map, R.id.shaixuanBtn);
        ViewGroup menu = (ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0);
        menu.getChildAt(1).performClick();
        menu.getChildAt(5).performClick();
        menu.getChildAt(6).performClick();
        assertEquals("javascript:ad_set_filter_type('{\"station_type\":[0],\"functional_type\":[1,5]}')", lastUrl(map));

        // A simulated page tap on station W01 must open the station detail popup, which appears
        // asynchronously; hence the wait before its name is read.
        tapOnPage(map, "showStationDetail", "W01");
        await(() -> latestPopup() instanceof StationDetailPop && latestPopup().isShowing());
        assertEquals("上城区微站1", popupText(R.id.name));

        click(map, R.id.selider_btn);
        MicroRealTimeListAC list = next(map, MicroRealTimeListAC.class);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        await(() -> rows.getAdapter().getItemCount() == 17);
        // Option 1 of the pollutant picker is PM10. The count stays at 17, so the reload shows
        // only in the re-sorted values: the first must not be below the second.
        click(list, R.id.wuranwu_typeBtn);
        pick(1);
        await(() -> rows.getAdapter().getItemCount() == 17);
        assertEquals("PM10", text(list, R.id.pollution_name));
        assertTrue(value(rows, 0) >= value(rows, 1));
        click(list, R.id.station_typeBtn);
        pick(1);
        // Station-type option 1 narrows the list to 8 rows; only the first row's name is checked
        // for 微站.
        await(() -> rows.getAdapter().getItemCount() == 8);
        assertTrue(((TextView) layout(rows).getChildAt(0).findViewById(R.id.stationName)).getText().toString().contains("微站"));
    }

    /**
     * Feeds the row a JSON object such as {"station_name":"W","value":50} together with a
     * pollutant index. It returns the solid colour painted behind the value view.
     */
    private static int colour(RealTimeListItem item, int value, int pollutant) {
        item.setData(JSON.parseObject("{\"station_name\":\"W\",\"value\":" + value + "}"), pollutant);
        return ((GradientDrawable) item.findViewById(R.id.value).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void listValuesTakeTheBandsOfThePollutantChosen() {
        Context context = RuntimeEnvironment.getApplication();
        RealTimeListItem item = new RealTimeListItem(context, new FrameLayout(context));
        // 0 PM2.5: 50 is over its first band (35); 1 PM10: 50 is within its first band
        assertEquals((int) Tool.pollutionLevelColor2, colour(item, 50, 0));
        assertEquals((int) Tool.pollutionLevelColor1, colour(item, 50, 1));
        // A value of 0 counts as no reading: the background turns gray and, as the next line
        // checks, the text shows "--".
        assertEquals(context.getResources().getColor(R.color.Gray_ccc), colour(item, 0, 0));
        assertEquals("--", ((TextView) item.findViewById(R.id.value)).getText().toString());
    }
}
