package com.xiaomi.hy.dj.log;

import android.util.Log;

import com.mi.milink.sdk.debug.MiLinkLog;

/**
 * Static wrapper over android.util.Log. Every level is compiled in, and null messages are logged
 * as the text "null" via String.valueOf.
 */
public class Logger {

	public static final boolean I = true;
	public static final boolean V = true;
	public static final boolean D = true;
	public static final boolean W = true;
	public static final boolean E = true;
	public static final boolean NLOGSHOW = true;
	public static final boolean printLog = true;
	public static final String DEF_TAG = "MiGameSDK";
	/**
	 * A level logs only when this is at or below its rank. At 1 every level prints; at 3, v and d
	 * go silent.
	 */
	private static final int currentLevel = 1;

	/**
	 * Ranks ascend by severity: VERBOSE 1, DEBUG 2, INFO 3, WARNING 4, ERROR 5.
	 */
	private static final int INFO = 3;
	private static final int VERBOSE = 1;
	private static final int DEBUG = 2;
	private static final int WARNING = 4;
	private static final int ERROR = 5;

	/**
	 * Send a verbose log message.
	 */
	public static void v(String TAG, String msg) {
		if (V && currentLevel <= VERBOSE
				&& printLog) {
			Log.v(TAG, String.valueOf(msg));
		}
	}
	/**
	 * Send a verbose log message.
	 */
	public static void v(String TAG, String msg, Throwable e) {
		if (V && currentLevel <= VERBOSE
				&& printLog) {
			Log.v(TAG, String.valueOf(msg), e);
		}
	}

	/**
	 * Send a debug log message.
	 */
	public static void d(String TAG, String msg) {
		if (D && currentLevel <= DEBUG
				&& printLog) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	/**
	 * Send a debug log message.
	 */
	public static void d(String TAG, String msg, Throwable e) {
		if (D && currentLevel <= DEBUG
				&& printLog) {
			Log.d(TAG, String.valueOf(msg), e);
		}
	}

	/**
	 * Send a user message and log it.
	 */
	public static void i(String TAG, String msg) {
		if (I && currentLevel <= INFO && printLog) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
	/**
	 * Send a user message and log it.
	 */
	public static void i(String TAG, String msg, Throwable e) {
		if (I && currentLevel <= INFO && printLog) {
			Log.i(TAG, String.valueOf(msg), e);
		}
	}

	/**
	 * Send a warning log messge
	 */
	public static void w(String TAG, String msg) {
		if (W && currentLevel <= WARNING && printLog) {
			Log.w(TAG, String.valueOf(msg));
		}
	}
	/**
	 * Send a warning log messge
	 */
	public static void w(String TAG, String msg, Throwable e) {
		if (W && currentLevel <= WARNING && printLog) {
			Log.w(TAG, String.valueOf(msg), e);
		}
	}
	/**
	 * Send an error log messge
	 */
	public static void e(String msg) {
		// Uses the fixed tag "Logger", not DEF_TAG.
		e("Logger", msg);
	}
	/**
	 * Send an error log messge
	 */
	public static void e(String TAG, String msg) {
		if (E && currentLevel <= ERROR && printLog) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
	/**
	 * Send an error log messge
	 */
	public static void e(String TAG, String msg, Throwable e) {
		if (E && currentLevel <= ERROR && printLog) {
			Log.e(TAG, String.valueOf(msg), e);
		}
	}
	/**
	 * Send an error log messge
	 */
	public static void e(Throwable e) {
		// Prints to standard error rather than Log, and a null throwable is skipped.
		if (E && currentLevel <= ERROR && printLog && e != null) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores the flags and level above, so it always reaches MiLinkLog under DEF_TAG.
	 */
	public static void milinkLogW(String msg) {
		MiLinkLog.w(DEF_TAG, msg);
	}
}
