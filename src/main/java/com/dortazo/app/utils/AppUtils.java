/*
 * Static Android helpers on top of Utils: network checks, dp-to-px conversion, version lookup,
 * time formatting, channel naming, HTML text with an indent, full-width to half-width conversion
 * and screen density adaptation. adaptScreen and restoreScreenDensity share three static fields:
 * adaptScreen captures the system density values once and overwrites the application and activity
 * DisplayMetrics with values scaled to a 360dp design width, and restoreScreenDensity writes the
 * captured values back.
 */
package com.dortazo.app.utils;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.widget.CustomTagHandler;
import com.garmetro.mylibrary.utils.ChannelUtils;
import com.garmetro.mylibrary.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils extends Utils {
    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception thrown while querying the connectivity service yields false instead of
        // propagating.
        try {
            ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Both isConnected and a CONNECTED state are required; a null manager or no active
                // network falls through to false.
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Only the active network's type is checked, so Wi-Fi that is not the active network
        // reports false.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     *
     * @param context  上下文
     * @param dipValue dp 值
     * @return px 值
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28 rather than the 27 plain truncation would give.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取应用当前版本号
     *
     * @return 应用当前版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when the package manager cannot find this app's own package.
            versionCode = -1;
        }
        return versionCode;
    }


    /**
     * 时间格式化
     */
    public static String formatTime(long time, String format) {
        Date d = new Date(time);
        // A new formatter is built per call with the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    public static String getChannel(Context context) {
        String channel = ChannelUtils.getChannel(context, "ybjkchannel");
        if (TextUtils.isEmpty(channel))
            channel = "other_0";
        // Guarantees the result contains an underscore: a missing channel becomes other_0, abc
        // becomes abc_0, and abc_3 stays as it is.
        if (channel.indexOf("_") == -1) {
            channel = channel + "_0";
        }

        return channel;
    }

    public static float AppDensity;
    private static float AppScaledDensity;
    public static int AppDensityDpi;

    /**
     * 1、Activity的屏幕适配，必须最先于setContentView()以及初始化页面view调用
     * 2、按设计图宽的360dp计算并设置Application与Activity的density、scaledDensity、densityDpi
     */
    public static void adaptScreen(final AppCompatActivity activity, final Application application) {
        final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();

        // Captures the system values only on the first call, so later calls still scale from the
        // original density rather than from values this method wrote; the callback registered here
        // refreshes the captured scaledDensity when the font scale changes.
        if (AppDensity == 0) {
            AppDensity = displayMetrics.density;
            AppScaledDensity = displayMetrics.scaledDensity;
            AppDensityDpi = displayMetrics.densityDpi;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        AppScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        float targetDensity = displayMetrics.widthPixels / 360f; //基于屏幕宽度与设计图宽360dp计算出density
        // Keeps the user's font scale ratio: with system density 2.75 and scaledDensity 3.025, a
        // 1080px wide screen gives density 3.0, scaledDensity 3.025 / 2.75 * 3.0 = 3.3 and
        // densityDpi 480.
        float targetScaledDensity = AppScaledDensity / AppDensity * targetDensity; //根据目标density, 比例缩放scaledDensity
        int targetDensityDpi = (int) (160 * targetDensity);//文档说明：The logical density of the display.This is a scaling factor for the Density Independent Pixel unit, where one DIP is one pixel on an approximately 160 dpi screen (for example a 240x320, 1.5"x2" screen), providing the baseline of the system's display. Thus on a 160dpi screen this density value will be 1; on a 120 dpi screen it would be .75; etc.

        // The same three values go into the application metrics and then the activity metrics, so
        // both resource sets measure dp identically.
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();        //设置Activity的密度
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    public static void setHtmlText(ImageView img, TextView tv, String text) {
        // The image view only supplies the Context; CustomTagHandler gets the text view's colors
        // for tags Html does not handle itself.
        Spanned htmlText = Html.fromHtml(text, null, new CustomTagHandler(img.getContext(), tv.getTextColors()));
        SpannableString sb = new SpannableString(htmlText);
        // Indents only the first line by 50dp, later lines by 0, and the span covers the whole
        // text.
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(dip2px(img.getContext(), 50), 0);
        sb.setSpan(leadingMarginSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(sb);
    }

    /**
     * 全角转半角
     */
    public static String toHalfWidth(String str) {
        // A null input throws NullPointerException.
        char[] chars = str.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            // The ideographic space 12288 becomes an ASCII space and each char from 65281 to 65374
            // drops by 65248, so 65313 becomes 65, the letter A; all other chars are kept.
            if (chars[i] == 12288) {
                chars[i] = (char) 32;
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 清除屏幕密度的设置,避免其他fragment或者视频播放等地方出现适配混乱的问题
     */
    public static void restoreScreenDensity(final AppCompatActivity activity, final Application application) {
        // Skips restoring while any captured value is zero, which holds until adaptScreen has
        // stored them.
        if (AppDensity == 0 || AppScaledDensity == 0 || AppDensityDpi == 0)
            return;

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        displayMetrics.density = AppDensity;
        displayMetrics.scaledDensity = AppScaledDensity;
        displayMetrics.densityDpi = AppDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();        //设置Activity的密度
        activityDisplayMetrics.density = AppDensity;
        activityDisplayMetrics.scaledDensity = AppScaledDensity;
        activityDisplayMetrics.densityDpi = AppDensityDpi;
    }
}
