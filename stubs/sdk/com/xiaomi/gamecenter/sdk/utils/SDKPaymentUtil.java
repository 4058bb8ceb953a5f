// Stand-in for com.xiaomi.gamecenter.sdk.utils.SDKPaymentUtil (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Handler;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class SDKPaymentUtil {
    /**
     * Sends the pay result as what 300 to the platform's callback handler, if init created one.
     */
    public static void notifyPayResult(int code) {
        Handler handler = MiCommplatform.getInstance().callbackHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(300, code, -1));
        }
    }
}
