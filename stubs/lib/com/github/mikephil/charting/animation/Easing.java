// Stand-in for MPAndroidChart (not served): easing options that Chart.animateY accepts (only the one the app uses).
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
