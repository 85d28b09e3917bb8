// Stand-in for the Baidu map SDK (not served; a map renderer): base of everything placed on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    Overlay() {
    }

    /** Takes this overlay off its map (BaiduMap.getOverlays()); a second call does nothing. */
    public void remove() {
        if (map != null) {
            map.getOverlays().remove(this);
            map = null;
        }
    }

    /** Read-back for tests: false once removed. */
    public boolean isOnMap() {
        return map != null;
    }
}
