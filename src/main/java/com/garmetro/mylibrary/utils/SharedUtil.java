package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedUtil
 * @Description: SharedPreferences 存取（与 file.SharedUtil 共用 "ybjk_shared" 文件）
 */
public class SharedUtil {
    private static final String SHARED_NAME = "ybjk_shared";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getShared(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getShared(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getShared(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getShared(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getShared(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getShared(context).edit().putString(key, value).apply();
    }
}
