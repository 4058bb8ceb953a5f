// Stand-in for MPAndroidChart 2.x's LargeValueFormatter (not served on Maven): whole numbers.
package com.github.mikephil.charting.utils;

public class LargeValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
