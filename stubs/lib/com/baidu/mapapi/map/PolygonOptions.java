// Stand-in for the Baidu map SDK (not served; a map renderer): options of a polygon (points, fill colour, stroke).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor = 0xFF000000;
    private Stroke stroke;

    /** A polygon needs at least three points; fewer (or null) throws IllegalArgumentException. */
    public PolygonOptions points(List<LatLng> points) {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        if (points.size() < 3) throw new IllegalArgumentException("points count can not be less than three");
        if (points.contains(null)) throw new IllegalArgumentException("points list can not contain null");
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay build() {
        if (points == null) throw new IllegalStateException("when you add a polygon, you must set its points");
        return new Polygon(points, fillColor, stroke);
    }
}
