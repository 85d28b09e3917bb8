// Part of the backend stand-in (see Backend.java): MicroStation, the micro stations.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
}
