// Stand-in for MPAndroidChart (not served): type of a pie data set, as held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
