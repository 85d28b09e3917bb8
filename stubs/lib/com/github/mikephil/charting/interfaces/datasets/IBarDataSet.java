// Stand-in for MPAndroidChart (not served): type of a bar data set, as held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
