// Stand-in for com.xiaomi.gamecenter.sdk.utils.AccountType (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

public enum AccountType {
    AccountType_MI, AccountType_App
}
