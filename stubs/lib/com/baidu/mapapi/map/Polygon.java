// Stand-in for the Baidu map SDK (not served; a map renderer): a placed polygon (its points, fill colour and stroke are not kept).
package com.baidu.mapapi.map;

public final class Polygon extends Overlay {

    Polygon() {
    }
}
