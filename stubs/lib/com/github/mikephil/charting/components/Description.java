// Stand-in for MPAndroidChart (not served): the chart description label, accepted and not kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
