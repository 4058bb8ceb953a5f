// Stand-in for com.xiaomi.gamecenter.sdk.entry.MiAppEntry (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppEntry {
    private final MiAppInfo appInfo;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getNewAppId() {
        return appInfo.getAppId();
    }
}
