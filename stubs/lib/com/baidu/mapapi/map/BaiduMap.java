// Stand-in for the Baidu map SDK (not served; a map renderer): keeps overlays, map status and map type (the marker-click listener is taken and not kept).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = MapStatus.DEFAULT;
    private int mapType = MAP_TYPE_NORMAL;

    /** Builds the overlay from the options and keeps it (in adding order). */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        return o;
    }

    /** The live list of overlays on the map; Overlay.remove() takes one off. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
