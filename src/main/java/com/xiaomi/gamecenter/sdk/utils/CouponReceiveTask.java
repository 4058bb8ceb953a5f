/*
 * Claims the pending coupon on a worker thread and posts the outcome to SDKAccountUtil's handler
 * as message 101, with the result code in arg1 and the activity in obj.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Message;

import cn.com.wali.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.bean.MiResult;
import com.xiaomi.gamecenter.sdk.protocol.HttpRequest_ReceiveCouponInfo;

final class CouponReceiveTask implements Runnable {
    final LoginProcessListener outer;

    CouponReceiveTask(LoginProcessListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Requires SDKAccountUtil.couponAppEntry and couponInfo to be set already; the anonymous
        // login task sets them before posting message 100.
        MiResult result = (new HttpRequest_ReceiveCouponInfo(this.outer.activity, SDKAccountUtil.couponAppEntry,
                SDKAccountUtil.couponInfo.getCouponId())).receiveCoupon();
        if (Logger.debugEnabled && result != null) {
            String logMessage =
                    "coupon recv: (code: " + result.code + ",  message: " + result.message;
            Logger.info(logMessage);
        }

        Message message = SDKAccountUtil.handler.obtainMessage(101);
        // A null response is sent as -1, so a message is posted on every path.
        message.arg1 = result == null ? -1 : result.code;
        message.obj = this.outer.activity;
        SDKAccountUtil.handler.sendMessage(message);
    }
}
