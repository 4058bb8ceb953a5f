// Stand-in for MPAndroidChart 2.x's AxisBase (not served on Maven): the styling setters both axes share.
package com.github.mikephil.charting.components;

public class AxisBase {
    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineWidth(float width) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setGridColor(int color) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
