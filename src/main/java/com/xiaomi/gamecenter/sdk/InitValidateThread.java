/*
 * Runs the init validation request off the caller's thread and reports the outcome to the
 * platform's callback handler as a what-100 message. A null response or a non-200 retCode yields
 * arg1 -2000 with a text reason. A 200 response whose validation passed clears mInitNotPassed and
 * yields -2001; a failed one yields -2000. Nothing is sent while callbackHandler is null.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import com.xiaomi.gamecenter.milink.msg.InitProto;

final class InitValidateThread extends Thread {
    final MiCommplatform platform;
    final MiAppInfo appInfo;

    InitValidateThread(MiCommplatform commplatform, MiAppInfo info) {
        super();
        platform = commplatform;
        appInfo = info;
    }

    @Override
    public final void run() {
        super.run();
        InitProto.AppUnionSdkInitRsp rsp = MessageFactory.a(platform.getApplicationContext(), new MiAppEntry(appInfo));
        if (rsp == null) {
            Handler callbackHandler = platform.callbackHandler;
            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(100, -2000, -1, "初始化校验请求失败"));
                return;
            }
            return;
        }
        int retCode = rsp.getRetCode();
        if (retCode != 200) {
            Handler callbackHandler = platform.callbackHandler;
            if (callbackHandler != null) {
                // For example, retCode 500 produces the reason "错误代码-500".
                callbackHandler.sendMessage(callbackHandler.obtainMessage(100, -2000, -1, "错误代码-".concat(String.valueOf(retCode))));
            }
        } else if (platform.callbackHandler != null) {
            Handler callbackHandler = platform.callbackHandler;
            if (rsp.getValidateResult()) {
                // The flag is cleared before the message is queued. The -2001 message attaches no
                // obj.
                MiCommplatform.mInitNotPassed = false;
                callbackHandler.sendMessage(callbackHandler.obtainMessage(100, -2001, -1));
                return;
            }
            callbackHandler.sendMessage(callbackHandler.obtainMessage(100, -2000, -1, "初始化校验未通过"));
        }
    }
}
