/*
 * Holds process-wide settings as mutable public static fields with defaults. The crash handler
 * reads IS_DEBUG, CRASH_2_FILE and LOG_PATH when it runs, so these must be assigned before a crash
 * is handled. The path fields start empty until assigned.
 */
package com.garmetro.mylibrary.common;

/**
 * @ClassName: BaseVariable
 * @Description: 全局变量
 */
public class BaseVariable {
    /**
     * 所在包名
     */
    public static String PACKAGE_NAME = "";
    /**
     * 版本名称
     */
    public static String APP_VERSION_NAME = "0.0.0";
    /**
     * 版本号
     */
    public static String APP_VERSION_CODE = "0";
    /**
     * 应用分辨率高
     */
    public static int HEIGHT = 0;
    /**
     * 应用分辨率宽
     */
    public static int WIDTH = 0;
    /**
     * 应用密度
     */
    public static float DENSITY = 1;
    /**
     * 用户数据库名称
     */
    public static String DATABASE_NAME_USER = "ybjk_user.sqlite";
    /**
     * 基础数据库名称
     */
    public static String DATABASE_NAME_BASE = "ybjk_base.sqlite";
    /**
     * Vip数据库名称
     */
    public static String DATABASE_NAME_VIP = "ybjk_vip.sqlite";
    /**
     * 点击间隔（防连续点击）
     */
    public static long CLICK_INTERVAL = 1000;
    /**
     * 默认Log TAG
     */
    public static String DEFAULT_LOG_TAG = "YBJK";
    /**
     * 崩溃错误信息存入文件
     */
    public static boolean CRASH_2_FILE = false;

    /**
     * When false, the crash handler collects, logs, saves and shows nothing, though it still exits
     * the application.
     */
    public static boolean IS_DEBUG = true; // 是否是Debug模式
    public static String CACHE_PATH = ""; // 缓存目录
    /**
     * The crash handler joins this to a file name with no separator in between, so the value must
     * end with one: "logs/" plus "log-x.log" gives "logs/log-x.log".
     */
    public static String LOG_PATH = ""; // 日志目录
    public static String FILE_PATH = ""; // 文件目录
    public static String IMAGE_PATH = ""; // 图片目录
}
