// Stand-in for com.xiaomi.gamecenter.sdk.ui.MiClassKey (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.ui;

public class MiClassKey {
    public static final String LOGIN_INFO = "LOGIN_INFO";
}
