// Stand-in for com.xiaomi.gamecenter.sdk.protocol.HttpRequest_ReceiveCouponInfo (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.bean.MiResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Claims no coupon: no request is sent and the result is always null.
 */
public class HttpRequest_ReceiveCouponInfo {
    public HttpRequest_ReceiveCouponInfo(Activity activity, MiAppEntry appEntry, String couponId) {
    }

    public MiResult receiveCoupon() {
        return null;
    }
}
