// Stand-in for the Baidu map SDK (not served; a map renderer): a placed text label (text, position, font colour and size).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    private final String text;
    private final LatLng position;
    private final int fontColor;
    private final int fontSize;

    Text(String text, LatLng position, int fontColor, int fontSize) {
        this.text = text;
        this.position = position;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }
}
