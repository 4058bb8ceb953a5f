// Stand-in for MPAndroidChart 2.x's ColorTemplate (not served on Maven).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
