// Stand-in for MPAndroidChart (not served): turns a drawn data value into its text (nothing draws values with it here, so it has no members).
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
}
