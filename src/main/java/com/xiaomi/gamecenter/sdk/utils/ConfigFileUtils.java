/*
 * Checks whether a key in a hidden ".dcfg" properties file, under the app's external files
 * directory, equals an expected value. The file is read once into a static cache. If it is absent
 * or unreadable, the cache stays null, so each later call looks for the file again and returns
 * false.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigFileUtils {
    private static Properties cachedProperties;

    /**
     * Returns false when external storage gives no directory or an exception is thrown. The file
     * is only checked for existence here, not read.
     */
    private static boolean configFileExists(Context context) {
        boolean exists = false;
        try {
            File dir = context.getExternalFilesDir(null);
            if (dir != null && dir.exists()) {
                if (dir.exists() && dir.isDirectory()) {
                    File file = new File(dir, ".dcfg");
                    exists = file.exists();
                } else {
                    dir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    public static boolean matchesConfig(Context context, String name, String expectValue) {
        boolean matched = false;
        if (null == cachedProperties) {
            cachedProperties = loadConfig(context);
        }

        if (null != cachedProperties) {
            String value = cachedProperties.getProperty(name, null);
            // TextUtils.equals is null-safe, so a missing key matches only a null expectValue.
            // With debug=1 in the file, matchesConfig(ctx, "debug", "1") returns true.
            matched = TextUtils.equals(value, expectValue);
        }
        return matched;
    }

    private static synchronized Properties loadConfig(Context context) {
        if (!configFileExists(context)) {
            return null;
        }
        
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, ".dcfg");

        InputStream in = null;
        Properties properties = new Properties();
        try {
            in = new FileInputStream(file);
            properties.load(in);
        } catch (IOException e) {
            // A read error discards the partial properties and returns null, leaving the cache
            // empty. The finally block still closes the stream.
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
