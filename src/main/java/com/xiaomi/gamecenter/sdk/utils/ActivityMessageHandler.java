/*
 * Shows coupon UI on the thread of the looper it is built with, based on two message codes that
 * carry the activity in obj. Code 100 opens the coupon dialog, and code 101 turns the claim result
 * in arg1 into a result dialog or a toast.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.utils.dialog.DialogUtils;

final class ActivityMessageHandler extends Handler {
    ActivityMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                Activity dialogActivity = (Activity) message.obj;
                MiAppEntry appEntry = SDKAccountUtil.couponAppEntry;
                DialogUtils.showCouponDialog(dialogActivity);
                break;
            case 101:
                Activity activity = (Activity) message.obj;
                // Only 200 shows the result dialog with SDKAccountUtil.couponInfo. 802 and 822 get
                // the out-of-prizes toast, and any other value, such as -1, gets the generic
                // failure toast.
                if (message.arg1 == 200) {
                    DialogUtils.showCouponResultDialog(activity, SDKAccountUtil.couponInfo);
                } else if (message.arg1 == 802 || message.arg1 == 822) {
                    ToastUtil.show("今日奖品已领完，明日再来~");
                } else {
                    ToastUtil.show("领取失败");
                }
        }

    }
}
