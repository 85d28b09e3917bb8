// Stand-in for MPAndroidChart (not served): bar chart data; keeps the bar width and groups the bar sets (moves their entries' x) as the library does.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Width in x units (1 is the distance between neighbouring x values). */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Group i is made of the i-th entry (by position, not by x) of every set and starts at
     * fromX + i * groupWidth, where groupWidth = dataSetCount * (barWidth + barSpace) + groupSpace.
     * Inside it, after groupSpace / 2, set k has a slot of barWidth + barSpace and its bar is
     * centred in the slot:
     * x = fromX + i * groupWidth + groupSpace / 2 + k * (barWidth + barSpace) + barSpace / 2 + barWidth / 2.
     * Sets shorter than the longest simply have no bar in the later groups.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int maxEntryCount = 0;
        for (IBarDataSet set : mDataSets) {
            maxEntryCount = Math.max(maxEntryCount, set.getEntryCount());
        }
        float groupWidth = mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < maxEntryCount; i++) {
            float groupStart = fromX + i * groupWidth + groupSpace / 2f;
            for (int k = 0; k < mDataSets.size(); k++) {
                IBarDataSet set = mDataSets.get(k);
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(groupStart + k * (mBarWidth + barSpace) + barSpace / 2f + mBarWidth / 2f);
                }
            }
        }
        notifyDataChanged();
    }
}
