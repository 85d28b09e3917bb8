// Stand-in for MPAndroidChart (not served): base of the renderers that draw a chart's data; Chart.onDraw calls its draw methods.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

public abstract class DataRenderer {

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);
}
