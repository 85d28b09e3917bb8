// Stand-in for the Baidu map SDK (not served; a map renderer): a polyline; the app only names it in OnPolylineClickListener.
package com.baidu.mapapi.map;

public final class Polyline {
}
