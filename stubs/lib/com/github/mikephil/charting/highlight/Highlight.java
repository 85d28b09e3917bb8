// Stand-in for MPAndroidChart (not served): a selected value, passed to OnChartValueSelectedListener (nothing here makes one).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
