// Stand-in for MPAndroidChart (not served): a marker a chart shows for a selected value.
package com.github.mikephil.charting.components;

public interface IMarker {
}
