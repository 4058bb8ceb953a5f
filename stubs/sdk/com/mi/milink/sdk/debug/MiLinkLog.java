// Stand-in for com.mi.milink.sdk.debug.MiLinkLog (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.debug;

import android.util.Log;

public class MiLinkLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
