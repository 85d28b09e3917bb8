// Stand-in for the Baidu map SDK (not served; a map renderer): a placed text label (its text; position, font colour and size are not kept).
package com.baidu.mapapi.map;

public final class Text extends Overlay {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
