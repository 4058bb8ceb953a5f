// Stand-in for com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/**
 * Saves no account type in this build, so none is ever known.
 */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public static AccountType getAccountType(String packageName) {
        return null;
    }

    public void saveAppEntry(MiAppEntry appEntry) {
    }

    public void saveAccountType(String appId, AccountType accountType) {
    }
}
