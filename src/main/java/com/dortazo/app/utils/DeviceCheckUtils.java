/*
 * Reports whether the device comes from a given maker by matching fixed names against the system's
 * manufacturer and brand strings.
 */
package com.dortazo.app.utils;

import android.os.Build;

/**
 * 按厂商(Build.MANUFACTURER)或品牌(Build.BRAND)判断设备
 */
public class DeviceCheckUtils {

    /**
     * 是否华为设备（含荣耀品牌）
     */
    public static boolean isHuawei() {
        // Any single match is enough; comparisons ignore case, and a null field just counts as no
        // match.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "huawei".equalsIgnoreCase(Build.BRAND)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 是否小米设备（含红米品牌）
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || "xiaomi".equalsIgnoreCase(Build.BRAND)
                || "redmi".equalsIgnoreCase(Build.BRAND);
    }
}
