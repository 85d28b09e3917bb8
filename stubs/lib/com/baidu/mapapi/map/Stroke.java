// Stand-in for the Baidu map SDK (not served; a map renderer): an outline (width in pixels, ARGB colour).
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
