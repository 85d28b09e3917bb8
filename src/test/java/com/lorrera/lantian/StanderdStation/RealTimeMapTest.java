/*
 * Robolectric tests for the real-time map screen, whose map is a WebView page. The screen drives
 * the page by loading javascript: URLs, which lastUrl reads back. The page answers through an
 * object the screen registers as "hello", which tapOnPage calls by reflection. Popups are reached
 * with latestPopup and popupText. The tests cover a walk from map to city detail to its station
 * list, the map before its area list has loaded, a failing city detail, the pollutant codes that
 * both map screens send, and a station sheet that has no hourly readings.
 */
package com.lorrera.lantian.StanderdStation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.PollutionSelectPop;
import com.lorrera.lantian.Common.StationDetailPop;
import com.lorrera.lantian.MicroStation.AC.MicroRealTimeAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.RealTimeAC;
import com.lorrera.lantian.StanderdStation.AC.RealTimeAllStationAC;
import com.lorrera.lantian.StanderdStation.AC.RealTimeDetailAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealTimeMapTest extends AppTestBase {

    /** The last javascript: call (or page) the screen loaded into its map. */
    public static String lastUrl(Activity map) {
        // The shadow keeps only the most recent load, so each assertion on it has to come straight
        // after the action that caused it, before any later load replaces it.
        return shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Plays the map page's part: its script calls the app's "hello" object when a place is tapped. */
    public static void tapOnPage(Activity map, String method, String arg) throws Exception {
        Object hello = shadowOf((WebView) map.findViewById(R.id.webView)).getJavascriptInterface("hello");
        // getMethod finds only public methods taking one String. setAccessible still matters
        // because invoke on a public method of a non-public class, such as an inner or anonymous
        // one, throws IllegalAccessException without it.
        Method m = hello.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(hello, arg);
        idle();
    }

    public static PopupWindow latestPopup() {
        // This is the last popup shown anywhere in the application, not one tied to a given
        // screen, so callers must open the popup they want right before reading it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String popupText(int id) {
        // The id must name a TextView inside the latest popup's content, otherwise the cast fails.
        return ((TextView) latestPopup().getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void theMapPicksPollutantAndAreaThenShowsACityItsStationsAndAStation() throws Exception {
        home();
        RealTimeAC map = start(RealTimeAC.class, new Intent());
        // The page URL is the first thing the map loads, before any javascript: call replaces it
        // as the last URL.
        assertEquals(Backend.HOST + "/page/map", lastUrl(map));
        // The area popup opened below is built from this list, so the test waits until the list
        // holds at least one area.
        await(() -> ((java.util.List<?>) field(map, "areaListArray")).size() > 0);

        click(map, R.id.pollutionTypeBtn);
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("PM2.5", text(map, R.id.pollutionTypeBtn));
        assertEquals("javascript:ad_choose_pullution_type('2')", lastUrl(map));
        click(map, R.id.fengxiangBtn);
        assertEquals("javascript:ad_set_wind_mode('1')", lastUrl(map));
        click(map, R.id.weixingBtn);
        assertEquals("javascript:ad_set_map_mode('1')", lastUrl(map));

        click(map, R.id.areaListBtn);
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(1).performClick();
        // Picking the second area both renames the area button and moves the page with a single
        // location call.
        assertEquals("宁波市", text(map, R.id.areaListText));
        assertEquals("javascript:ad_map_location('29.87,121.55,11')", lastUrl(map));

        // This stands in for the page's script reporting a tapped city; the city code leads to
        // RealTimeDetailAC being started.
        tapOnPage(map, "showCityDetail", "330200");
        RealTimeDetailAC detail = next(map, RealTimeDetailAC.class);
        // The detail fills in asynchronously, so the wind text is awaited before any field is
        // checked.
        await(() -> text(detail, R.id.fengText).length() > 0);
        assertEquals("宁波市", text(detail, R.id.cityName));
        // The regex requires some text, then 风, then one or more digits, then 级.
        assertTrue(text(detail, R.id.fengText).matches(".+风\\d+级"));
        assertTrue(text(detail, R.id.tianqiText31).startsWith("后天 "));
        assertTrue(text(detail, R.id.tianqiText33).matches("\\d+-\\d+"));

        click(detail, R.id.allStationBtn);
        RealTimeAllStationAC stations = next(detail, RealTimeAllStationAC.class);
        RecyclerView list = stations.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("海曙区监测站", ((TextView) layout(list).getChildAt(0).findViewById(R.id.name)).getText().toString());
        ((JSONObject) ((JSONArray) field(stations, "sourceArray")).get(0)).put("aqi", "-"); // a station without AQI
        assertEquals("--", cell(list, 0, R.id.aqi_value));

        // The map screen is still alive beneath the detail screens, so its page can still report a
        // station tap.
        tapOnPage(map, "showStationDetail", "M05");
        await(() -> latestPopup() instanceof StationDetailPop && latestPopup().isShowing());
        assertEquals("江北区中心站", popupText(R.id.name));
        assertEquals("省控站", popupText(R.id.type));
        // parseFloat throws NumberFormatException on anything that is not a number, so this line
        // fails the test unless the sheet shows a numeric PM2.5 value.
        Float.parseFloat(popupText(R.id.pm25_value));
    }

    @Test
    public void beforeTheAreaListLoadsThePollutantPickerAndAStationSheetOpen() throws Exception {
        RealTimeAC map = start(RealTimeAC.class, new Intent()); // not logged in: the area list is refused
        settle();
        // The pollutant picker does not depend on the refused area list, so it opens anyway.
        click(map, R.id.pollutionTypeBtn);
        assertTrue(latestPopup() instanceof PollutionSelectPop && latestPopup().isShowing());
        latestPopup().dismiss();

        home();
        // A station tap fetches its own data, so the sheet opens even though the area list was
        // never loaded.
        tapOnPage(map, "showStationDetail", "M05");
        await(() -> latestPopup() instanceof StationDetailPop && latestPopup().isShowing());
        latestPopup().dismiss();
        click(map, R.id.areaListBtn); // fetches the area list again
        settle();
        click(map, R.id.areaListBtn);
        // The second tap shows the screen's own popupWindow field, which is the area list that the
        // first tap fetched.
        assertTrue(latestPopup() == field(map, "popupWindow") && latestPopup().isShowing());
    }

    @Test
    public void aCityDetailThatFailsEndsTheLoadingWithAToast() {
        // The backend is stopped before the screen starts, so the city detail request fails.
        backend.stop();
        start(RealTimeDetailAC.class, new Intent().putExtra("city_code", "330200"));
        settle();
        assertFailureTold();
    }

    @Test
    public void bothMapsSendThePagesPollutantNumbersAndTheLegendPicksNone() {
        home();
        // Both map screens have to pass the same checks, so the same steps run against each in
        // turn.
        for (Activity map : new Activity[]{start(RealTimeAC.class, new Intent()), start(MicroRealTimeAC.class, new Intent())}) {
            // The picker is built only once this field is set, so clicking any earlier would find
            // no popup.
            await(() -> field(map, "pollutionSelectPop") != null);
            click(map, R.id.pollutionTypeBtn);
            ViewGroup root = (ViewGroup) latestPopup().getContentView();
            ViewGroup tags = (ViewGroup) root.getChildAt(0);
            String sent = "";
            // aqi, pm25, pm10, so2, no2, o3, co -> the page's 0 AQI, 1 PM10, 2 PM2.5, 3 SO2, 4 NO2, 5 CO, 6 O3
            for (int i = 0; i < tags.getChildCount(); i++) {
                tags.getChildAt(i).performClick();
                // Stripping non-digits leaves just the code. For example,
                // "javascript:ad_choose_pullution_type('2')" becomes "2", because the function
                // name itself contains no digits.
                sent += lastUrl(map).replaceAll("\\D", "");
            }
            // The seven tags, in order, must produce the codes 0, 2, 1, 3, 4, 6, 5.
            assertEquals("0213465", sent);

            ViewGroup legend = (ViewGroup) root.getChildAt(1);
            for (int i = 0; i < legend.getChildCount(); i++) {
                // Only the legend entry whose text is 良 is clicked; the other legend children are
                // left alone.
                if (legend.getChildAt(i) instanceof TextView && ((TextView) legend.getChildAt(i)).getText().toString().equals("良")) {
                    legend.getChildAt(i).performClick();
                }
            }
            // The last tag clicked in the loop was CO, sent as code 5. Since the button and the
            // last URL are unchanged after the legend click, the legend picked nothing.
            assertEquals("CO", text(map, R.id.pollutionTypeBtn));
            assertEquals("javascript:ad_choose_pullution_type('5')", lastUrl(map));
        }
    }

    @Test
    public void aStationWithoutReadingsKeepsNoneOfTheLastStations() throws Exception {
        home();
        RealTimeAC map = start(RealTimeAC.class, new Intent());
        tapOnPage(map, "showStationDetail", "M05");
        await(() -> latestPopup() instanceof StationDetailPop && latestPopup().isShowing());
        ((StationDetailPop) latestPopup()).updateUI(com.alibaba.fastjson.JSON.parseObject(
                "{station_name:'新站',station_type_text:'市控站',lat:30,lng:120,hour_data:[]}"));
        // With no hourly readings, PM2.5 must show "--" and not keep the value left over from M05.
        assertEquals("--", popupText(R.id.pm25_value));
    }
}
