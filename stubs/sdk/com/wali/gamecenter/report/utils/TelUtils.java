// Stand-in for com.wali.gamecenter.report.utils.TelUtils (Xiaomi game-centre report library, served by no registry): only the members this tree calls.
package com.wali.gamecenter.report.utils;

import android.content.Context;

/**
 * Reads no device or SIM data: every value is empty.
 */
public class TelUtils {
    public static String getDeviceId(Context context) {
        return "";
    }

    public static String getSIMOperatorName(Context context) {
        return "";
    }

    public static String get_device_agent_(Context context) {
        return "";
    }
}
