// Stand-in for MPAndroidChart (not served): a radar spoke value (kept as y, x is 0).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }
}
