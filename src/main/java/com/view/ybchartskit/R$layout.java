/*
 * Integer layout IDs; DefaultBaseHeadView.init inflates the head layout.
 */
package com.view.ybchartskit;

public final class R$layout {
    private R$layout() {
    }

    public static final int head = 2131493045;
    public static final int ybchartview = 2131493248;
}
