// Stand-in for the Baidu map SDK (not served; a map renderer): the camera (centre and zoom level); unset parts are null/NaN.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** Stand-in's starting status: Beijing centre, zoom 12. */
    static final MapStatus DEFAULT = new MapStatus(new LatLng(39.914935, 116.403119), 12f);

    /** Centre; null in a built status means "keep the current centre". */
    public final LatLng target;
    /** Zoom level; NaN in a built status means "keep the current zoom". */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
