// Stand-in for the Baidu map SDK (not served; a map renderer): a marker image, keeping the View it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** Read-back for tests: the View given to BitmapDescriptorFactory.fromView. */
    public View getView() {
        return view;
    }
}
