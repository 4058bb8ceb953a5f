// Stand-in for com.xiaomi.gamecenter.sdk.protocol.ServiceToken (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.utils.AccountType;

/**
 * Holds no token in this build, so there is nothing to remove.
 */
public class ServiceToken {
    private final String token;
    private final AccountType accountType;

    private ServiceToken(String token, AccountType accountType) {
        this.token = token;
        this.accountType = accountType;
    }

    public static ServiceToken create(String token, AccountType accountType) {
        return new ServiceToken(token, accountType);
    }

    public static void remove(AccountType accountType) {
    }
}
