package com.dortazo.app.config;

import com.dortazo.app.bean.AppTip;
import com.dortazo.app.http.bean.AppConfigBean;

/**
 * Process-wide static holder for the images, files, cache and db subdirectory names and the
 * current AppConfigBean and AppTip. The two objects start null.
 */
public class StorageConfig {

    public static String imagesDir = "images";
    public static String filesDir = "files";
    public static String cacheDir = "cache";
    public static String dbDir = "db";

    public static AppConfigBean configBean;
    public static AppTip appTip;
}
