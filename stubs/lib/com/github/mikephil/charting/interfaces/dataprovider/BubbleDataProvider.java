// Stand-in for MPAndroidChart (not served): what a bubble renderer reads from its chart (the bubble data).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BubbleData;

public interface BubbleDataProvider {

    BubbleData getBubbleData();
}
