// Stand-in for com.xiaomi.gamecenter.sdk.utils.ToastUtil (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class ToastUtil {
    /**
     * Shows text for about the given number of milliseconds; without an initialised platform it
     * is only logged.
     */
    public static void a(int duration, String text) {
        Context context = MiCommplatform.getInstance().getApplicationContext();
        if (context == null) {
            Log.i("MiAppJointSDK", String.valueOf(text));
            return;
        }
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        a(1000, text);
    }

    public static void showError(int code, String message) {
        a(1000, message + "(" + code + ")");
    }
}
