// Stand-in for com.xiaomi.gamecenter.sdk.utils.dialog.DialogUtils (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;

/**
 * Shows no coupon dialog: no coupon is ever fetched in this build.
 */
public class DialogUtils {
    public static void showCouponDialog(Activity activity) {
    }

    public static void showCouponResultDialog(Activity activity, ActivityCouponInfo couponInfo) {
    }
}
