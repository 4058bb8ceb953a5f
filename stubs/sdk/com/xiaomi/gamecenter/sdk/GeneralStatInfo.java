// Stand-in for com.xiaomi.gamecenter.sdk.GeneralStatInfo (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk;

/**
 * Keeps the logged-in user's fuid for statistics; nothing is reported in this build.
 */
public class GeneralStatInfo {
    private static long fuid;

    public static void setFuid(long value) {
        fuid = value;
    }
}
