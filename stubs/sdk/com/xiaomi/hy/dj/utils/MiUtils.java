// Stand-in for com.xiaomi.hy.dj.utils.MiUtils (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.utils;

import android.content.Context;

/**
 * Reads no device data: the agent string is empty.
 */
public class MiUtils {
    public static String get_device_agent_(Context context) {
        return "";
    }
}
