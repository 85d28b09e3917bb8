// Stand-in for MPAndroidChart (not served): value formatter that shortens large numbers with k/m/b/t suffixes (e.g. 1500 -> "1.5k").
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LargeValueFormatter implements IValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000d && i < SUFFIX.length - 1) {
            v /= 1000d;
            i++;
        }
        return new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US)).format(v) + SUFFIX[i];
    }
}
