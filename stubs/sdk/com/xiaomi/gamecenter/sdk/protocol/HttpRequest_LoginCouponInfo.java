// Stand-in for com.xiaomi.gamecenter.sdk.protocol.HttpRequest_LoginCouponInfo (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Fetches no coupon: no request is sent and the result is always null.
 */
public class HttpRequest_LoginCouponInfo {
    public HttpRequest_LoginCouponInfo(Activity activity, MiAppEntry appEntry) {
    }

    public ActivityCouponInfo fetchCouponInfo() {
        return null;
    }
}
