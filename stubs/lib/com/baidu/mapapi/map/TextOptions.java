// Stand-in for the Baidu map SDK (not served; a map renderer): options of a text label (text; position, font colour and size are taken and not kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    @Override
    Overlay build() {
        return new Text(text);
    }
}
