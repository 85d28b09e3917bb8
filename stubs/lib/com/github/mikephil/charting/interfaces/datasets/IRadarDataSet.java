// Stand-in for MPAndroidChart (not served): type of a radar data set, as held by chart data.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {
}
