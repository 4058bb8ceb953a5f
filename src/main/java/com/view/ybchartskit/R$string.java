/*
 * Holds the integer resource ID of the application name string.
 */
package com.view.ybchartskit;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131755079;
}
