// Stand-in for the app's backend (a server that can't be had here): a small HTTP server on loopback,
// written from the app's calls. Its data lives in data.json beside it (users, cities with districts,
// codes and weather, stations with hourly and daily readings); each answer is computed from that data
// and the request and sent in the {"error_msg":"success","data":...} envelope the app reads. Changes
// made through the app (passwords, profiles, bindings, ...) are kept in memory while it runs.
// The app keeps URLManager's address (http://backend.example/api/): the JVM's HTTP proxy setting
// (http.proxyHost/http.proxyPort, set by start()) sends that host's requests here.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

    public static final String HOST = "http://backend.example";
    public static final String[] POLLUTANTS = {"pm25", "pm10", "so2", "no2", "co", "o3"};

    final JSONObject data;
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, Object> apis = new HashMap<>();
    /** The hour the last hourly reading stands for: the data is laid on the clock when the server starts. */
    final long nowHour = thisHour();

    /** The start of the current hour on this machine's clock. */
    private static long thisHour() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    private final HttpServer server;

    public interface Page {
        byte[] serve(Map<String, String> params, String[] type) throws Exception;
    }

    final Map<String, Page> pages = new HashMap<>();
    /** The body of the request being served (the server serves one at a time), for pages that take bytes. */
    byte[] requestBody;

    /** An answer whose error_msg is not "success". */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    public static class Req {
        public final JSONObject user;
        public final Map<String, String> p;

        Req(JSONObject user, Map<String, String> p) {
            this.user = user;
            this.p = p;
        }

        public String str(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public int num(String key, int def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        /** The values sent under key[0], key[1], ... in index order. */
        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (int i = 0; p.containsKey(key + "[" + i + "]"); i++) {
                out.add(p.get(key + "[" + i + "]"));
            }
            return out;
        }
    }

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        UserApi user = new UserApi(this);
        apis.put("MarkStation", new MarkStationApi(this));
        apis.put("MicroStation", new MicroStationApi(this));
        apis.put("Common", new CommonApi(this));
        apis.put("Grid", new GridApi(this));
        apis.put("Auth", user);
        apis.put("Index", user);
        apis.put("Users", user);
        new ObjectStorage(this);
        pages.put("/page/map", (params, type) -> mapPage("mark", 0, type));
        pages.put("/page/stationmap", (params, type) -> mapPage("micro", 2, type));
        apis.put("DataAnalysis", new DataAnalysisApi(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        requestBody = readAll(ex.getRequestBody());
        if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("image/")) {
            params.putAll(form(new String(requestBody, StandardCharsets.UTF_8)));
        }
        byte[] body;
        String[] type = {"application/json; charset=utf-8"};
        int status = 200;
        try {
            if (path.startsWith("/api/")) {
                body = api(path.substring(5), params).getBytes(StandardCharsets.UTF_8);
            } else if (pages.containsKey(path)) {
                body = pages.get(path).serve(params, type);
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type[0]);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private String api(String path, Map<String, String> params) throws Exception {
        String[] parts = path.split("/");
        Object api = apis.get(parts[0]);
        Method method;
        try {
            method = api.getClass().getMethod(parts[1], Req.class);
        } catch (Exception e) {
            throw new IOException("no endpoint " + path);
        }
        JSONObject answer = new JSONObject(true);
        JSONObject user = tokens.get(params.get("user_token"));
        if (user == null && !path.equals("Auth/login")) {
            answer.put("error_msg", "登录已过期");
            return answer.toJSONString();
        }
        try {
            Object result = method.invoke(api, new Req(user, params));
            answer.put("error_msg", "success");
            answer.put("data", result);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Fail)) {
                throw e;
            }
            answer.put("error_msg", e.getCause().getMessage());
        }
        return answer.toJSONString();
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    String token(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    // ---- the data ----

    public JSONObject user(String account) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getString("account").equals(account)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("没有该用户");
    }

    JSONObject city(String code) {
        for (Object o : data.getJSONArray("cities")) {
            if (((JSONObject) o).getString("city_code").equals(code)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("没有该城市");
    }

    /** The stations of a city ("mark" or "micro"; null for both). */
    List<JSONObject> stations(String cityCode, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("stations")) {
            JSONObject s = (JSONObject) o;
            if ((cityCode == null || s.getString("city_code").equals(cityCode)) && (kind == null || s.getString("kind").equals(kind))) {
                out.add(s);
            }
        }
        return out;
    }

    JSONObject station(String id) {
        for (Object o : data.getJSONArray("stations")) {
            if (((JSONObject) o).getString("station_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("没有该站点");
    }

    /** "hourly" or "daily" readings of one station and pollutant, oldest first; the last is now. */
    double[] series(String table, String stationId, String pollutant) {
        JSONArray values = data.getJSONObject(table).getJSONObject(stationId).getJSONArray(pollutant);
        double[] out = new double[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.getDoubleValue(i);
        }
        return out;
    }

    /** The mean of a city's standard stations, per time slot. */
    double[] citySeries(String table, String cityCode, String pollutant) {
        double[] sum = null;
        List<JSONObject> marks = stations(cityCode, "mark");
        for (JSONObject s : marks) {
            double[] v = series(table, s.getString("station_id"), pollutant);
            if (sum == null) {
                sum = new double[v.length];
            }
            for (int i = 0; i < v.length; i++) {
                sum[i] += v[i] / marks.size();
            }
        }
        return sum;
    }

    /** Readings of all pollutants at one slot, rounded as the stations report them. */
    Map<String, Double> at(double[][] byPollutant, int slot) {
        Map<String, Double> m = new HashMap<>();
        for (int k = 0; k < POLLUTANTS.length; k++) {
            m.put(POLLUTANTS[k], round(POLLUTANTS[k], byPollutant[k][slot]));
        }
        return m;
    }

    double[][] cityTable(String table, String cityCode) {
        double[][] out = new double[POLLUTANTS.length][];
        for (int k = 0; k < POLLUTANTS.length; k++) {
            out[k] = citySeries(table, cityCode, POLLUTANTS[k]);
        }
        return out;
    }

    /** The mean of each pollutant over slots [from, to). */
    Map<String, Double> mean(double[][] byPollutant, int from, int to) {
        Map<String, Double> m = new HashMap<>();
        for (int k = 0; k < POLLUTANTS.length; k++) {
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += byPollutant[k][i];
            }
            m.put(POLLUTANTS[k], round(POLLUTANTS[k], sum / (to - from)));
        }
        return m;
    }

    /** "aqi", "complex_index" or one pollutant's value of a set of readings. */
    static double value(String type, Map<String, Double> values) {
        if (type.equals("aqi")) {
            return aqi(values);
        }
        if (type.equals("complex_index")) {
            return complexIndex(values);
        }
        return values.get(type);
    }

    /** The sum of each pollutant over its annual standard (CO and O3 by their daily ones), to two decimals. */
    static double complexIndex(Map<String, Double> values) {
        double[] standards = {35, 70, 60, 40, 4, 160};
        double sum = 0;
        for (int k = 0; k < POLLUTANTS.length; k++) {
            sum += values.get(POLLUTANTS[k]) / standards[k];
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** Numbers as the app shows them: whole numbers without ".0". */
    static Object show(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    String hourLabel(int slot, int slots) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(nowHour - (long) (slots - 1 - slot) * 3600000L));
    }

    String dayLabel(int slot, int slots) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(nowHour - (long) (slots - 1 - slot) * 86400000L));
    }

    static double round(String pollutant, double v) {
        return pollutant.equals("co") ? Math.round(v * 10) / 10.0 : Math.round(v);
    }

    // ---- air quality (HJ 633-2012, 24-hour breakpoints; O3 by its 8-hour breakpoints) ----

    static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    static final Map<String, double[]> BREAKS = new HashMap<>();

    static {
        BREAKS.put("pm25", new double[]{0, 35, 75, 115, 150, 250, 350, 500});
        BREAKS.put("pm10", new double[]{0, 50, 150, 250, 350, 420, 500, 600});
        BREAKS.put("so2", new double[]{0, 50, 150, 475, 800, 1600, 2100, 2620});
        BREAKS.put("no2", new double[]{0, 40, 80, 180, 280, 565, 750, 940});
        BREAKS.put("co", new double[]{0, 2, 4, 14, 24, 36, 48, 60});
        BREAKS.put("o3", new double[]{0, 100, 160, 215, 265, 800, 1000, 1200});
    }

    static int iaqi(String pollutant, double c) {
        double[] bp = BREAKS.get(pollutant);
        for (int i = 1; i < bp.length; i++) {
            if (c <= bp[i]) {
                return (int) Math.ceil((IAQI[i] - IAQI[i - 1]) / (bp[i] - bp[i - 1]) * (c - bp[i - 1]) + IAQI[i - 1]);
            }
        }
        return 500;
    }

    static int aqi(Map<String, Double> values) {
        int max = 0;
        for (String p : POLLUTANTS) {
            max = Math.max(max, iaqi(p, values.get(p)));
        }
        return max;
    }

    /** The pollutant with the highest sub-index, when the AQI is above 50; else "". */
    static String primary(Map<String, Double> values) {
        String best = "";
        int max = 50;
        for (String p : POLLUTANTS) {
            if (iaqi(p, values.get(p)) > max) {
                max = iaqi(p, values.get(p));
                best = p;
            }
        }
        return best;
    }

    static String quality(int aqi) {
        String[] names = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
        int[] tops = {50, 100, 150, 200, 300};
        for (int i = 0; i < tops.length; i++) {
            if (aqi <= tops[i]) {
                return names[i];
            }
        }
        return names[5];
    }

    // ---- stations now, and the map pages ----

    /** Readings as the app shows them (co to one decimal, the others whole), with their AQI and primary pollutant. */
    static JSONObject readings(Map<String, Double> values) {
        JSONObject out = new JSONObject(true);
        for (String p : POLLUTANTS) {
            out.put(p, p.equals("co") ? values.get(p) : (Object) values.get(p).intValue());
        }
        out.put("aqi", aqi(values));
        out.put("primary_pollutant", primary(values));
        return out;
    }

    /** A station's readings this hour; its primary pollutant is "" when the air is good. */
    JSONObject stationNow(String id) {
        double[][] table = new double[POLLUTANTS.length][];
        for (int k = 0; k < POLLUTANTS.length; k++) {
            table[k] = series("hourly", id, POLLUTANTS[k]);
        }
        return readings(at(table, table[0].length - 1));
    }

    /** The sheet of one station: name, type, place and this hour's readings. */
    JSONObject stationDetail(String id) {
        JSONObject s = station(id);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"station_id", "station_name", "station_type_text", "lat", "lng"}) {
            out.put(key, s.get(key));
        }
        JSONObject hour = stationNow(id);
        hour.put("gmt_time", hourLabel(0, 1));
        JSONArray hours = new JSONArray();
        hours.add(hour);
        out.put("hour_data", hours);
        return out;
    }

    /**
     * map.html with this hour's readings written in: each city that has weather readings (tapped: its
     * detail), followed by its stations of the given kind (tapped: the station's sheet).
     */
    byte[] mapPage(String kind, int pollutant, String[] type) throws IOException {
        JSONArray places = new JSONArray();
        for (Object o : data.getJSONArray("cities")) {
            String code = ((JSONObject) o).getString("city_code");
            if (!data.getJSONObject("weather_hourly").containsKey(code)) {
                continue;
            }
            double[][] table = cityTable("hourly", code);
            JSONObject city = readings(at(table, table[0].length - 1));
            city.put("city_code", code);
            city.put("name", ((JSONObject) o).getString("city"));
            places.add(city);
            for (JSONObject s : stations(code, kind)) {
                JSONObject place = stationNow(s.getString("station_id"));
                place.put("station_id", s.getString("station_id"));
                place.put("name", s.getString("station_name"));
                place.put("functional_type", s.get("functional_type"));
                places.add(place);
            }
        }
        type[0] = "text/html; charset=utf-8";
        try (InputStream in = Backend.class.getResourceAsStream("map.html")) {
            return new String(readAll(in), StandardCharsets.UTF_8).replace("PLACES", places.toJSONString())
                    .replace("POLLUTANT", String.valueOf(pollutant)).getBytes(StandardCharsets.UTF_8);
        }
    }
}
