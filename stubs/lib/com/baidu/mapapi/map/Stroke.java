// Stand-in for the Baidu map SDK (not served; a map renderer): an outline (its width and colour are taken and not kept).
package com.baidu.mapapi.map;

public final class Stroke {

    public Stroke(int width, int color) {
    }
}
