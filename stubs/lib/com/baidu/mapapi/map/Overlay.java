// Stand-in for the Baidu map SDK (not served; a map renderer): base of everything placed on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map (BaiduMap.getOverlays()). */
    public void remove() {
        map.getOverlays().remove(this);
    }
}
