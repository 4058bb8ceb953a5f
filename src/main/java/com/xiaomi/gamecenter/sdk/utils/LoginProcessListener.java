/*
 * Handles the end of a binding flow started for the held activity. -3204 or -3007 queue a coupon
 * claim on HyUtils' executor, and -3201 or -3006 only log a cancel. Any other code posts message
 * 100 with the activity to SDKAccountUtil's handler.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

final class LoginProcessListener implements OnLoginProcessListener {
    final Activity activity;

    LoginProcessListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        if (code == -3204 || code == -3007) {
            Log.i("MiAppJointSDK", "binding success.");
            HyUtils.getExecutor().submit(new CouponReceiveTask(this));
        } else if (code == -3201) {
            Log.i("MiAppJointSDK", "binding cancel.");
        } else if (code != -3006) {
            Log.i("MiAppJointSDK", "binding fail.");
            SDKAccountUtil.handler.sendMessage(SDKAccountUtil.handler.obtainMessage(100, this.activity));
        } else {
            Log.i("MiAppJointSDK", "binding cancel.");
        }

    }
}
