// Stand-in for MPAndroidChart (not served): a bubble value; its size is accepted and not kept.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BubbleEntry extends Entry {

    public BubbleEntry(float x, float y, float size, Drawable icon, Object data) {
        super(x, y, icon);
        setData(data);
    }
}
