// Stand-in for the Baidu map SDK (not served; a map renderer): options of a text label (text, position, font colour and size).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int fontColor;
    private int fontSize;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontColor(int color) {
        this.fontColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        this.fontSize = size;
        return this;
    }

    @Override
    Overlay build() {
        return new Text(text, position, fontColor, fontSize);
    }
}
