/*
 * Robolectric tests of the grid supervision map, built on the Baidu map SDK. They check the case
 * counters and the station markers, switch the grid and alarm layers on and off, and use the sign
 * button, the pollutant picker and the grid search. Overlays are read back from the BaiduMap only
 * after the main looper has run delayed work. One test checks PolutionUtils' grading and
 * formatting on its own, with no screen.
 */
package com.lorrera.lantian.Supervision;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Text;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.MapViewAC;
import com.lorrera.lantian.Supervision.Map.PolutionUtils;
import com.lorrera.lantian.Supervision.Map.PolutionUtils.PilutionType;
import com.lorrera.lantian.Supervision.Map.PolutionUtils.PolutionStep;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.latestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapViewTest extends AppTestBase {

    private static BaiduMap mapOf(MapViewAC map) {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /** The overlays of one kind on the map, once the overlay managers' later batches (100 ms apart) have been added. */
    private static <T extends Overlay> List<T> placed(BaiduMap map, Class<T> kind) {
        // Running a full second of delayed main-looper work covers up to ten batches spaced 100 ms
        // apart, so the overlays counted afterwards include the late ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<T> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Only overlays of the requested class are kept, so markers, polygons and texts are
            // counted apart.
            if (kind.isInstance(o)) {
                out.add(kind.cast(o));
            }
        }
        return out;
    }

    /** The texts the station markers show: station type and value, e.g. "国176". */
    private static List<String> stationLabels(BaiduMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : placed(map, Marker.class)) {
            View v = m.getIcon().getView();
            // Alarm markers use an image view with no value field, so only station markers are
            // labelled here.
            if (v.findViewById(R.id.value) != null) {
                // getText returns a CharSequence, and + is not defined for two CharSequences; the
                // "" in the middle makes the expression String concatenation, giving for example
                // "国176".
                out.add(((TextView) v.findViewById(R.id.type)).getText() + "" + ((TextView) v.findViewById(R.id.value)).getText());
            }
        }
        return out;
    }

    private static int loaded(MapViewAC map, String list) {
        // Reads the size of a list field by name; the field must hold a List.
        return ((List<?>) field(map, list)).size();
    }

    /** Opens the map once its five answers are in. */
    private static MapViewAC openMap() {
        MapViewAC map = start(MapViewAC.class, new Intent());
        // The five conditions are the sign button's text, at least one station marker, and the
        // three lists mGriddatas, mRealTimeList and mTotalList.
        await(() -> text(map, R.id.signBtn).length() > 0 && stationLabels(mapOf(map)).size() > 0
                && loaded(map, "mGriddatas") > 0 && loaded(map, "mRealTimeList") > 0 && loaded(map, "mTotalList") > 0);
        return map;
    }

    @Test
    public void theGridMapShowsCountersLayersAlarmsSignsPicksAPollutantAndSearches() {
        home();
        MapViewAC map = openMap();
        BaiduMap baidu = mapOf(map);
        assertEquals(30.27, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals("未反馈：10个", text(map, R.id.weifankui));
        // The ids do not match the texts they hold: yiwanjie shows the 待跟进 count, while daigenjin
        // shows 已完结.
        assertEquals("待跟进：5个", text(map, R.id.yiwanjie));
        assertEquals("已完结：11个", text(map, R.id.daigenjin));
        assertTrue(text(map, R.id.timeText).matches("数据时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(17, stationLabels(baidu).size());
        assertTrue(stationLabels(baidu).contains("国226"));

        click(map, R.id.yujingwanggeBtn);
        // The grid layer adds eight polygons with text labels, and the first label is 上城区网格.
        assertEquals(8, placed(baidu, Polygon.class).size());
        assertEquals("上城区网格", placed(baidu, Text.class).get(0).getText());
        click(map, R.id.yujingwanggeBtn);
        assertEquals(0, placed(baidu, Polygon.class).size() + placed(baidu, Text.class).size());

        click(map, R.id.shishigaojingBtn);
        // The shishigaojing layer adds eleven alarm markers to the seventeen station markers.
        assertEquals(17 + 11, placed(baidu, Marker.class).size());
        click(map, R.id.leijigaojingBtn);
        // leijigaojing then adds seven more, and switching both layers off brings the map back to
        // the seventeen stations.
        assertEquals(17 + 11 + 7, placed(baidu, Marker.class).size());
        click(map, R.id.shishigaojingBtn);
        click(map, R.id.leijigaojingBtn);
        assertEquals(17, placed(baidu, Marker.class).size());
        click(map, R.id.weixingBtn);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baidu.getMapType());

        click(map, R.id.signBtn);
        await(() -> text(map, R.id.signBtn).equals("签退"));
        // The first tap sets the user's sign_status on the backend to 1; the second tap sets it to
        // 2.
        assertEquals(1, backend.user("zhangwei").getIntValue("sign_status"));
        click(map, R.id.signBtn);
        await(() -> text(map, R.id.signBtn).equals("签退成功"));
        assertEquals(2, backend.user("zhangwei").getIntValue("sign_status"));

        click(map, R.id.pollutionTypeBtn);
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("PM2.5", text(map, R.id.pollutionTypeBtn));
        // Picking PM2.5 redraws the station labels with PM2.5 values, one of which reads 国176.
        assertTrue(stationLabels(baidu).contains("国176"));

        // The grid layer is switched back on so that the search result's polygon is shown.
        click(map, R.id.yujingwanggeBtn);
        ((SearchView) map.findViewById(R.id.search_view)).setQuery("滨江", true);
        await(() -> text(map, R.id.weifankui).equals("未反馈：1个"));
        assertEquals("待跟进：3个", text(map, R.id.yiwanjie));
        assertEquals("已完结：3个", text(map, R.id.daigenjin));
        // The search for 滨江 narrows the map to one station marker and one grid polygon.
        await(() -> stationLabels(baidu).size() == 1 && placed(baidu, Polygon.class).size() == 1);
        assertEquals("滨江区网格", placed(baidu, Text.class).get(0).getText());
        settle(); // the search's alarm lists too
        click(map, R.id.shishigaojingBtn);
        // The searched grid has no real-time alarms, so tapping the layer shows a toast instead of
        // adding markers.
        assertEquals("暂无实时告警数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmLayersAreKeptApartAndStationsAreColouredByTheirAqi() {
        home();
        MapViewAC map = openMap();
        BaiduMap baidu = mapOf(map);
        click(map, R.id.leijigaojingBtn);
        click(map, R.id.shishigaojingBtn);
        // Clicking leiji on, shishi on, then leiji off leaves only the eleven real-time alarms on
        // top of the stations.
        click(map, R.id.leijigaojingBtn);
        List<Marker> markers = placed(baidu, Marker.class);
        assertEquals(17 + 11, markers.size());
        // Alarm markers come after the station markers, so the last marker is an alarm and shows
        // the jinggao drawable.
        Marker alarm = markers.get(markers.size() - 1);
        assertEquals(R.drawable.jinggao, shadowOf(((android.widget.ImageView) alarm.getIcon().getView()).getDrawable()).getCreatedFromResId());

        // The first seventeen markers are the stations, and each background has to match
        // getPolutionBkgColor3 for its own AQI.
        for (Marker m : markers.subList(0, 17)) {
            View v = m.getIcon().getView();
            int aqi = Integer.parseInt(((TextView) v.findViewById(R.id.value)).getText().toString());
            assertEquals(PolutionUtils.getPolutionBkgColor3(PilutionType.aqi, PolutionStep.day, aqi), shadowOf(v.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void pollutantValuesAreGradedIntoSixBands() {
        assertEquals(1, PolutionUtils.getPolutionLevel(PilutionType.aqi, PolutionStep.day, 50));
        // 50 and 51 fall in different bands, so the first band ends at 50.
        assertEquals(2, PolutionUtils.getPolutionLevel(PilutionType.aqi, PolutionStep.day, 51));
        assertEquals(4, PolutionUtils.getPolutionLevel(PilutionType.so2, PolutionStep.day, 600));
        // SO2 graded by hour reaches band 6 at 900, while graded by day it is at band 4 already at
        // 600, so the two steps use separate thresholds.
        assertEquals(6, PolutionUtils.getPolutionLevel(PilutionType.so2, PolutionStep.hour, 900));
        assertEquals(6, PolutionUtils.getPolutionLevel(PilutionType.aqi, PolutionStep.day, 500));
        assertEquals(R.drawable.marker_corner_5, PolutionUtils.getPolutionBkgColor3(PilutionType.aqi, PolutionStep.day, 226));
        // A value of -1 gets marker_corner_0, which is below the first AQI band.
        assertEquals(R.drawable.marker_corner_0, PolutionUtils.getPolutionBkgColor3(PilutionType.aqi, PolutionStep.day, -1));
        assertEquals("0.8", PolutionUtils.getValueStringByPullotianType("CO", 0.8f));
        // CO keeps one decimal, while PM2.5 drops its fraction without rounding: 35.9 is shown as
        // "35".
        assertEquals("35", PolutionUtils.getValueStringByPullotianType("pm25", 35.9f));
    }
}
