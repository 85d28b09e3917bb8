// Stand-in for MPAndroidChart (not served): a bubble data set; the highlight circle width is accepted and not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends BarLineScatterCandleBubbleDataSet<BubbleEntry> implements IBubbleDataSet {

    public BubbleDataSet(List<BubbleEntry> values, String label) {
        super(values, label);
    }

    @Override
    public void setHighlightCircleWidth(float width) {
    }
}
