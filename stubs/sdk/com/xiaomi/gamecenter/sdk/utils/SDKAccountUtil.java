// Stand-in for com.xiaomi.gamecenter.sdk.utils.SDKAccountUtil (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class SDKAccountUtil {
    public static MiAppEntry couponAppEntry;
    public static ActivityCouponInfo couponInfo;
    public static Handler handler = new ActivityMessageHandler(Looper.getMainLooper());

    /**
     * Passes the login result to the platform's login listener, if one is set.
     */
    public static void notifyLoginResult(int code, MiAccountInfo accountInfo) {
        OnLoginProcessListener listener = MiCommplatform.getInstance().mOnLoginProcessListener;
        if (listener != null) {
            listener.finishLoginProcess(code, accountInfo);
        }
    }
}
