// Part of the backend stand-in (see Backend.java): Auth, Index and Users.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserApi {

    private final Backend b;

    UserApi(Backend backend) {
        b = backend;
    }

    public Object login(Backend.Req r) {
        for (Object o : b.data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("account").equals(r.str("account")) && user.getString("pwd").equals(r.str("pwd"))) {
                JSONObject out = new JSONObject(true);
                out.put("user_token", b.token(user));
                out.put("map_url", Backend.HOST + "/page/map");
                out.put("station_map_url", Backend.HOST + "/page/stationmap");
                return out;
            }
        }
        throw new Backend.Fail("用户名或密码错误");
    }

    /** The cities this user may see, as codes. */
    static List<String> cityCodes(Backend.Req r) {
        List<String> out = new ArrayList<>();
        for (Object code : r.user.getJSONArray("cities")) {
            out.add(code.toString());
        }
        return out;
    }

    public Object authCityList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (String code : cityCodes(r)) {
            JSONObject city = new JSONObject(true);
            city.put("city", b.city(code).getString("city"));
            city.put("city_code", code);
            out.add(city);
        }
        return out;
    }

    /** Every city, for the pickers: its name under "text" and its code as a number under "id". */
    public Object getCityList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : b.data.getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            JSONObject city = new JSONObject(true);
            city.put("id", Integer.parseInt(c.getString("city_code")));
            city.put("text", c.getString("city"));
            city.put("province", c.getString("province"));
            out.add(city);
        }
        return out;
    }

    public Object currentCityInfo(Backend.Req r) {
        String code = r.str("city_code").isEmpty() ? r.user.getString("city_code") : r.str("city_code");
        if (!cityCodes(r).contains(code)) {
            throw new Backend.Fail("无权查看该城市");
        }
        JSONObject city = b.city(code);
        double[][] table = b.cityTable("hourly", code);
        int now = table[0].length - 1;
        Map<String, Double> values = b.at(table, now);
        JSONObject out = new JSONObject(true);
        out.put("city", city.getString("city"));
        out.put("city_code", code);
        out.put("longitude", city.get("longitude"));
        out.put("latitude", city.get("latitude"));
        out.put("gmt_time", b.hourLabel(now, now + 1));
        int aqi = Backend.aqi(values);
        out.put("aqi", aqi);
        int rank = 1;
        for (Object o : b.data.getJSONArray("cities")) {
            String other = ((JSONObject) o).getString("city_code");
            if (Backend.aqi(b.at(b.cityTable("hourly", other), now)) < aqi) {
                rank++;
            }
        }
        out.put("aqi_338_rank", rank);
        JSONObject today = city.getJSONArray("forecast").getJSONObject(0);
        out.put("weather", today.getString("weather"));
        out.put("outer_temperature_max", today.get("max"));
        out.put("outer_temperature_min", today.get("min"));
        out.put("quality", Backend.quality(aqi));
        for (String p : Backend.POLLUTANTS) {
            out.put(p, p.equals("co") ? values.get(p) : (Object) values.get(p).intValue());
        }
        out.put("primary_pollutant", Backend.primary(values));
        return out;
    }

    public Object getUserInfo(Backend.Req r) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"login_name", "real_name", "phone", "head_img"}) {
            out.put(key, r.user.get(key));
        }
        return out;
    }

    public Object UpdateUserInfo(Backend.Req r) {
        r.user.put("real_name", r.str("real_name"));
        r.user.put("phone", r.str("phone"));
        return getUserInfo(r);
    }

    public Object resetPwd(Backend.Req r) {
        if (!r.user.getString("pwd").equals(r.str("old_pwd"))) {
            throw new Backend.Fail("原密码错误");
        }
        if (r.str("new_pwd").isEmpty()) {
            throw new Backend.Fail("新密码不能为空");
        }
        r.user.put("pwd", r.str("new_pwd"));
        b.tokens.values().removeIf(u -> u == r.user);
        return new JSONObject();
    }

    public Object getAlarmWeChatList(Backend.Req r) {
        return r.user.getJSONArray("wechat");
    }

    private JSONObject weChat(Backend.Req r) {
        for (Object o : r.user.getJSONArray("wechat")) {
            if (((JSONObject) o).getString("open_id").equals(r.str("open_id"))) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail("没有该微信");
    }

    /** Turns an alarm WeChat on or off; the answer's flag is whether it is now on. */
    public Object setAlarmWeChat(Backend.Req r) {
        JSONObject weChat = weChat(r);
        weChat.put("flag", weChat.getIntValue("flag") == 1 ? 0 : 1);
        JSONObject out = new JSONObject();
        out.put("flag", weChat.getIntValue("flag") == 1);
        return out;
    }

    public Object delAlarmWeChat(Backend.Req r) {
        r.user.getJSONArray("wechat").remove(weChat(r));
        return new JSONObject();
    }

    public Object bindArarmWeChat(Backend.Req r) {
        if (r.str("open_id").isEmpty()) {
            throw new Backend.Fail("缺少微信标识");
        }
        for (Object o : r.user.getJSONArray("wechat")) {
            if (((JSONObject) o).getString("open_id").equals(r.str("open_id"))) {
                throw new Backend.Fail("该微信已绑定");
            }
        }
        JSONObject weChat = new JSONObject(true);
        weChat.put("open_id", r.str("open_id"));
        weChat.put("name", r.str("name"));
        weChat.put("head_img", r.p.get("head_img"));
        weChat.put("flag", 1);
        r.user.getJSONArray("wechat").add(weChat);
        return weChat;
    }
}
