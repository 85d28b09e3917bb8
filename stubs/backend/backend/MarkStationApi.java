// Part of the backend stand-in (see Backend.java): MarkStation, the standard stations and city figures.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MarkStationApi {

    private final Backend b;

    MarkStationApi(Backend backend) {
        b = backend;
    }

    /** The cities of a ranking: 1 the user's province, else the cities of group 338, 226 or 74. */
    List<JSONObject> rankCities(Backend.Req r, int cityType) {
        String province = b.city(r.user.getString("city_code")).getString("province");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.data.getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            if (cityType == 1 ? c.getString("province").equals(province) : c.getJSONArray("groups").contains(cityType)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A city's readings for a ranking step: 1 this hour, 2 today, 3 the last 30 days, 4 all the days held. */
    Map<String, Double> stepValues(String code, int step, int dayEnd) {
        if (step == 1) {
            double[][] hourly = b.cityTable("hourly", code);
            return b.at(hourly, hourly[0].length - 1);
        }
        double[][] daily = b.cityTable("daily", code);
        int from = step == 2 ? dayEnd - 1 : step == 3 ? Math.max(0, dayEnd - 30) : 0;
        return b.mean(daily, from, dayEnd);
    }

    /** The cities ranked by value, best first; each row holds rank, province, city, primary_pollutant and value. */
    List<JSONObject> ranking(List<JSONObject> cities, int step, String type, int dayEnd) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : cities) {
            Map<String, Double> values = stepValues(c.getString("city_code"), step, dayEnd);
            JSONObject row = new JSONObject(true);
            row.put("province", c.getString("province"));
            row.put("city", c.getString("city"));
            row.put("city_code", c.getString("city_code"));
            row.put("primary_pollutant", Backend.primary(values));
            row.put("value", Backend.show(Backend.value(type, values)));
            rows.add(row);
        }
        rows.sort((x, y) -> Double.compare(x.getDoubleValue("value"), y.getDoubleValue("value")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
        return rows;
    }

    static List<JSONObject> page(List<JSONObject> rows, Backend.Req r) {
        int size = r.num("rows", 20);
        int from = Math.min(rows.size(), (r.num("page", 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    public Object getCityRank(Backend.Req r) {
        int days = b.citySeries("daily", r.user.getString("city_code"), "pm25").length;
        List<JSONObject> rows = ranking(rankCities(r, r.num("city_type", 1)), r.num("step_type", 1), r.str("pollutant_type"), days);
        if (r.str("order_type").equals("desc")) {
            java.util.Collections.reverse(rows);
        }
        return page(rows, r);
    }

    /** The user's city's rank in each of the last 30 days (step 2) or each month held (step 3), oldest first. */
    public Object getHistoryCityRank(Backend.Req r) {
        String code = r.user.getString("city_code");
        List<JSONObject> cities = rankCities(r, r.num("city_type", 1));
        String type = r.str("pollutant_type").isEmpty() ? "aqi" : r.str("pollutant_type");
        int days = b.citySeries("daily", code, "pm25").length;
        JSONArray out = new JSONArray();
        Double last = null;
        for (int[] span : r.num("step_type", 2) == 3 ? months(days) : lastDays(days, 30)) {
            JSONObject mine = null;
            for (JSONObject row : ranking(cities, span[1] - span[0] == 1 ? 2 : 3, type, span[1])) {
                if (row.getString("city_code").equals(code)) {
                    mine = row;
                }
            }
            if (span[1] - span[0] > 1) {
                Map<String, Double> values = b.mean(b.cityTable("daily", code), span[0], span[1]);
                mine.put("value", Backend.show(Backend.value(type, values)));
                mine.put("primary_pollutant", Backend.primary(values));
            }
            Date day = day(span[1] - 1, days);
            boolean month = r.num("step_type", 2) == 3;
            mine.put("gmt_time_text", new SimpleDateFormat(month ? "yyyy年M月" : "M月d日").format(day));
            mine.put("gmt_time_chart", new SimpleDateFormat(month ? "yyyy-MM" : "MM-dd").format(day));
            double value = mine.getDoubleValue("value");
            mine.put("compare", last == null || last == 0 ? "" : String.format("%.1f", (value - last) / last * 100));
            last = value;
            mine.remove("city_code");
            out.add(mine);
        }
        return out;
    }

    Date day(int slot, int slots) {
        return new Date(b.nowHour - (long) (slots - 1 - slot) * 86400000L);
    }

    static List<int[]> lastDays(int days, int count) {
        List<int[]> out = new ArrayList<>();
        for (int i = Math.max(0, days - count); i < days; i++) {
            out.add(new int[]{i, i + 1});
        }
        return out;
    }

    /** The daily slots of each calendar month held, as [from, to). */
    List<int[]> months(int days) {
        List<int[]> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int from = 0;
        for (int i = 1; i <= days; i++) {
            int month = -1;
            if (i < days) {
                cal.setTime(day(i, days));
                month = cal.get(Calendar.MONTH);
                cal.setTime(day(i - 1, days));
            }
            if (i == days || month != cal.get(Calendar.MONTH)) {
                out.add(new int[]{from, i});
                from = i;
            }
        }
        return out;
    }

    /** A series per chosen city, in the order sent: step 1 the last 24 hours, 2 the last 30 days, 3 the months held. */
    public Object getCityContrast(Backend.Req r) {
        String type = r.str("pollutant_type");
        int step = r.num("step_type", 1);
        JSONArray out = new JSONArray();
        for (String code : r.list("city_codes")) {
            b.city(code);
            JSONArray series = new JSONArray();
            if (step == 1) {
                double[][] hourly = b.cityTable("hourly", code);
                int hours = hourly[0].length;
                for (int i = 0; i < hours; i++) {
                    String label = b.hourLabel(i, hours);
                    series.add(point(label.substring(11), label, Backend.value(type, b.at(hourly, i))));
                }
            } else {
                double[][] daily = b.cityTable("daily", code);
                int days = daily[0].length;
                for (int[] span : step == 2 ? lastDays(days, 30) : months(days)) {
                    String label = b.dayLabel(span[1] - 1, days);
                    series.add(point(step == 2 ? label.substring(5) : label.substring(0, 7), step == 2 ? label : label.substring(0, 7),
                            Backend.value(type, b.mean(daily, span[0], span[1]))));
                }
            }
            JSONObject city = new JSONObject();
            city.put("data", series);
            out.add(city);
        }
        return out;
    }

    static JSONObject point(String chart, String text, double value) {
        JSONObject p = new JSONObject(true);
        p.put("gmt_time_chart", chart);
        p.put("gmt_time_text", text);
        p.put("value", Backend.show(value));
        return p;
    }

    /**
     * The user's city against its targets (1 national, 2 provincial, 3 winter): per day (step 2) or
     * month (step 3), newest first, the PM2.5 mean from the first day held to that one against the
     * target, and the good days (AQI up to 100) against the target share of the days so far.
     */
    public Object getTargetTask(Backend.Req r) {
        String code = r.user.getString("city_code");
        JSONObject city = b.city(code);
        JSONObject target = city.getJSONObject("targets").getJSONObject(r.str("target_type"));
        double[][] daily = b.cityTable("daily", code);
        int days = daily[0].length;
        List<JSONObject> rows = new ArrayList<>();
        double lastCc = 0;
        List<int[]> spans = r.num("step_type", 2) == 3 ? months(days) : lastDays(days, days);
        for (int[] span : spans) {
            int end = span[1];
            double cc = b.mean(daily, 0, end).get("pm25");
            int good = 0;
            for (int i = 0; i < end; i++) {
                good += Backend.aqi(b.at(daily, i)) <= 100 ? 1 : 0;
            }
            int targetDays = (int) Math.round(target.getDoubleValue("good_ratio") * end);
            Calendar cal = Calendar.getInstance();
            cal.setTime(day(end - 1, days));
            int left = cal.getActualMaximum(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            int rank = 1;
            for (JSONObject other : rankCities(r, 1)) {
                rank += b.mean(b.cityTable("daily", other.getString("city_code")), 0, end).get("pm25") < cc ? 1 : 0;
            }
            JSONObject row = new JSONObject(true);
            String label = b.dayLabel(end - 1, days);
            row.put("gmt_time", r.num("step_type", 2) == 3 ? label.substring(0, 7) : label);
            row.put("city", city.getString("city"));
            row.put("rank", rank);
            row.put("cc", Backend.show(cc));
            row.put("an", lastCc == 0 ? "0.00" : String.format("%.2f", (cc - lastCc) / lastCc * 100));
            row.put("ct", target.get("pm25"));
            row.put("surplus_control", Backend.show(Math.round((target.getDoubleValue("pm25") - cc) * 10) / 10.0));
            row.put("cumulative_days", good);
            row.put("target_days", targetDays);
            row.put("need_days", Math.max(0, targetDays - good));
            row.put("surplus_days", left);
            rows.add(0, row);
            lastCc = cc;
        }
        return page(rows, r);
    }

    // ---- alarms, districts, station lists and history review ----

    /** The user's districts, after an "all" entry under code "0". */
    Object districts(Backend.Req r) {
        JSONArray out = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("county", "全部");
        all.put("county_code", "0");
        out.add(all);
        for (String code : UserApi.cityCodes(r)) {
            out.addAll(b.city(code).getJSONArray("districts"));
        }
        return out;
    }

    public Object districtsList(Backend.Req r) {
        return districts(r);
    }

    /** The user's stations of a kind in a district ("0" or "" for all) whose name holds `search` or whose id is it. */
    List<JSONObject> userStations(Backend.Req r, String kind, String county, String search) {
        List<JSONObject> out = new ArrayList<>();
        for (String code : UserApi.cityCodes(r)) {
            for (JSONObject s : b.stations(code, kind)) {
                if ((county.isEmpty() || county.equals("0") || s.getString("county_code").equals(county))
                        && (s.getString("station_name").contains(search) || s.getString("station_id").equalsIgnoreCase(search))) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The pickers' list: station_id, station_name and station_type_text of the user's stations of a kind. */
    JSONArray stationList(Backend.Req r, String kind, String search) {
        JSONArray out = new JSONArray();
        for (JSONObject s : userStations(r, kind, "0", search)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"station_id", "station_name", "station_type_text"}) {
                row.put(key, s.get(key));
            }
            out.add(row);
        }
        return out;
    }

    public Object markStationList(Backend.Req r) {
        return stationList(r, "mark", r.str("search"));
    }

    /** One station's "hourly" or "daily" readings of all pollutants. */
    double[][] stationTable(String table, String id) {
        double[][] out = new double[Backend.POLLUTANTS.length][];
        for (int k = 0; k < out.length; k++) {
            out[k] = b.series(table, id, Backend.POLLUTANTS[k]);
        }
        return out;
    }

    static final String[] NAMES = {"PM2.5", "PM10", "SO2", "NO2", "CO", "O3"};

    static String name(String pollutant) {
        return NAMES[java.util.Arrays.asList(Backend.POLLUTANTS).indexOf(pollutant)];
    }

    /**
     * Alarms of the user's stations of a kind, newest first, from the hourly readings on the days
     * start_time..end_time: alarm_type 1 each hour whose AQI is above 良 (100), 2 each run of such
     * hours, 3 each hour whose PM2.5 lies more than half off its city's standard-station mean.
     */
    List<JSONObject> alarms(Backend.Req r, String kind) {
        String from = r.str("start_time").replace('/', '-');
        String to = r.str("end_time").replace('/', '-');
        int type = r.num("alarm_type", 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : userStations(r, kind, r.str("county_code"), r.str("station_name"))) {
            double[][] table = stationTable("hourly", s.getString("station_id"));
            double[] cityPm25 = b.citySeries("hourly", s.getString("city_code"), "pm25");
            int hours = table[0].length;
            int runStart = -1;
            int peak = 0;
            for (int i = 0; i <= hours; i++) {
                String day = i < hours ? b.hourLabel(i, hours).substring(0, 10) : "";
                Map<String, Double> v = i < hours && day.compareTo(from) >= 0 && day.compareTo(to) <= 0 ? b.at(table, i) : null;
                int aqi = v == null ? 0 : Backend.aqi(v);
                if (type == 1 && aqi > 100) {
                    rows.add(alarm(s, b.hourLabel(i, hours), "AQI " + aqi + "（" + Backend.quality(aqi) + "），首要污染物" + name(Backend.primary(v))));
                }
                if (type == 3 && v != null && Math.abs(v.get("pm25") - cityPm25[i]) > cityPm25[i] / 2) {
                    rows.add(alarm(s, b.hourLabel(i, hours), "PM2.5 " + Backend.show(v.get("pm25")) + "μg/m³，偏离全市均值" + Math.round(cityPm25[i]) + "μg/m³超过50%"));
                }
                if (type == 2 && aqi > 100) {
                    runStart = runStart < 0 ? i : runStart;
                    peak = Math.max(peak, aqi);
                } else if (type == 2 && runStart >= 0) {
                    JSONObject row = alarm(s, b.hourLabel(runStart, hours), "AQI连续" + (i - runStart) + "小时超过100，最高" + peak + "（" + Backend.quality(peak) + "）");
                    row.put("time_interval", b.hourLabel(runStart, hours).substring(11) + "-" + b.hourLabel(i - 1, hours).substring(11));
                    row.put("alarm_time", "累计" + (i - runStart) + "小时");
                    rows.add(row);
                    runStart = -1;
                    peak = 0;
                }
            }
        }
        rows.sort((x, y) -> y.getString("trigger_time_text").compareTo(x.getString("trigger_time_text")));
        return rows;
    }

    JSONObject alarm(JSONObject s, String time, String desc) {
        JSONObject city = b.city(s.getString("city_code"));
        String address = city.getString("city");
        for (Object o : city.getJSONArray("districts")) {
            if (((JSONObject) o).getString("county_code").equals(s.getString("county_code"))) {
                address += ((JSONObject) o).getString("county");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("station_name", s.getString("station_name"));
        row.put("station_type_text", s.getString("station_type_text"));
        row.put("feedback_status_text", "未反馈");
        row.put("address", address);
        row.put("alarm_desc", desc);
        row.put("trigger_time_text", time);
        return row;
    }

    public Object getAlarmList(Backend.Req r) {
        return page(alarms(r, "mark"), r);
    }

    static final String[] WINDS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    static final String[] WIND_NAMES = {"北", "北东北", "东北", "东东北", "东", "东东南", "东南", "南东南", "南", "南西南", "西南", "西西南", "西", "西西北", "西北", "北西北"};
    static final double[] BEAUFORT = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6};

    /**
     * The history of a city (range 1, id its code) or a station (range 2, id its station id):
     * step_type 1 the last 24 hours and 2 the last 30 days, each with the city's weather where it is
     * held; 3 each held day of month_str ("yyyy-M") with its primary pollutant.
     */
    JSONArray review(Backend.Req r, int range, String id) {
        String cityCode = range == 1 ? b.city(id).getString("city_code") : b.station(id).getString("city_code");
        int step = r.num("step_type", 1);
        String tableName = step == 1 ? "hourly" : "daily";
        double[][] table = range == 1 ? b.cityTable(tableName, id) : stationTable(tableName, id);
        JSONObject weather = b.data.getJSONObject("weather_" + tableName).getJSONObject(cityCode);
        int slots = table[0].length;
        JSONArray out = new JSONArray();
        for (int i = step == 2 ? Math.max(0, slots - 30) : 0; i < slots; i++) {
            String label = step == 1 ? b.hourLabel(i, slots) : b.dayLabel(i, slots);
            Map<String, Double> values = b.at(table, i);
            JSONObject row = new JSONObject(true);
            row.put("gmt_time_chart", step == 1 ? label.substring(11) : label.substring(5));
            row.put("value", Backend.show(Backend.value(r.str("pollutant_type"), values)));
            if (step == 3) {
                if (!(Integer.parseInt(label.substring(0, 4)) + "-" + Integer.parseInt(label.substring(5, 7))).equals(r.str("month_str"))) {
                    continue;
                }
                row.put("gmt_time_text", label);
                row.put("primary_pollutant", Backend.primary(values));
            } else if (weather == null) {
                row.put("wind_direction_code", "");
            } else {
                row.put("outer_temperature", weather.getJSONArray("temperature").get(i));
                row.put("outer_humidity", weather.getJSONArray("humidity").get(i));
                int sector = (int) Math.round(weather.getJSONArray("wind_direction").getDoubleValue(i) / 22.5) % 16;
                row.put("wind_direction_code", WINDS[sector]);
                row.put("winddirection", WIND_NAMES[sector] + "风");
                int level = 0;
                while (level < BEAUFORT.length && weather.getJSONArray("wind_speed").getDoubleValue(i) > BEAUFORT[level]) {
                    level++;
                }
                row.put("wind_level", level);
            }
            out.add(row);
        }
        return out;
    }

    public Object getHistoricalReview(Backend.Req r) {
        return review(r, r.num("range_type", 1), r.str("id"));
    }

    /** One day's readings (date "yyyy-MM-dd") of a city (range_type 1) or a station (2); empty for a day not held. */
    public Object getDayReviewDetail(Backend.Req r) {
        String id = r.str("id");
        double[][] daily = r.num("range_type", 1) == 1 ? b.cityTable("daily", b.city(id).getString("city_code"))
                : stationTable("daily", b.station(id).getString("station_id"));
        int days = daily[0].length;
        JSONArray out = new JSONArray();
        for (int i = 0; i < days; i++) {
            if (b.dayLabel(i, days).equals(r.str("date"))) {
                Map<String, Double> values = b.at(daily, i);
                JSONObject row = new JSONObject(true);
                for (String p : Backend.POLLUTANTS) {
                    row.put(p, p.equals("co") ? values.get(p) : (Object) values.get(p).intValue());
                }
                row.put("primary_pollutant", Backend.primary(values));
                out.add(row);
            }
        }
        return out;
    }

    /** The user's cities, as places the map can be moved to. */
    public Object markRegionList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (String code : UserApi.cityCodes(r)) {
            JSONObject city = b.city(code);
            JSONObject area = new JSONObject(true);
            area.put("name", city.getString("city"));
            area.put("lat", city.get("latitude"));
            area.put("lng", city.get("longitude"));
            area.put("level", 11);
            out.add(area);
        }
        return out;
    }

    /** The home card of a city, with this hour's weather and the AQI forecast of its next three days. */
    public Object cityDetail(Backend.Req r) {
        JSONObject out = (JSONObject) ((UserApi) b.apis.get("Index")).currentCityInfo(r);
        String code = out.getString("city_code");
        JSONObject weather = b.data.getJSONObject("weather_hourly").getJSONObject(code);
        int now = weather.getJSONArray("temperature").size() - 1;
        String[] winds = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        out.put("winddirection", winds[(int) Math.round(weather.getJSONArray("wind_direction").getDoubleValue(now) / 45) % 8]);
        // Beaufort force: the upper speeds (m/s) of forces 0 to 11
        double[] tops = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6};
        int force = 0;
        while (force < tops.length && weather.getJSONArray("wind_speed").getDoubleValue(now) > tops[force]) {
            force++;
        }
        out.put("wind_speed", force);
        out.put("outer_temperature", weather.getJSONArray("temperature").get(now));
        out.put("outer_humidity", weather.getJSONArray("humidity").get(now));
        out.put("pressure", weather.getJSONArray("pressure").get(now));
        JSONArray days = b.city(code).getJSONArray("forecast");
        JSONArray forecast = new JSONArray();
        String[] names = {"今天", "明天", "后天"};
        for (int i = 0; i < names.length; i++) {
            JSONObject day = new JSONObject(true);
            day.put("gmt_time_text", names[i]);
            for (String key : new String[]{"aqi_min", "aqi_max", "primary_pollutant"}) {
                day.put(key, days.getJSONObject(i).get(key));
            }
            forecast.add(day);
        }
        out.put("WeatherForecast", forecast);
        return out;
    }

    public Object cityMarkStationList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject s : b.stations(r.str("city_code"), "mark")) {
            JSONObject row = b.stationNow(s.getString("station_id"));
            row.put("station_id", s.getString("station_id"));
            row.put("station_name", s.getString("station_name"));
            row.put("station_type_text", s.getString("station_type_text"));
            out.add(row);
        }
        return out;
    }

    public Object markStationDetail(Backend.Req r) {
        return b.stationDetail(r.str("station_id"));
    }
}
