// Stand-in for MPAndroidChart (not served): base of line, bar, radar and bubble data sets; the highlight colour is accepted and not kept.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> {

    public BarLineScatterCandleBubbleDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) {
    }
}
