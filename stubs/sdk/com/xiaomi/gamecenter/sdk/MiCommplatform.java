// Stand-in for com.xiaomi.gamecenter.sdk.MiCommplatform (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Entry point of the SDK. Init runs the init check of this tree (InitValidateThread) and delivers
 * its result through InitPaymentCallbackHandler. The check's request is never sent here (see
 * MessageFactory), so init always ends with -2000.
 */
public class MiCommplatform {
    private static MiCommplatform sInstance;

    public static OnInitProcessListener mOnInitProcessListener;
    public static boolean mInitNotPassed = true;
    public static MiAccountInfo sMiAccountInfo;

    public OnPayProcessListener mOnPayProcessListener;
    public OnLoginProcessListener mOnLoginProcessListener;
    public Handler callbackHandler;

    private Context context;
    private MiAppInfo miAppInfo;
    private boolean touch;

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        MiCommplatform platform = getInstance();
        platform.context = context.getApplicationContext();
        platform.miAppInfo = appInfo;
        mOnInitProcessListener = listener;
        mInitNotPassed = true;
        platform.callbackHandler = new InitPaymentCallbackHandler(platform, Looper.getMainLooper());
        new InitValidateThread(platform, appInfo).start();
    }

    public Context getApplicationContext() {
        return context;
    }

    public MiAppInfo getMiAppInfo() {
        return miAppInfo;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    /**
     * Reports nothing; the key path is only logged.
     */
    public static void reportKeyPath(String keyPath) {
        Log.i("MiAppJointSDK", "keyPath:" + keyPath);
    }
}
