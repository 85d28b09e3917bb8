/*
 * Unit checks on static `Tool` helpers, run under the Robolectric runner without the app test
 * base. They pin the boundaries of the AQI, PM2.5 and PM10 bands and the colours mapped to level
 * names, and the mapping from weather text to status codes, including the day or night case for
 * clear weather.
 */
package com.lorrera.lantian.MainAC;

import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    @Test
    public void aqiLevelsAndColoursIncludeTheirUpperBound() {
        // Each band includes its upper bound: 50 still falls in the first AQI level and 50.1 in
        // the next; likewise 300 versus 300.1.
        assertEquals("优", Tool.getAQILevel(50f));
        assertEquals("良", Tool.getAQILevel(50.1f));
        assertEquals("重度", Tool.getAQILevel(300f));
        assertEquals("严重", Tool.getAQILevel(300.1f));
        // PM2.5 at 35 takes colour 1, and 35.1 moves to colour 2.
        assertEquals(Tool.pollutionLevelColor1, Tool.getPM25PollutionLevelColor(35f));
        assertEquals(Tool.pollutionLevelColor2, Tool.getPM25PollutionLevelColor(35.1f));
        assertEquals(Tool.pollutionLevelColor6, Tool.getPM10PollutionLevelColor(421f));
        assertEquals(Tool.pollutionLevelColor3, Tool.getPollutionLevelColor("轻度污染"));
        // A level name that matches no band falls back to colour 6.
        assertEquals(Tool.pollutionLevelColor6, Tool.getPollutionLevelColor("未知"));
        // By type, `aqi` values must agree with the colour of the matching level name, and `NO2`
        // values with the NO2 thresholds.
        assertEquals(Tool.getPollutionLevelColor("中度"), Tool.getColorWithPollutionType("aqi", 180f));
        assertEquals(Tool.getno2PollutionLevelColor(90f), Tool.getColorWithPollutionType("NO2", 90f));
    }

    @Test
    public void weatherStatusFollowsTheTextThenTheHour() {
        // Status is taken from the weather text first, and a mixed text such as "cloudy turning to
        // rain" maps to 2.
        assertEquals(2, (int) Tool.getWeatherStatus("多云转小雨"));
        assertEquals(3, (int) Tool.getWeatherStatus("阴天"));
        assertEquals(4, (int) Tool.getWeatherStatus("中雨"));
        assertEquals(6, (int) Tool.getWeatherStatus("雾"));
        int hour, status;
        do { // again if the hour turned meanwhile
            hour = hour();
            status = Tool.getWeatherStatus("晴");
        } while (hour != hour());
        // Clear weather depends on the hour: 8 from 18:00 until before 06:00, otherwise 1; for
        // example, hour 5 gives 8 and hour 6 gives 1.
        assertEquals(hour < 6 || hour >= 18 ? 8 : 1, status);
    }

    private static int hour() {
        // Hour of day on the 24-hour clock in the default time zone.
        return Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
    }
}
