// Stand-in for MPAndroidChart 2.x's YAxis (not served on Maven): keeps the value range the chart is drawn in.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private float axisMaxValue;
    private float axisMinValue;

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
