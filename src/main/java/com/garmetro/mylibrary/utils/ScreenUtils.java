/*
 * Reads the display metrics of a Context: initScreenProperties copies width, height and density
 * into BaseVariable, where the image transforms read them, and the other methods convert dp, sp or
 * any TypedValue unit to pixels or return raw screen sizes.
 */
package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garmetro.mylibrary.common.BaseVariable;

/**
 * @ClassName: ScreenUtils
 * @Description: 屏幕工具类
 */
public class ScreenUtils {
    /**
     * 把屏幕宽高（像素）和密度存入 BaseVariable
     */
    public static void initScreenProperties(Context context) {
        // The stored values reflect the orientation at call time; width and height swap on
        // rotation unless this is called again.
        DisplayMetrics metrics = getDisplayMetrics(context);
        BaseVariable.WIDTH = metrics.widthPixels;
        BaseVariable.HEIGHT = metrics.heightPixels;
        BaseVariable.DENSITY = metrics.density;
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp 转 px（四舍五入）
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp results grow with it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; a resourceId of 0 means it does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽（px）
     */
    public static float getWidthInPx(Context context) {
        // The int pixel count is widened to float; getScreenWidth returns the same width as int.
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高（px）
     */
    public static float getHeightInPx(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 屏幕宽（px）
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 按单位（TypedValue.COMPLEX_UNIT_*）换算成 px
     */
    public static float getRawSize(Context context, int unit, float size) {
        // applyDimension returns an unrounded float, so 1.5 dp at density 3 gives 4.5.
        return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
