// Part of the backend stand-in (see Backend.java): Common, the districts and grids a user may see.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CommonApi {

    private final Backend b;

    CommonApi(Backend backend) {
        b = backend;
    }

    /** The districts of the user's cities: county, and county_code as a number. */
    public Object authDistrictsList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (String code : UserApi.cityCodes(r)) {
            for (Object o : b.city(code).getJSONArray("districts")) {
                JSONObject district = new JSONObject(true);
                district.put("county", ((JSONObject) o).getString("county"));
                district.put("county_code", Integer.parseInt(((JSONObject) o).getString("county_code")));
                out.add(district);
            }
        }
        return out;
    }

    /** The grids of the user's cities. */
    public Object authGridList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : b.data.getJSONArray("grids")) {
            JSONObject grid = (JSONObject) o;
            if (UserApi.cityCodes(r).contains(grid.getString("city_code"))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"_id", "grid_alias", "gridding_id", "county_code"}) {
                    item.put(key, grid.get(key));
                }
                out.add(item);
            }
        }
        return out;
    }
}
