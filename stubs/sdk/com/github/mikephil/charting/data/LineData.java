// Stand-in for MPAndroidChart 2.x's LineData (not served on Maven): x labels and one data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public int getXValCount() {
        return xVals == null ? 0 : xVals.size();
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
