// Part of the backend stand-in (see Backend.java): Grid, the grids and their cases.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GridApi {

    private final Backend b;

    GridApi(Backend backend) {
        b = backend;
    }

    /** The day ("yyyy/MM/dd") a case was reported on; its `day` counts back from today (0). */
    String reportedOn(JSONObject c) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(b.nowHour + c.getLongValue("day") * 86400000L));
    }

    /** The days start_time..end_time ("yyyy/MM/dd"), in order. */
    static List<String> daysSent(Backend.Req r) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        List<String> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(r.str("start_time")));
            Date end = format.parse(r.str("end_time"));
            for (; !cal.getTime().after(end); cal.add(Calendar.DAY_OF_MONTH, 1)) {
                out.add(format.format(cal.getTime()));
            }
        } catch (ParseException e) {
            throw new Backend.Fail("日期格式错误");
        }
        return out;
    }

    /** The user's micro stations with the number of cases reported at each on the days sent, most first. */
    public Object getCasesTotal(Backend.Req r) {
        List<String> days = daysSent(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : ((MarkStationApi) b.apis.get("MarkStation")).userStations(r, "micro", "0", "")) {
            int total = 0;
            for (Object o : b.data.getJSONArray("cases")) {
                JSONObject c = (JSONObject) o;
                total += c.getString("station_id").equals(s.getString("station_id")) && days.contains(reportedOn(c)) ? 1 : 0;
            }
            JSONObject row = new JSONObject(true);
            row.put("station_name", s.getString("station_name"));
            row.put("case_total", total);
            out.add(row);
        }
        out.sort((x, y) -> y.getIntValue("case_total") - x.getIntValue("case_total"));
        return out;
    }

    /** The cases of station_ids[] on the days sent, counted by their alarm pollutant. */
    public Object getCasesPollutantCount(Backend.Req r) {
        return countCases(r, "pollutant", Backend.POLLUTANTS, new String[]{"PM2.5", "PM10", "SO2", "NO2", "CO", "O3"},
                new String[]{"E53935", "FB8C00", "FDD835", "43A047", "8E24AA", "1E88E5"});
    }

    /** The cases of station_ids[] on the days sent, counted by their status. */
    public Object getCasesStatusCount(Backend.Req r) {
        return countCases(r, "case_status", new String[]{"1", "2", "3", "4", "5"}, new String[]{"未反馈", "已上报", "待跟进", "已办结", "已完结"},
                new String[]{"E53935", "FB8C00", "FDD835", "43A047", "1E88E5"});
    }

    /**
     * Per day start_time..end_time (gmt_time_text "MM-dd"), per station of station_ids[] in the order
     * sent, its cases of that day counted by `key` (typeValue: name, value, color as 6 hex digits).
     * typeValue holds the kinds found among all these cases, 0 where a station has none that day,
     * so every station has a bar on every day; with no case at all it is empty.
     */
    Object countCases(Backend.Req r, String key, String[] kinds, String[] names, String[] colors) {
        List<String> days = daysSent(r);
        List<String> ids = r.list("station_ids");
        List<JSONObject> cases = new ArrayList<>();
        for (Object o : b.data.getJSONArray("cases")) {
            JSONObject c = (JSONObject) o;
            if (ids.contains(c.getString("station_id")) && days.contains(reportedOn(c))) {
                cases.add(c);
            }
        }
        List<Integer> found = new ArrayList<>();
        for (int k = 0; k < kinds.length; k++) {
            for (JSONObject c : cases) {
                if (c.getString(key).equals(kinds[k]) && !found.contains(k)) {
                    found.add(k);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (String day : days) {
            JSONArray stations = new JSONArray();
            for (String id : ids) {
                JSONArray typeValue = new JSONArray();
                for (int k : found) {
                    int count = 0;
                    for (JSONObject c : cases) {
                        count += c.getString("station_id").equals(id) && reportedOn(c).equals(day) && c.getString(key).equals(kinds[k]) ? 1 : 0;
                    }
                    JSONObject type = new JSONObject(true);
                    type.put("name", names[k]);
                    type.put("value", count);
                    type.put("color", colors[k]);
                    typeValue.add(type);
                }
                JSONObject station = new JSONObject(true);
                station.put("station_name", b.station(id).getString("station_name"));
                station.put("typeValue", typeValue);
                stations.add(station);
            }
            JSONObject row = new JSONObject(true);
            row.put("gmt_time_text", day.substring(5).replace('/', '-'));
            row.put("data", stations);
            out.add(row);
        }
        return out;
    }
}
