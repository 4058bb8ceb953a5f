// Stand-in for com.xiaomi.hy.dj.utils.FileUtil (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.utils;

import android.content.Context;

/**
 * Reads no channel file: the channel id is empty.
 */
public class FileUtil {
    public static String readChannelId(Context context) {
        return "";
    }
}
