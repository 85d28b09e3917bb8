// Part of the backend stand-in (see Backend.java): MicroStation, the micro stations.
package backend;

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
}
