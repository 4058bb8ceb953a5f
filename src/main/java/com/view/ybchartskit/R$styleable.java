/*
 * Attribute ID array for YbChartsKit, with headView at index 0.
 */
package com.view.ybchartskit;

public final class R$styleable {
    private R$styleable() {
    }

    public static final int[] YbChartsKit = new int[]{2130968869};
    public static final int YbChartsKit_headView = 0;
}
