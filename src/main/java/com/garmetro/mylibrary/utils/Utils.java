/*
 * Static helpers: JSON parsing delegated to JsonUtils, quiet stream closing, and Context-based
 * lookups of drawables and package version info, where lookup failures become 0, -1 or "" instead
 * of exceptions.
 */
package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.io.IOException;

/**
 * @ClassName: Utils
 * @Description: 通用工具类（应用的 AppUtils 继承它）
 */
public class Utils {
    /**
     * 同 JsonUtils.fromJson：无法解析时为 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * 同 JsonUtils.fromJson：无法解析时为 null
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return JsonUtils.fromJson(json, typeToken);
    }

    /**
     * 按名称取本应用的 drawable 资源 id，没有时为 0
     */
    public static int getImageResourceId(Context context, String name) {
        // Resolves the name only in this app's own package and only under the drawable type, so
        // names from other packages or other resource types are not found.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 关闭流，null 时不处理
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is only printed as a stack trace, never rethrown, so callers can
                // use this in finally blocks.
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用版本号，取不到时为 -1
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 应用版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
