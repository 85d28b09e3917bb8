// Stand-in for MPAndroidChart (not served): turns an axis value into its label text (nothing labels an axis with it here, so it has no members).
package com.github.mikephil.charting.formatter;

public interface IAxisValueFormatter {
}
