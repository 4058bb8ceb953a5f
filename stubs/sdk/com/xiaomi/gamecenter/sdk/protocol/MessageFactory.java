// Stand-in for com.xiaomi.gamecenter.sdk.protocol.MessageFactory (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.belnora.gamecenter.milink.msg.InitProto;

/**
 * Sends no request to the game-centre servers: every call answers null, as a failed request.
 */
public class MessageFactory {
    public static InitProto.AppUnionSdkInitRsp a(Context context, MiAppEntry appEntry) {
        return null;
    }
}
