// Stand-in for MPAndroidChart (not served): type of a line data set, as held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
