package com.garmetro.yblayout.widget.magicindicator.util;

import android.content.Context;

/**
 * Unit conversions for the title strip.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to px, rounded: 5dp at density 2 gives 10px.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    /**
     * px to sp, for sizes read as px from attributes and handed to TextView.setTextSize.
     */
    public static float px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scaledDensity;
    }
}
