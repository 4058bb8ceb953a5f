// Stand-in for com.xiaomi.gamecenter.sdk.utils.DeviceIdUtils (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/**
 * Reads no device identifiers: every value is empty.
 */
public class DeviceIdUtils {
    public static String imei = "";
    public static String md5Imei = "";
    public static String oaid = "";
    public static String udid = "";

    public static String getChannel(Context context) {
        return "";
    }
}
