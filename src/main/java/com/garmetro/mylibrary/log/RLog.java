/*
 * Logs under one tag from BaseVariable; d and i write only while BaseVariable.IS_DEBUG is true,
 * and both e variants always write.
 */
package com.garmetro.mylibrary.log;

import android.util.Log;

import com.garmetro.mylibrary.common.BaseVariable;

/**
 * @ClassName: RLog
 * @Description: 日志工具类，TAG 为 BaseVariable.DEFAULT_LOG_TAG；d、i 只在 Debug 模式输出
 */
public class RLog {

    public static void d(String msg) {
        if (BaseVariable.IS_DEBUG) {
            // String.valueOf turns a null message into the text null, since Log rejects a null
            // message.
            Log.d(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (BaseVariable.IS_DEBUG) {
            Log.i(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // getMessage may be null; the throwable itself is passed so its stack trace is logged.
        Log.e(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(e.getMessage()), e);
    }
}
