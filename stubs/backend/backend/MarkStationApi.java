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
}
