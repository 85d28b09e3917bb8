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
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public class GridApi {

    private final Backend b;

    GridApi(Backend backend) {
        b = backend;
        for (Object o : b.data.getJSONArray("documents")) {
            String title = ((JSONObject) o).getString("document_title");
            b.pages.put("/files/" + ((JSONObject) o).getString("_id") + ".pdf", (params, type) -> DataAnalysisApi.pdf(title, type));
        }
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

    // ---- cases: the pending and managed lists, a case's detail and follow-ups, new cases ----

    static final String[] CASE_TYPE_TEXT = {"", "巡查任务", "实时告警", "累计告警", "离群告警"};
    static final String[] CASE_STATUS_TEXT = {"", "未反馈", "已上报", "待跟进", "已办结", "已完结"};
    static final String[] CASE_SOURCE_TEXT = {"未选择", "居民散煤", "燃煤锅炉", "工业废气", "道路扬尘", "工地扬尘", "餐饮油烟", "散乱污", "露天焚烧", "物料堆场"};
    static final String[] CASE_PROBLEM_TEXT = {"", "有问题", "无问题"};

    JSONObject caseGrid(String id) {
        for (Object o : b.data.getJSONArray("grids")) {
            if (((JSONObject) o).getString("_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail("没有该网格");
    }

    JSONObject caseOf(Backend.Req r) {
        for (Object o : b.data.getJSONArray("cases")) {
            if (((JSONObject) o).getString("case_id").equals(r.str("case_id"))) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail("没有该案件");
    }

    /** The staff member of this id; null for cases and events added through the app, which carry their handler's name. */
    JSONObject caseStaff(String id) {
        for (Object o : b.data.getJSONArray("staff")) {
            if (((JSONObject) o).getString("staff_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The name of a district of the grid's city. */
    String caseCounty(JSONObject grid, String countyCode) {
        for (Object o : b.city(grid.getString("city_code")).getJSONArray("districts")) {
            if (((JSONObject) o).getString("county_code").equals(countyCode)) {
                return ((JSONObject) o).getString("county");
            }
        }
        return "";
    }

    static String caseNow() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** A case as a list row and the head of its detail show it; its district is the grid's unless one was picked. */
    JSONObject caseRow(JSONObject c) {
        JSONObject grid = caseGrid(c.getString("grid_id"));
        JSONObject city = b.city(grid.getString("city_code"));
        JSONObject row = new JSONObject(true);
        row.put("case_id", c.getString("case_id"));
        row.put("case_name", c.getString("case_name"));
        row.put("case_type_text", CASE_TYPE_TEXT[c.getIntValue("case_type")]);
        row.put("case_status", c.getIntValue("case_status"));
        row.put("case_status_text", CASE_STATUS_TEXT[c.getIntValue("case_status")]);
        row.put("case_start_time", reportedOn(c) + " " + c.getString("time"));
        row.put("province", city.getString("province"));
        row.put("city", city.getString("city"));
        row.put("county", caseCounty(grid, c.containsKey("county_code") ? c.getString("county_code") : grid.getString("county_code")));
        row.put("grid_alias", grid.getString("grid_alias"));
        row.put("gridding_id", grid.getString("gridding_id"));
        return row;
    }

    /**
     * The cases of these grids reported on the days sent, of the case_type, case_status and
     * source_type sent (0 or none: any), newest first: page `page` of `rows`.
     */
    List<JSONObject> casePage(Backend.Req r, List<String> gridIds) {
        List<String> days = daysSent(r);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : b.data.getJSONArray("cases")) {
            JSONObject c = (JSONObject) o;
            boolean wanted = gridIds.contains(c.getString("grid_id")) && days.contains(reportedOn(c));
            for (String key : new String[]{"case_type", "case_status", "source_type"}) {
                wanted &= r.num(key, 0) == 0 || r.num(key, 0) == c.getIntValue(key);
            }
            if (wanted) {
                found.add(c);
            }
        }
        found.sort((x, y) -> (reportedOn(y) + y.getString("time")).compareTo(reportedOn(x) + x.getString("time")));
        int rows = r.num("rows", 20);
        List<JSONObject> out = new ArrayList<>();
        for (int i = (r.num("page", 1) - 1) * rows; i >= 0 && i < found.size() && i < r.num("page", 1) * rows; i++) {
            out.add(caseRow(found.get(i)));
        }
        return out;
    }

    /** The cases of the user's own grid, to check and return. */
    public Object getPendingCase(Backend.Req r) {
        List<String> own = new ArrayList<>();
        own.add(r.user.getString("grid_id"));
        return casePage(r, own);
    }

    /** The cases of the grids of the user's cities, or of those of grid_ids[] among them. */
    public Object getCaseManagerCaseList(Backend.Req r) {
        List<String> sent = r.list("grid_ids");
        List<String> grids = new ArrayList<>();
        for (Object o : b.data.getJSONArray("grids")) {
            JSONObject grid = (JSONObject) o;
            if (UserApi.cityCodes(r).contains(grid.getString("city_code")) && (sent.isEmpty() || sent.contains(grid.getString("_id")))) {
                grids.add(grid.getString("_id"));
            }
        }
        return casePage(r, grids);
    }

    /** What a new case starts with: the user's grid and its district, the user's name and phone. */
    public Object addGridCaseDefaultInfo(Backend.Req r) {
        JSONObject grid = caseGrid(r.user.getString("grid_id"));
        JSONObject out = new JSONObject(true);
        out.put("county", caseCounty(grid, grid.getString("county_code")));
        out.put("grid_alias", grid.getString("grid_alias"));
        out.put("user_name", r.user.getString("real_name"));
        out.put("phone", r.user.getString("phone"));
        out.put("grid_id", grid.getString("_id"));
        out.put("county_code", Integer.parseInt(grid.getString("county_code")));
        return out;
    }

    /** A new patrol case, reported now, at the micro station of the district picked. */
    public Object addGridCase(Backend.Req r) {
        JSONObject grid = caseGrid(r.str("grid_id"));
        JSONArray cases = b.data.getJSONArray("cases");
        JSONObject c = new JSONObject(true);
        c.put("case_id", String.format("c%03d", cases.size() + 1));
        c.put("case_name", r.str("case_name"));
        c.put("case_type", 1);
        c.put("case_status", r.num("case_status", 1));
        c.put("grid_id", grid.getString("_id"));
        c.put("county_code", r.str("county_code"));
        c.put("station_id", "");
        for (JSONObject s : b.stations(grid.getString("city_code"), "micro")) {
            if (s.getString("county_code").equals(r.str("county_code"))) {
                c.put("station_id", s.getString("station_id"));
            }
        }
        c.put("source_type", r.num("source_type", 0));
        c.put("pollutant", "");
        c.put("problems_exist", r.num("problems_exist", 1));
        c.put("day", 0);
        c.put("time", caseNow());
        c.put("staff_id", "");
        c.put("handle_user_name", r.str("handle_user_name"));
        c.put("handle_user_contact", r.str("handle_user_contact"));
        c.put("describe", r.str("case_describe"));
        c.put("images", new JSONArray(new ArrayList<Object>(r.list("images"))));
        c.put("events", new JSONArray());
        cases.add(c);
        return null;
    }

    /** A case's detail: its row with who reported it, the problem, the description and photos, and whether the user may end it. */
    public Object getCaseInfo(Backend.Req r) {
        JSONObject c = caseOf(r);
        JSONObject out = caseRow(c);
        JSONObject staff = caseStaff(c.getString("staff_id"));
        out.put("case_user_name", staff == null ? c.getString("handle_user_name") : staff.getString("name"));
        out.put("user_phone", staff == null ? c.getString("handle_user_contact") : staff.getString("phone"));
        out.put("problems_exist_text", CASE_PROBLEM_TEXT[c.getIntValue("problems_exist")]);
        out.put("source_type_text", CASE_SOURCE_TEXT[c.getIntValue("source_type")]);
        out.put("case_describe", c.getString("describe"));
        out.put("images", c.getJSONArray("images"));
        out.put("is_leader", r.user.getIntValue("is_leader"));
        return out;
    }

    /** A case's follow-ups, oldest first. */
    public Object getCaseEventList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : caseOf(r).getJSONArray("events")) {
            JSONObject e = (JSONObject) o;
            JSONObject staff = caseStaff(e.getString("staff_id"));
            JSONObject row = new JSONObject(true);
            row.put("handle_time", reportedOn(e) + " " + e.getString("time"));
            row.put("handle_user_name", staff == null ? e.getString("handle_user_name") : staff.getString("name"));
            row.put("handle_user_contact", staff == null ? e.getString("handle_user_contact") : staff.getString("phone"));
            row.put("source_type_text", CASE_SOURCE_TEXT[e.getIntValue("source_type")]);
            row.put("describe", e.getString("describe"));
            row.put("images", e.getJSONArray("images"));
            out.add(row);
        }
        out.sort((x, y) -> ((JSONObject) x).getString("handle_time").compareTo(((JSONObject) y).getString("handle_time")));
        return out;
    }

    /** A follow-up, made now; the case takes its status. */
    public Object addEvent(Backend.Req r) {
        JSONObject c = caseOf(r);
        JSONObject e = new JSONObject(true);
        e.put("day", 0);
        e.put("time", caseNow());
        e.put("staff_id", "");
        e.put("handle_user_name", r.str("handle_user_name"));
        e.put("handle_user_contact", r.str("handle_user_contact"));
        e.put("source_type", r.num("source_type", 0));
        e.put("describe", r.str("describe"));
        e.put("case_status", r.num("case_status", 2));
        e.put("images", new JSONArray(new ArrayList<Object>(r.list("images"))));
        c.getJSONArray("events").add(e);
        c.put("case_status", e.getIntValue("case_status"));
        return null;
    }

    /** Ends a case (已完结), or takes the end back to the status it had (已办结 for a case ended before); leaders only. */
    public Object endCase(Backend.Req r) {
        if (r.user.getIntValue("is_leader") != 1) {
            throw new Backend.Fail("没有权限");
        }
        JSONObject c = caseOf(r);
        if (c.getIntValue("case_status") == 5) {
            c.put("case_status", c.containsKey("status_before_end") ? c.getIntValue("status_before_end") : 4);
        } else {
            c.put("status_before_end", c.getIntValue("case_status"));
            c.put("case_status", 5);
        }
        JSONObject out = new JSONObject(true);
        out.put("case_status", c.getIntValue("case_status"));
        return out;
    }

    // ---- the map ----

    /** The stations of the user's cities whose name or id holds `search`. */
    private List<JSONObject> mapStations(Backend.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String code : UserApi.cityCodes(r)) {
            for (JSONObject s : b.stations(code, null)) {
                if (s.getString("station_name").contains(r.str("search")) || s.getString("station_id").contains(r.str("search"))) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The counts of the searched stations' cases by status (1 未反馈, 3 待跟进, 5 已完结), the data time and the user's sign state. */
    public Object getMapInfo(Backend.Req r) {
        List<String> ids = new ArrayList<>();
        for (JSONObject s : mapStations(r)) {
            ids.add(s.getString("station_id"));
        }
        int[] counts = new int[6];
        for (Object o : b.data.getJSONArray("cases")) {
            if (ids.contains(((JSONObject) o).getString("station_id"))) {
                counts[((JSONObject) o).getIntValue("case_status")]++;
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("status_none_count", counts[1]);
        out.put("status_follow_count", counts[3]);
        out.put("status_end_count", counts[5]);
        out.put("gmt_time", b.hourLabel(0, 1));
        out.put("sign_status", r.user.getIntValue("sign_status"));
        return out;
    }

    /** Signs in (0 -> 1). */
    public Object doSign(Backend.Req r) {
        if (r.user.getIntValue("sign_status") != 0) {
            throw new Backend.Fail("今日已签到");
        }
        r.user.put("sign_status", 1);
        return new JSONObject();
    }

    /** Signs out (1 -> 2, signed out for the day). */
    public Object endSign(Backend.Req r) {
        if (r.user.getIntValue("sign_status") != 1) {
            throw new Backend.Fail("尚未签到");
        }
        r.user.put("sign_status", 2);
        return new JSONObject();
    }

    /** The grids of the user's cities that hold a searched station, with their outline. */
    public Object getMapGridList(Backend.Req r) {
        List<String> counties = new ArrayList<>();
        for (JSONObject s : mapStations(r)) {
            counties.add(s.getString("county_code"));
        }
        JSONArray out = new JSONArray();
        for (Object o : b.data.getJSONArray("grids")) {
            JSONObject g = (JSONObject) o;
            if (counties.contains(g.getString("county_code"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"_id", "grid_alias", "color", "lat", "lng", "range"}) {
                    row.put(key, g.get(key));
                }
                out.add(row);
            }
        }
        return out;
    }

    /** The searched stations with this hour's readings, AQI and primary pollutant. */
    public Object getMapPollutantList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject s : mapStations(r)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"station_id", "station_name", "station_type", "lat", "lng"}) {
                row.put(key, s.get(key));
            }
            row.putAll(b.stationNow(s.getString("station_id")));
            out.add(row);
        }
        return out;
    }

    /**
     * The searched stations in alarm: alarm_type 1 (real time) when this hour's AQI passes 100 (worse
     * than 良), 2 (total) when today's reading does. feedback_status is the status of today's case of
     * that alarm (case_type 2 or 3) at the station; 1 (未反馈) when there is none.
     */
    public Object getMapAlarmList(Backend.Req r) {
        int type = r.num("alarm_type", 1);
        JSONArray out = new JSONArray();
        for (JSONObject s : mapStations(r)) {
            String id = s.getString("station_id");
            double[][] table = new double[Backend.POLLUTANTS.length][];
            for (int k = 0; k < table.length; k++) {
                table[k] = b.series(type == 1 ? "hourly" : "daily", id, Backend.POLLUTANTS[k]);
            }
            if (Backend.aqi(b.at(table, table[0].length - 1)) <= 100) {
                continue;
            }
            int status = 1;
            for (Object o : b.data.getJSONArray("cases")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("station_id").equals(id) && c.getIntValue("case_type") == type + 1 && c.getIntValue("day") == 0) {
                    status = c.getIntValue("case_status");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("_id", id);
            row.put("feedback_status", status);
            row.put("lat", s.get("lat"));
            row.put("lng", s.get("lng"));
            out.add(row);
        }
        return out;
    }

    // ---- hot grids and staff ----

    private LocalDate today() {
        return Instant.ofEpochMilli(b.nowHour).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The grids of the user's cities. */
    private List<JSONObject> userGrids(Backend.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.data.getJSONArray("grids")) {
            if (UserApi.cityCodes(r).contains(((JSONObject) o).getString("city_code"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /**
     * The grids ranked by the mean of their stations' daily readings from start_time to end_time
     * (yyyy/MM/dd), worst first, in pollution_type (complex_index or a pollutant); station_type 0 all,
     * 1 micro, 2 standard stations. Each grid has its stations' case counts over those days.
     */
    public Object hotGrid(Backend.Req r) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        int days = b.citySeries("daily", r.user.getString("city_code"), "pm25").length;
        int from = Math.max(0, days - 1 - (int) ChronoUnit.DAYS.between(LocalDate.parse(r.str("start_time"), f), today()));
        int to = Math.min(days - 1, days - 1 - (int) ChronoUnit.DAYS.between(LocalDate.parse(r.str("end_time"), f), today()));
        int stationType = r.num("station_type", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : userGrids(r)) {
            List<JSONObject> stations = new ArrayList<>();
            for (JSONObject s : b.stations(g.getString("city_code"), stationType == 0 ? null : stationType == 1 ? "micro" : "mark")) {
                if (s.getString("county_code").equals(g.getString("county_code"))) {
                    stations.add(s);
                }
            }
            if (stations.isEmpty() || from > to) {
                continue;
            }
            double[][] table = new double[Backend.POLLUTANTS.length][days];
            JSONArray counts = new JSONArray();
            int total = 0;
            for (JSONObject s : stations) {
                for (int k = 0; k < table.length; k++) {
                    double[] v = b.series("daily", s.getString("station_id"), Backend.POLLUTANTS[k]);
                    for (int i = 0; i < days; i++) {
                        table[k][i] += v[i] / stations.size();
                    }
                }
                int count = 0;
                for (Object o : b.data.getJSONArray("cases")) {
                    JSONObject c = (JSONObject) o;
                    int slot = days - 1 + c.getIntValue("day");
                    count += c.getString("station_id").equals(s.getString("station_id")) && slot >= from && slot <= to ? 1 : 0;
                }
                JSONObject row = new JSONObject(true);
                row.put("station_name", s.getString("station_name"));
                row.put("count", count);
                counts.add(row);
                total += count;
            }
            Map<String, Double> means = b.mean(table, from, to + 1);
            JSONObject row = new JSONObject(true);
            row.put("grid_alias", g.getString("grid_alias"));
            row.put("value", Backend.show(Backend.value(r.str("pollution_type"), means)));
            row.put("total_count", total);
            row.put("data", counts);
            out.add(row);
        }
        out.sort((x, y) -> Double.compare(y.getDoubleValue("value"), x.getDoubleValue("value")));
        return out;
    }

    private JSONObject grid(String id) {
        for (Object o : b.data.getJSONArray("grids")) {
            if (((JSONObject) o).getString("_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail("没有该网格");
    }

    /** The grid staff of the user's cities. */
    private List<JSONObject> userStaff(Backend.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : b.data.getJSONArray("staff")) {
            if (UserApi.cityCodes(r).contains(grid(((JSONObject) o).getString("grid_id")).getString("city_code"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /**
     * Each staff member's month gmt_time (yyyy/MM): cases reported (report_count), follow-ups made
     * (follow_count) and, of the cases reported, those ended (已办结 or 已完结, end_count).
     */
    public Object staffAssessmentStatistics(Backend.Req r) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM");
        JSONArray out = new JSONArray();
        for (JSONObject s : userStaff(r)) {
            String id = s.getString("staff_id");
            int reported = 0, followed = 0, ended = 0;
            for (Object o : b.data.getJSONArray("cases")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("staff_id").equals(id) && today().plusDays(c.getIntValue("day")).format(f).equals(r.str("gmt_time"))) {
                    reported++;
                    ended += c.getIntValue("case_status") >= 4 ? 1 : 0;
                }
                for (Object e : c.getJSONArray("events")) {
                    JSONObject event = (JSONObject) e;
                    followed += event.getString("staff_id").equals(id) && today().plusDays(event.getIntValue("day")).format(f).equals(r.str("gmt_time")) ? 1 : 0;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("staff_id", id);
            row.put("name", s.getString("name"));
            row.put("grid_alias", grid(s.getString("grid_id")).getString("grid_alias"));
            row.put("report_count", reported);
            row.put("follow_count", followed);
            row.put("end_count", ended);
            out.add(row);
        }
        return out;
    }

    /** The grid staff of the user's cities: name, post, phone and grid. */
    public Object personalsManage(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject s : userStaff(r)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"staff_id", "name", "post", "phone"}) {
                row.put(key, s.get(key));
            }
            row.put("grid_alias", grid(s.getString("grid_id")).getString("grid_alias"));
            out.add(row);
        }
        return out;
    }

    /** The documents of one kind (type 1 最新政策, 2 法律法规, 3 环保常识), a page of `rows` at a time. */
    public Object getDocumentList(Backend.Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : b.data.getJSONArray("documents")) {
            JSONObject doc = (JSONObject) o;
            if (doc.getIntValue("type") == r.num("type", 1)) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"_id", "document_title", "create_time"}) {
                    row.put(key, doc.get(key));
                }
                row.put("url", Backend.HOST + "/files/" + doc.getString("_id") + ".pdf");
                rows.add(row);
            }
        }
        return MarkStationApi.page(rows, r);
    }
}
