// Stand-in for MPAndroidChart (not served): combined bar and line chart (everything it keeps is in BarLineChartBase and Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }
}
