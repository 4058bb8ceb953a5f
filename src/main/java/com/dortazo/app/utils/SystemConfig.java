/*
 * Reads the raw properties resource R.raw.system at startup and copies its values into static
 * fields of BaseVariable and Variable. init opens the stream and always closes it. applyProperties
 * sets the database names and versions, storage paths, server URLs, timing values, night mode and
 * app channel. Paths go to external storage when write permission is granted and to the app cache
 * directory otherwise.
 */
package com.dortazo.app.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.dortazo.app.common.Variable;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置类
 */
public class SystemConfig {

    public static void init(Context context) {
        // 加载properties文件
        InputStream inputStream = context.getResources().openRawResource(R.raw.system);
        Properties properties = new Properties();
        try {
            // An IOException while loading skips applyProperties, leaving every static field
            // unchanged.
            properties.load(inputStream);
            applyProperties(context, properties);
        } catch (IOException e) {
        } finally {
            Utils.closeStream(inputStream);
        }
    }

    private static void applyProperties(Context context, Properties properties) {

        // Debug mode is forced off, whatever the file says.
        BaseVariable.IS_DEBUG = false;
        //数据库文件版本
        Variable.userDbVersion = Integer.parseInt(properties.getProperty("udbversion", "1"));
        Variable.baseDbVersion = Integer.parseInt(properties.getProperty("bdbversion", "1"));
        BaseVariable.DATABASE_NAME_BASE = properties.getProperty("dbname1");
        BaseVariable.DATABASE_NAME_USER = properties.getProperty("dbname2");

        //获得文件目录
        try {
            if (PermissionUtils.checkPermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The property value is appended directly to the storage directory, so it needs
                // its own leading separator.
                BaseVariable.FILE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("filepath");
                BaseVariable.LOG_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("logpath");
                BaseVariable.CACHE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("cachepath");
                BaseVariable.IMAGE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("imagepath");
            } else {
                // Without permission, or if anything in the try throws, all four paths share the
                // cache directory.
                BaseVariable.FILE_PATH = context.getCacheDir() + "/";
                BaseVariable.LOG_PATH = context.getCacheDir() + "/";
                BaseVariable.CACHE_PATH = context.getCacheDir() + "/";
                BaseVariable.IMAGE_PATH = context.getCacheDir() + "/";
            }
        } catch (Exception e) {
            BaseVariable.FILE_PATH = context.getCacheDir() + "/";
            BaseVariable.LOG_PATH = context.getCacheDir() + "/";
            BaseVariable.CACHE_PATH = context.getCacheDir() + "/";
            BaseVariable.IMAGE_PATH = context.getCacheDir() + "/";
        }

        try {
            // IMAGE_PATH is not created here, and failures while creating directories are ignored.
            AssetUtils.createDirectory(BaseVariable.FILE_PATH);
            AssetUtils.createDirectory(BaseVariable.LOG_PATH);
            AssetUtils.createDirectory(BaseVariable.CACHE_PATH);
        } catch (Exception e) {
        }

        BaseVariable.PACKAGE_NAME = context.getPackageName();
        BaseVariable.APP_VERSION_CODE = String.valueOf(Utils.getVersionCode(context));
        BaseVariable.APP_VERSION_NAME = Utils.getVersionName(context);

        // 请求地址
        Variable.requestUrl = properties.getProperty("url");
        Variable.imageUrl = properties.getProperty("imageurl");

        // 点击间隔
        BaseVariable.CLICK_INTERVAL = Long.parseLong(properties.getProperty("interval"));

        Variable.prepare = Integer.parseInt(properties.getProperty("prepare"));
        Variable.loading = Integer.parseInt(properties.getProperty("loading"));
        Variable.nightMode = SharedUtil.getBoolean(context, "night_mode", false);

        // 应用渠道
        String str = AppUtils.getChannel(context);
        String channelSuffix = str.substring(str.lastIndexOf("_") + 1);
        String channelId = str.substring(0, str.lastIndexOf("_"));

        // 应用渠道
        String[] arrStr = {
                "developer.huawei.com",
                "other",
                "app.baidu.com",
                "open.oppomobile.com",
                "dev.vivo.com.cn",
                "dev.xiaomi.com",
                "dev.360.cn",
                "dev.pp.cn",
                "open.flyme.cn",
                "open.qq.com",
                "open.appgionee.com",
                "open.letv.com",
                "dev.anzhi.com",
                "open.lenovo.com",
                "dev.google.com",
                "dev.meizu.com",
                "tq.qq.com",
                "tq.360.cn",
                "tq.pp.cn",
                "tq.letv.com",
        };

        int channelNumber;
        try {
            channelNumber = Integer.parseInt(channelSuffix);
            // A suffix outside 0 to 2, or a non-numeric one, becomes 0; for example, "x_7" gives
            // 0.
            if (channelNumber > 2 || channelNumber < 0) channelNumber = 0;
        } catch (Exception e) {
            channelNumber = 0;
        }

        Variable.channelNumber = channelNumber;

        // channelId is set only for an id in this list; an unlisted id leaves Variable.channelId
        // as it was.
        for (int i = 0; i < arrStr.length; i++) {
            if (arrStr[i].equals(channelId)) {
                Variable.channelId = channelId;
                break;
            }
        }

        // Internal image directory with a trailing separator; HotUpdateUtils.downloadImages writes
        // under it and checks names against it.
        Variable.deviceModel = context.getFilesDir() + File.separator + "YB_EXAM_IMG" + File.separator;
    }
}
