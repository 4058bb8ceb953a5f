// Stand-in for com.xiaomi.gamecenter.sdk.protocol.ServiceToken (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.utils.AccountType;

/**
 * Holds no token in this build, so there is nothing to remove.
 */
public class ServiceToken {
    public static void remove(AccountType accountType) {
    }
}
