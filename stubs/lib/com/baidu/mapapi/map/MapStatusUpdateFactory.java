// Stand-in for the Baidu map SDK (not served; a map renderer): makes MapStatusUpdates (to a status, or to fit bounds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /** Moves to the given status; its unset centre or zoom keep the current ones. Null gives null. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? null : new MapStatusUpdate(status, null);
    }

    /** Centres on the bounds and takes the largest zoom that shows them all in the map view. Null gives null. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null : new MapStatusUpdate(null, bounds);
    }
}
