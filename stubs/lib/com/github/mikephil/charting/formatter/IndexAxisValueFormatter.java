// Stand-in for MPAndroidChart (not served): axis formatter that labels value v with the label at index Math.round(v) (nothing labels an axis with it here, so it keeps nothing).
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter implements IAxisValueFormatter {

    public IndexAxisValueFormatter(Collection<String> values) {
    }
}
