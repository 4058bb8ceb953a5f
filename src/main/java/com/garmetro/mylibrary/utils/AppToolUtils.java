/*
 * Static helpers over Android system services: clipboard copy and read, package lookups,
 * connectivity, foreground state and a screen-size class test. Each fetches its service from the
 * given Context, except isNetworkAvailable, which uses the application from BaseApplication.
 * Package lookups turn a missing package into null or false instead of an exception.
 */
package com.garmetro.mylibrary.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmetro.mylibrary.BaseApplication;

import java.util.List;

/**
 * @ClassName: AppToolUtils
 * @Description: 应用工具类
 */
public class AppToolUtils {
    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 剪贴板里的文本，没有时为 ""
     */
    public static String getFromClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText also turns non-text items such as URIs into
        // text.
        return StringUtils.toStr(clip.getItemAt(0).coerceToText(context));
    }

    /**
     * 本应用的包信息，取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic fields only, such as versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        // Takes its Context from BaseApplication, so the caller needs none.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active; isConnected then needs an
        // established connection, not just one being set up.
        return info != null && info.isConnected();
    }

    /**
     * 本应用进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // No process list is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts, so a process named like
            // package:remote does not.
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            // Only whether NameNotFoundException is thrown decides the result; the returned info
            // is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否平板（屏幕尺寸类别为 large 及以上）
     */
    public static boolean isPad(Context context) {
        // The mask keeps the size-class bits; LARGE and XLARGE are the highest values, so both
        // count as a pad while SMALL and NORMAL do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
