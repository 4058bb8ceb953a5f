// Stand-in for com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.bean;

public class ActivityCouponInfo {
    private String couponId;

    public String getCouponId() {
        return couponId;
    }
}
