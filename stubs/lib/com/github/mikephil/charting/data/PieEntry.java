// Stand-in for MPAndroidChart (not served): a pie slice value (kept as y, x is 0); its label is not kept.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        super(0f, value);
    }
}
