// Stand-in for MPAndroidChart 2.x's ValueFormatter (not served on Maven).
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
