// Stand-in for MPAndroidChart (not served): base of line and radar data sets; their highlight line width, fill flag and colour, and line width are accepted and not kept.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends BarLineScatterCandleBubbleDataSet<T> {

    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setHighlightLineWidth(float width) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillColor(int color) {
    }

    public void setLineWidth(float width) {
    }
}
