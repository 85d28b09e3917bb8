// Stand-in for the Baidu map SDK (not served; a map renderer): makes BitmapDescriptors (keeps the source, renders nothing).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
