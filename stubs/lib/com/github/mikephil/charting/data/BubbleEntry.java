// Stand-in for MPAndroidChart (not served): a bubble value; adds the bubble size to Entry.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BubbleEntry extends Entry {

    private final float mSize;

    public BubbleEntry(float x, float y, float size, Drawable icon, Object data) {
        super(x, y, icon);
        mSize = size;
        setData(data);
    }

    public float getSize() {
        return mSize;
    }
}
