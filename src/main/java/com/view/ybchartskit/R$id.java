/*
 * Integer view IDs; DefaultBaseHeadView.init looks up its date text, message text and trophy icon
 * by these.
 */
package com.view.ybchartskit;

public final class R$id {
    private R$id() {
    }

    public static final int chartview = 2131296400;
    public static final int fullicon = 2131296540;
    public static final int head_date = 2131296558;
    public static final int head_msg = 2131296559;
}
