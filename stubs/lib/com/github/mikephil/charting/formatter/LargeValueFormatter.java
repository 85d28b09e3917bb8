// Stand-in for MPAndroidChart (not served): value formatter that shortens large numbers (nothing formats values with it here, so it has no members).
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter implements IValueFormatter {
}
