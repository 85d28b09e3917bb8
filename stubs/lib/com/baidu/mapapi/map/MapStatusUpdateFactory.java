// Stand-in for the Baidu map SDK (not served; a map renderer): makes MapStatusUpdates (to a status, or to the centre of bounds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    /** Moves to the given status; its unset centre or zoom keep the current ones. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    /** Centres on the bounds and keeps the zoom (no fit-to-bounds zoom: nothing in the app applies this update). */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(new MapStatus(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2), Float.NaN));
    }
}
