/*
 * Holds the integer resource ID of the trophy icon drawable.
 */
package com.view.ybchartskit;

public final class R$drawable {
    private R$drawable() {
    }

    public static final int icon_trophy = 2131231426;
}
