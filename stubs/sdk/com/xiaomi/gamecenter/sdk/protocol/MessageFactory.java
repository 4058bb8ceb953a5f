// Stand-in for com.xiaomi.gamecenter.sdk.protocol.MessageFactory (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import com.xiaomi.gamecenter.milink.msg.InitProto;
import com.xiaomi.gamecenter.milink.msg.LoginProto;

/**
 * Sends no request to the game-centre servers: every call answers null, as a failed request.
 */
public class MessageFactory {
    public static InitProto.AppUnionSdkInitRsp a(Context context, MiAppEntry appEntry) {
        return null;
    }

    public static LoginProto.AnonymousLoginV2Rsp anonymousLogin(Context context, String extra, MiAppEntry appEntry) {
        return null;
    }

    public static LoginProto.GetServiceTokenRsp getServiceToken(Context context, long fuid, String type, MiAppEntry appEntry) {
        return null;
    }
}
