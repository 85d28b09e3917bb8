// Stand-in for MPAndroidChart (not served): type of a bubble data set, as held by bubble data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BubbleEntry;

public interface IBubbleDataSet extends IDataSet<BubbleEntry> {

    void setHighlightCircleWidth(float width);
}
