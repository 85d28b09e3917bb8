// Stand-in for the Baidu map SDK (not served; a map renderer): options of a text label (text, position, font colour and size).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int fontColor = 0xFF000000;
    private int fontSize = 12;

    public TextOptions text(String text) {
        if (text == null || text.isEmpty()) throw new IllegalArgumentException("text can not be null or empty");
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        if (position == null) throw new IllegalArgumentException("position can not be null");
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
        if (text == null) throw new IllegalStateException("when you add a text, you must set its text");
        if (position == null) throw new IllegalStateException("when you add a text, you must set its position");
        return new Text(text, position, fontColor, fontSize);
    }
}
