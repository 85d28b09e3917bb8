// Stand-in for MPAndroidChart (not served): colour helpers (the holo blue the app uses as a fill colour).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
