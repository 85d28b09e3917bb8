// Part of the backend stand-in (see Backend.java): MicroStation, the micro stations.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroStationApi {

    private final Backend b;

    MicroStationApi(Backend backend) {
        b = backend;
    }

    /** Alarms of the user's micro stations (see MarkStationApi.alarms), paged. */
    public Object getAlarmList(Backend.Req r) {
        return MarkStationApi.page(((MarkStationApi) b.apis.get("MarkStation")).alarms(r, "micro"), r);
    }

    public Object districtsList(Backend.Req r) {
        return ((MarkStationApi) b.apis.get("MarkStation")).districts(r);
    }

    /** A micro station's history (see MarkStationApi.review). */
    public Object getStationReview(Backend.Req r) {
        return ((MarkStationApi) b.apis.get("MarkStation")).review(r, 2, r.str("station_id"));
    }

    public Object microStationSelectList(Backend.Req r) {
        return ((MarkStationApi) b.apis.get("MarkStation")).stationList(r, "micro", "");
    }

    /**
     * The stations of the user's cities with this hour's reading of one pollutant, highest first.
     * station_types[]/functional_types[] hold the kinds wanted (0: any); search is part of a name or id.
     */
    public Object realtimeMicroStationList(Backend.Req r) {
        List<String> types = r.list("station_types");
        List<String> functions = r.list("functional_types");
        List<JSONObject> out = new ArrayList<>();
        for (String code : UserApi.cityCodes(r)) {
            for (JSONObject s : b.stations(code, null)) {
                if ((types.contains("0") || types.contains(s.getString("station_type")))
                        && (functions.contains("0") || functions.contains(s.getString("functional_type")))
                        && (s.getString("station_name").contains(r.str("search")) || s.getString("station_id").contains(r.str("search")))) {
                    JSONObject row = new JSONObject(true);
                    row.put("station_id", s.getString("station_id"));
                    row.put("station_name", s.getString("station_name"));
                    row.put("value", b.stationNow(s.getString("station_id")).get(r.str("pollutant_type")));
                    out.add(row);
                }
            }
        }
        out.sort((x, y) -> Double.compare(y.getDoubleValue("value"), x.getDoubleValue("value")));
        return out;
    }

    public Object microStationDetail(Backend.Req r) {
        return b.stationDetail(r.str("station_id"));
    }

    private MarkStationApi mark() {
        return (MarkStationApi) b.apis.get("MarkStation");
    }

    /** The mean of some stations' "hourly" or "daily" readings, per pollutant and slot. */
    double[][] meanTable(String table, List<JSONObject> stations) {
        double[][] out = new double[Backend.POLLUTANTS.length][];
        for (int k = 0; k < out.length; k++) {
            for (JSONObject s : stations) {
                double[] v = b.series(table, s.getString("station_id"), Backend.POLLUTANTS[k]);
                if (out[k] == null) {
                    out[k] = new double[v.length];
                }
                for (int i = 0; i < v.length; i++) {
                    out[k][i] += v[i] / stations.size();
                }
            }
        }
        return out;
    }

    /**
     * One series per chosen slot, in slot order, each the mean of the slot's stations for
     * pollutant_type: step 1 the last 24 hours, 2 the last 30 days, 3 the months held. No slot
     * chosen is an error.
     */
    Object contrast(Backend.Req r, List<List<JSONObject>> slots) {
        if (slots.isEmpty()) {
            throw new Backend.Fail("请先选择城市或站点");
        }
        String type = r.str("pollutant_type");
        int step = r.num("step_type", 1);
        JSONArray out = new JSONArray();
        for (List<JSONObject> stations : slots) {
            double[][] table = meanTable(step == 1 ? "hourly" : "daily", stations);
            int n = table[0].length;
            JSONArray series = new JSONArray();
            if (step == 1) {
                for (int i = 0; i < n; i++) {
                    String label = b.hourLabel(i, n);
                    series.add(MarkStationApi.point(label.substring(11), label, Backend.value(type, b.at(table, i))));
                }
            } else {
                for (int[] span : step == 2 ? MarkStationApi.lastDays(n, 30) : mark().months(n)) {
                    String label = b.dayLabel(span[1] - 1, n);
                    series.add(MarkStationApi.point(step == 2 ? label.substring(5) : label.substring(0, 7), step == 2 ? label : label.substring(0, 7),
                            Backend.value(type, b.mean(table, span[0], span[1]))));
                }
            }
            JSONObject slot = new JSONObject();
            slot.put("data", series);
            out.add(slot);
        }
        return out;
    }

    /** The districts of county_codes[] (0: a slot not chosen), each as the mean of its micro stations. */
    public Object getRegionContrast(Backend.Req r) {
        List<List<JSONObject>> slots = new ArrayList<>();
        for (String code : r.list("county_codes")) {
            if (!code.equals("0")) {
                List<JSONObject> stations = mark().userStations(r, "micro", code, "");
                if (stations.isEmpty()) {
                    throw new Backend.Fail("该区县没有微站");
                }
                slots.add(stations);
            }
        }
        return contrast(r, slots);
    }

    /** The micro stations of station_ids[] ("请选择": a slot not chosen). */
    public Object getStationContrast(Backend.Req r) {
        List<List<JSONObject>> slots = new ArrayList<>();
        for (String id : r.list("station_ids")) {
            if (!id.equals("请选择")) {
                slots.add(Collections.singletonList(b.station(id)));
            }
        }
        return contrast(r, slots);
    }

    /** The daily slots [from, to) of the days start_time..end_time ("yyyy/MM/dd HH:mm") that are held. */
    int[] daySpan(Backend.Req r, int days) {
        String from = r.str("start_time").replace('/', '-').substring(0, 10);
        String to = r.str("end_time").replace('/', '-').substring(0, 10);
        int[] span = {days, 0};
        for (int i = 0; i < days; i++) {
            if (b.dayLabel(i, days).compareTo(from) >= 0 && b.dayLabel(i, days).compareTo(to) <= 0) {
                span[0] = Math.min(span[0], i);
                span[1] = i + 1;
            }
        }
        return span;
    }

    /** How far, in percent to one decimal, a value lies above (or below) the value it is part of. */
    static Object contribution(double value, double whole) {
        return Backend.show(whole == 0 ? 0 : Math.round((value - whole) / whole * 1000) / 10.0);
    }

    /**
     * One station's days within start_time..end_time: its value of pollutant_type and its
     * contribution against its city's value that day (the mean of the city's standard stations).
     */
    public Object getSingleAnalysis(Backend.Req r) {
        JSONObject station = b.station(r.str("station_id"));
        String type = r.str("pollutant_type");
        double[][] mine = mark().stationTable("daily", station.getString("station_id"));
        double[][] city = b.cityTable("daily", station.getString("city_code"));
        int days = mine[0].length;
        int[] span = daySpan(r, days);
        JSONArray out = new JSONArray();
        for (int i = span[0]; i < span[1]; i++) {
            String label = b.dayLabel(i, days);
            double value = Backend.value(type, b.at(mine, i));
            JSONObject row = MarkStationApi.point(label.substring(5), label, value);
            row.put("contribution", contribution(value, Backend.value(type, b.at(city, i))));
            out.add(row);
        }
        return out;
    }

    /**
     * The stations of station_list[], in the order sent: each one's mean of pollutant_type over the
     * days start_time..end_time and its contribution against the mean of the stations sent.
     */
    public Object getManyAnalysis(Backend.Req r) {
        String type = r.str("pollutant_type");
        List<Double> values = new ArrayList<>();
        double sum = 0;
        for (String id : r.list("station_list")) {
            double[][] table = mark().stationTable("daily", b.station(id).getString("station_id"));
            int[] span = daySpan(r, table[0].length);
            if (span[0] >= span[1]) {
                return new JSONArray();
            }
            values.add(Backend.value(type, b.mean(table, span[0], span[1])));
            sum += values.get(values.size() - 1);
        }
        JSONArray out = new JSONArray();
        for (double value : values) {
            JSONObject row = new JSONObject(true);
            row.put("value", Backend.show(value));
            row.put("contribution", contribution(value, sum / values.size()));
            out.add(row);
        }
        return out;
    }
}
