// Stand-in for MPAndroidChart (not served): a bubble data set; adds the highlight circle width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends BarLineScatterCandleBubbleDataSet<BubbleEntry> implements IBubbleDataSet {

    private float mHighlightCircleWidth = 2.5f;

    public BubbleDataSet(List<BubbleEntry> values, String label) {
        super(values, label);
    }

    /** Width in dp (kept as given). */
    @Override
    public void setHighlightCircleWidth(float width) {
        mHighlightCircleWidth = width;
    }

    public float getHighlightCircleWidth() {
        return mHighlightCircleWidth;
    }
}
