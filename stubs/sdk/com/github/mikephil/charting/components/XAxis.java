// Stand-in for MPAndroidChart 2.x's XAxis (not served on Maven).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
    }

    public void setPosition(XAxisPosition position) {
    }
}
