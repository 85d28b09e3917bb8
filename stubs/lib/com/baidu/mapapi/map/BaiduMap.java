// Stand-in for the Baidu map SDK (not served; a map renderer): keeps overlays, map status, map type and the marker-click listener.
package com.baidu.mapapi.map;

import android.util.DisplayMetrics;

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

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = MapStatus.DEFAULT;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Builds the overlay from the options and keeps it (in adding order); null options add nothing and give null. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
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
        if (update == null) return;
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) { // not laid out yet: use the screen size
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        status = update.apply(status, w, h);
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
        markerClickListener = listener;
    }

    /** Test hook: plays the user tapping the marker; returns the listener's answer, false when none is set. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
