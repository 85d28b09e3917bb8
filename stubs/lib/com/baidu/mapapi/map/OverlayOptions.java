// Stand-in for the Baidu map SDK (not served; a map renderer): base of the overlay option builders.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay these options describe (called by BaiduMap.addOverlay). */
    abstract Overlay build();
}
