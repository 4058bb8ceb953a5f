/*
 * Adjusts the current activity's status bar: its colour, its translucency, whether the layout runs
 * under it, and dark or light icons. getStatusBarStyle returns a code that setStatusBarStyle
 * checks before acting, so they are called in that order. Both colour setters funnel into
 * applyStatusBarColor, and resetStatusBar clears what the others add.
 */
package com.dortazo.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.content.ContextCompat;

/**
 * 状态栏工具类，通过 Window 设置状态栏颜色、透明与图标深浅
 */
public class DeviceUtils {

    /**
     * 状态栏设为浅色模式（深色图标），布局延伸到状态栏下
     *
     * @return 3：已设置（6.0及以上），此时内容需自行 fitsSystemWindows；0：系统不支持
     */
    public static int getStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces every system UI flag with just these two, so any flags set earlier are
            // lost.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }

    /**
     * 状态栏设为深色模式（浅色图标）
     *
     * @param type getStatusBarStyle 的返回值
     */
    public static void setStatusBarStyle(Activity activity, int type) {
        // Any other type, such as the 0 returned below API 23, makes this a no-op.
        if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-icon bit is cleared; the layout-fullscreen bit from getStatusBarStyle
            // stays, so content still draws under the bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 还原状态栏：去掉透明与全屏布局、浅色模式标志
     */
    public static void resetStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this drops every visibility flag at once,
        // layout-fullscreen and light-icon included.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 透明状态栏（6.0以下使用）
     */
    public static void setStatusBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置状态栏颜色（6.0及以上）
     *
     * @param color          颜色，如 "#FFFFFF"
     * @param lightStatusBar 是否浅色状态栏（深色图标）
     */
    public static void setStatusBarColor(Activity activity, String color, boolean lightStatusBar) {
        applyStatusBarColor(activity, Color.parseColor(color), lightStatusBar);
    }

    /**
     * 设置状态栏颜色（6.0及以上）
     *
     * @param colorRes       颜色资源id
     * @param lightStatusBar 是否浅色状态栏（深色图标）
     */
    public static void setStatusBarColorRes(Activity activity, int colorRes, boolean lightStatusBar) {
        applyStatusBarColor(activity, ContextCompat.getColor(activity, colorRes), lightStatusBar);
    }

    private static void applyStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS overrides the colour set below, so it is cleared first;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Unlike getStatusBarStyle, this changes only the light-icon bit and keeps the other
        // existing flags.
        if (lightStatusBar) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
