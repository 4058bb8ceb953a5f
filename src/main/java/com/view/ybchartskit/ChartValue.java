package com.view.ybchartskit;

/**
 * One point of the chart: the value (a score) and its label (the date shown in the head bubble).
 */
public class ChartValue {
    public int value;
    public String label;

    public ChartValue(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
