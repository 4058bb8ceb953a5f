// Stand-in for cn.com.wali.basetool.log.Logger (Xiaomi game-centre report library, served by no registry): only the members this tree calls.
package cn.com.wali.basetool.log;

import android.util.Log;

public class Logger {
    public static boolean debugEnabled = false;

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("MiGameSDK", String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        Log.i("MiGameSDK", String.valueOf(msg));
    }
}
