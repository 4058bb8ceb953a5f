/*
 * Delivers init and payment results, posted as messages on the given looper, to the platform's
 * listeners. A what of 100 goes to the static init listener. A what of 300 first clears the touch
 * flag and then goes to the instance pay listener. Any other value only logs and calls ToastUtil.a
 * with 1000. A missing listener drops the result without notice.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.utils.ToastUtil;

final class InitPaymentCallbackHandler extends Handler {
    final MiCommplatform platform;

    InitPaymentCallbackHandler(MiCommplatform commplatform, Looper looper) {
        super(looper);
        platform = commplatform;
    }

    @Override
    public final void dispatchMessage(Message message) {
        int what = message.what;
        int arg1 = message.arg1;
        // String.valueOf turns a null obj into the text "null", so the init success message from
        // InitValidateThread, which carries no obj, reaches the listener with that string.
        String str = String.valueOf(message.obj);
        switch (what) {
            case 100:
                Log.i("MiAppJointSDK", "InitCallback. retCode:" + arg1);
                OnInitProcessListener onInitProcessListener = MiCommplatform.mOnInitProcessListener;
                if (onInitProcessListener != null) {
                    onInitProcessListener.finishInitProcess(arg1, str);
                    return;
                }
                return;
            case 300:
                Log.i("MiAppJointSDK", "PaymentCallback. retCode:" + arg1);
                MiCommplatform.getInstance().setTouch(false);
                OnPayProcessListener onPayProcessListener = platform.mOnPayProcessListener;
                if (onPayProcessListener != null) {
                    onPayProcessListener.finishPayProcess(arg1, str);
                    return;
                }
                return;
            default:
                Log.i("MiAppJointSDK", "ErrorCallback. retCode:" + arg1);
                ToastUtil.a(1000, "未知错误,请重试");
                return;
        }
    }
}
