/*
 * Reads a named meta-data value from the application entry in the manifest, returning "" when the
 * package or the whole meta-data block is missing.
 */
package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * @ClassName: ChannelUtils
 * @Description: 渠道号：读取 AndroidManifest.xml 里 application 的 meta-data
 */
public class ChannelUtils {
    /**
     * 名为 key 的 meta-data 值，没有时为 ""
     */
    public static String getChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            // get returns the raw value, so a numeric channel comes back as a number and is turned
            // into text by toStr.
            Object value = info.metaData.get(key);
            return StringUtils.toStr(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
