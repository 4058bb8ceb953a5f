// Stand-in for com.wali.gamecenter.report.utils.ZSIMInfo (Xiaomi game-centre report library, served by no registry): only the members this tree calls.
package com.wali.gamecenter.report.utils;

import android.content.Context;

/**
 * Reads no device or SIM data: every value is empty.
 */
public class ZSIMInfo {
    public static String getIMSI(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getSIMOperator(Context context) {
        return "";
    }
}
