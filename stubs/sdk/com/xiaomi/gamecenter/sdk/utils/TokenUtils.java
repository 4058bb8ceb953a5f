// Stand-in for com.xiaomi.gamecenter.sdk.utils.TokenUtils (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;

/**
 * Stores no token on the device in this build.
 */
public class TokenUtils {
    public static void clearToken(Context context) {
    }

    public static void saveToken(Context context, ServiceToken token, String openId) {
    }
}
