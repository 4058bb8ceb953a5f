/*
 * Holds the integer resource ID of the headView attribute.
 */
package com.view.ybchartskit;

public final class R$attr {
    private R$attr() {
    }

    public static final int headView = 2130968869;
}
