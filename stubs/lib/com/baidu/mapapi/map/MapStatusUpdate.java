// Stand-in for the Baidu map SDK (not served; a map renderer): a change of map status, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private static final double EARTH_RADIUS = 6378137.0;
    private final MapStatus status;      // newMapStatus
    private final LatLngBounds bounds;   // newLatLngBounds

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after this update, from the current one and the map size in pixels; zoom clamped to 4..21. */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng target;
        float zoom;
        if (bounds != null) {
            target = bounds.getCenter();
            zoom = fitZoom(bounds, width, height);
        } else {
            target = status.target != null ? status.target : current.target;
            zoom = Float.isNaN(status.zoom) ? current.zoom : status.zoom;
        }
        return new MapStatus(target, Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, zoom)));
    }

    /** Largest zoom at which the box fits the map, on a spherical Mercator scale of 2^(18-zoom) metres per pixel. */
    static float fitZoom(LatLngBounds b, int width, int height) {
        double spanX = Math.toRadians(b.northeast.longitude - b.southwest.longitude) * EARTH_RADIUS;
        double spanY = (mercY(b.northeast.latitude) - mercY(b.southwest.latitude)) * EARTH_RADIUS;
        double metresPerPixel = Math.max(spanX / Math.max(1, width), spanY / Math.max(1, height));
        if (metresPerPixel <= 0) return MapStatus.MAX_ZOOM;
        return (float) (18 - Math.log(metresPerPixel) / Math.log(2));
    }

    private static double mercY(double lat) {
        double l = Math.max(-85.05112878, Math.min(85.05112878, lat));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(l) / 2));
    }
}
