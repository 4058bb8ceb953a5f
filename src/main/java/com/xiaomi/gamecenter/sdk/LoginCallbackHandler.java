/*
 * Delivers the login result to the platform's login listener on the given looper. Only a what of
 * 200 counts as a login result: it clears the touch flag, stores the account in the static
 * sMiAccountInfo, then calls the listener with arg1. Other what values only log and call
 * ToastUtil.a.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.ToastUtil;

final class LoginCallbackHandler extends Handler {
    final MiCommplatform platform;

    LoginCallbackHandler(MiCommplatform commplatform, Looper looper) {
        super(looper);
        platform = commplatform;
    }

    @Override
    public final void dispatchMessage(Message message) {
        int what = message.what;
        int arg1 = message.arg1;
        Object obj = message.obj;
        // An obj that is not a MiAccountInfo, including null, becomes a null account.
        MiAccountInfo miAccountInfo = obj instanceof MiAccountInfo ? (MiAccountInfo) obj : null;
        if (what != 200) {
            Log.i("MiAppJointSDK", "ErrorCallback. retCode:" + arg1);
            ToastUtil.a(1000, "未知错误,请重试");
            return;
        }
        Log.i("MiAppJointSDK", "LoginCallback. retCode:" + arg1);
        MiCommplatform.getInstance().setTouch(false);
        MiCommplatform.sMiAccountInfo = miAccountInfo;
        platform.mOnLoginProcessListener.finishLoginProcess(arg1, miAccountInfo);
    }
}
