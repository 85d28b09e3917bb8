// Part of the backend stand-in (see Backend.java): DataAnalysis, a grid's figures over a time range.
// A grid's reading of a day is the mean of the stations in its district; its weather is its city's.
// Each day of start_time..end_time ("yyyy/MM/dd HH:mm", taken by day) held in the daily readings is
// one time slot. Also serves the analysis reports (one-page PDFs of their titles, /files/<_id>.pdf)
// and a satellite image per grid and day (/files/satellite.gif, a one-colour GIF whose grey darkens
// with the day's PM2.5).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class DataAnalysisApi {

    /** The parameters of the correlation matrix, in the order the app lays out its columns and rows. */
    static final String[] MATRIX = {"AQI", "CO", "no2", "o3", "so2", "pm10", "pm25", "TEMP", "RH%"};
    static final String[] WINDS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Backend b;

    DataAnalysisApi(Backend backend) {
        b = backend;
        for (Object o : b.data.getJSONArray("reports")) {
            String title = ((JSONObject) o).getString("report_title");
            b.pages.put("/files/" + ((JSONObject) o).getString("_id") + ".pdf", (params, type) -> pdf(title, type));
        }
        b.pages.put("/files/satellite.gif", (params, type) -> {
            JSONObject grid = grid(params.get("grid_id"));
            double[][] daily = readings(grid);
            int slot = -1;
            for (int i = 0; i < daily[0].length; i++) {
                if (b.dayLabel(i, daily[0].length).equals(params.get("day"))) {
                    slot = i;
                }
            }
            int grey = (int) Math.max(0, 255 - b.at(daily, slot).get("pm25"));
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, grey * 0x010101);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            type[0] = "image/gif";
            return out.toByteArray();
        });
    }

    JSONObject grid(String id) {
        for (Object o : b.data.getJSONArray("grids")) {
            if (((JSONObject) o).getString("_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail("没有该网格");
    }

    /** Daily readings per pollutant (Backend.POLLUTANTS order): the mean of the grid's stations. */
    double[][] readings(JSONObject grid) {
        List<JSONObject> in = new ArrayList<>();
        for (JSONObject s : b.stations(grid.getString("city_code"), null)) {
            if (s.getString("county_code").equals(grid.getString("county_code"))) {
                in.add(s);
            }
        }
        double[][] out = new double[Backend.POLLUTANTS.length][];
        for (int k = 0; k < out.length; k++) {
            for (JSONObject s : in) {
                double[] v = b.series("daily", s.getString("station_id"), Backend.POLLUTANTS[k]);
                if (out[k] == null) {
                    out[k] = new double[v.length];
                }
                for (int i = 0; i < v.length; i++) {
                    out[k][i] += v[i] / in.size();
                }
            }
        }
        return out;
    }

    /** The daily slots within start_time..end_time, oldest first. */
    List<Integer> days(Backend.Req r, int slots) {
        String from = r.str("start_time");
        String to = r.str("end_time");
        if (from.length() < 10 || to.length() < 10) {
            throw new Backend.Fail("请选择时间");
        }
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            String day = b.dayLabel(i, slots).replace('-', '/');
            if (day.compareTo(from.substring(0, 10)) >= 0 && day.compareTo(to.substring(0, 10)) <= 0) {
                out.add(i);
            }
        }
        return out;
    }

    /** The grid's readings of each day in the range by the day's label ("yyyy-MM-dd"), oldest first. */
    Map<String, Map<String, Double>> dayValues(Backend.Req r) {
        double[][] daily = readings(grid(r.str("grid_id")));
        Map<String, Map<String, Double>> out = new LinkedHashMap<>();
        for (int i : days(r, daily[0].length)) {
            out.put(b.dayLabel(i, daily[0].length), b.at(daily, i));
        }
        return out;
    }

    /** Each key's share of the counts, in percent to one decimal, under `name` and "percent". */
    static JSONArray shares(Map<String, Integer> counts, String name) {
        int total = 0;
        for (int c : counts.values()) {
            total += c;
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put(name, e.getKey());
            row.put("percent", Backend.show(Math.round(e.getValue() * 1000.0 / total) / 10.0));
            out.add(row);
        }
        return out;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** One pollutant's (or the AQI's) value per day, with the day's primary pollutant. */
    public Object getPollutantSequential(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<String, Double>> day : dayValues(r).entrySet()) {
            JSONObject point = MarkStationApi.point(day.getKey().substring(5), day.getKey(), Backend.value(r.str("pollutant_type"), day.getValue()));
            point.put("primary_pollutant", Backend.primary(day.getValue()));
            out.add(point);
        }
        return out;
    }

    /** The AQI and the PM2.5/PM10 and SO2/NO2 ratios per day. */
    public Object getRatioSequential(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<String, Double>> day : dayValues(r).entrySet()) {
            Map<String, Double> v = day.getValue();
            JSONObject point = new JSONObject(true);
            point.put("gmt_time_chart", day.getKey().substring(5));
            point.put("gmt_time_text", day.getKey());
            point.put("aqi", Backend.aqi(v));
            point.put("pm25_pm10_ratio", v.get("pm10") == 0 ? 0 : Backend.show(round2(v.get("pm25") / v.get("pm10"))));
            point.put("so2_no2_ratio", v.get("no2") == 0 ? 0 : Backend.show(round2(v.get("so2") / v.get("no2"))));
            out.add(point);
        }
        return out;
    }

    /** The share of days at each air-quality level, best level first. */
    public Object airQualityGrade(Backend.Req r) {
        List<Integer> aqis = new ArrayList<>();
        for (Map<String, Double> v : dayValues(r).values()) {
            aqis.add(Backend.aqi(v));
        }
        Collections.sort(aqis);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int aqi : aqis) {
            counts.merge(Backend.quality(aqi), 1, Integer::sum);
        }
        return shares(counts, "level_text");
    }

    /** The share of each primary pollutant among the days that have one (AQI above 50). */
    public Object pollutantGrade(Backend.Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Double> v : dayValues(r).values()) {
            if (!Backend.primary(v).isEmpty()) {
                counts.merge(Backend.primary(v), 1, Integer::sum);
            }
        }
        return shares(counts, "primary_pollutant");
    }

    /** Each pollutant's share of the composite index of the range's mean readings. */
    public Object pollutantCompositeIndex(Backend.Req r) {
        Collection<Map<String, Double>> values = dayValues(r).values();
        double[] parts = new double[Backend.POLLUTANTS.length];
        double sum = 0;
        for (int k = 0; k < parts.length; k++) {
            // The range's mean of this pollutant alone, the others at 0.
            Map<String, Double> only = new HashMap<>();
            for (String p : Backend.POLLUTANTS) {
                only.put(p, 0.0);
            }
            for (Map<String, Double> v : values) {
                only.merge(Backend.POLLUTANTS[k], v.get(Backend.POLLUTANTS[k]) / values.size(), Double::sum);
            }
            parts[k] = Backend.complexIndex(only);
            sum += parts[k];
        }
        JSONArray out = new JSONArray();
        for (int k = 0; k < parts.length && sum > 0; k++) {
            JSONObject row = new JSONObject(true);
            row.put("name", Backend.POLLUTANTS[k]);
            row.put("percent", Backend.show(Math.round(parts[k] * 1000 / sum) / 10.0));
            out.add(row);
        }
        return out;
    }

    /** The number of days the wind blew from each of the eight directions. */
    public Object getWindDirectionStatic(Backend.Req r) {
        JSONArray directions = b.data.getJSONObject("weather_daily").getJSONObject(grid(r.str("grid_id")).getString("city_code")).getJSONArray("wind_direction");
        int[] counts = new int[WINDS.length];
        for (int i : days(r, directions.size())) {
            counts[(int) Math.round(directions.getDoubleValue(i) / 45) % 8]++;
        }
        JSONArray out = new JSONArray();
        for (int k = 0; k < WINDS.length; k++) {
            JSONObject row = new JSONObject(true);
            row.put("wind_direction_code_text", WINDS[k]);
            row.put("count", counts[k]);
            out.add(row);
        }
        return out;
    }

    /**
     * The Pearson correlation of each pair of MATRIX parameters over the range's days: one array
     * per column parameter, holding its cells with every row parameter in MATRIX order. A cell
     * carries its column's type, the coefficient (value), its size (ratio, |value|), its sweep
     * (angle, |value| of 360 degrees) and a colour: red when positive, blue when negative.
     */
    public Object correlation11Paramcoefficent(Backend.Req r) {
        JSONObject grid = grid(r.str("grid_id"));
        JSONObject weather = b.data.getJSONObject("weather_daily").getJSONObject(grid.getString("city_code"));
        double[][] daily = readings(grid);
        List<Integer> days = days(r, daily[0].length);
        double[][] series = new double[MATRIX.length][days.size()];
        for (int d = 0; d < days.size(); d++) {
            Map<String, Double> v = b.at(daily, days.get(d));
            series[0][d] = Backend.aqi(v);
            for (int k = 1; k < 7; k++) {
                series[k][d] = v.get(MATRIX[k].toLowerCase());
            }
            series[7][d] = weather.getJSONArray("temperature").getDoubleValue(days.get(d));
            series[8][d] = weather.getJSONArray("humidity").getDoubleValue(days.get(d));
        }
        JSONArray out = new JSONArray();
        for (int x = 0; x < MATRIX.length; x++) {
            JSONArray column = new JSONArray();
            for (int y = 0; y < MATRIX.length; y++) {
                double value = x == y ? 1 : round2(pearson(series[x], series[y]));
                JSONObject cell = new JSONObject(true);
                cell.put("type", MATRIX[x]);
                cell.put("value", value);
                cell.put("ratio", Math.abs(value));
                cell.put("angle", Math.round(Math.abs(value) * 360));
                cell.put("color", value < 0 ? "1E88E5" : "E53935");
                column.add(cell);
            }
            out.add(column);
        }
        return out;
    }

    /** 0 when either series does not vary. */
    static double pearson(double[] a, double[] c) {
        double ma = 0, mc = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mc += c[i] / c.length;
        }
        double cov = 0, va = 0, vc = 0;
        for (int i = 0; i < a.length; i++) {
            cov += (a[i] - ma) * (c[i] - mc);
            va += (a[i] - ma) * (a[i] - ma);
            vc += (c[i] - mc) * (c[i] - mc);
        }
        return va == 0 || vc == 0 ? 0 : cov / Math.sqrt(va * vc);
    }

    /** The grid's satellite image of each day in the range. */
    public Object getGifList(Backend.Req r) {
        String grid = grid(r.str("grid_id")).getString("_id");
        JSONArray out = new JSONArray();
        for (String day : dayValues(r).keySet()) {
            JSONObject row = new JSONObject(true);
            row.put("gmt_time_text", day);
            row.put("url", Backend.HOST + "/files/satellite.gif?grid_id=" + grid + "&day=" + day);
            out.add(row);
        }
        return out;
    }

    public Object getAnalysisReportList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : b.data.getJSONArray("reports")) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            row.put("url", Backend.HOST + "/files/" + row.getString("_id") + ".pdf");
            out.add(row);
        }
        return out;
    }

    /** A one-page PDF whose text is `title` (in the reader's built-in Chinese font, STSong-Light). */
    static byte[] pdf(String title, String[] type) {
        StringBuilder hex = new StringBuilder();
        for (char ch : title.toCharArray()) {
            hex.append(String.format("%04X", (int) ch));
        }
        String text = "BT /F1 20 Tf 50 780 Td <" + hex + "> Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        type[0] = "application/pdf";
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
