/*
 * Static helpers that read and write int, long, boolean and String values in one private
 * SharedPreferences file named by PREFS_NAME; every method goes through getPreferences, so all
 * keys share that single file. Getters fall back to a default when the key is absent: 0 for int
 * and long, and "" for String unless a default is passed. Reading a key with a getter of a
 * different type than was stored throws ClassCastException.
 */
package com.garmetro.mylibrary.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedUtil
 * @Description: SharedPreferences 读写，所有值存在同一个文件 PREFS_NAME 中
 */
public class SharedUtil {
    /**
     * 偏好设置文件名
     */
    public static final String PREFS_NAME = "ybjk_shared";

    /**
     * Fetched from the Context on each call rather than kept in a field, so no Context is held
     * statically; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously and blocks the calling thread until the disk write ends; its
        // boolean success result is ignored by every setter here.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
