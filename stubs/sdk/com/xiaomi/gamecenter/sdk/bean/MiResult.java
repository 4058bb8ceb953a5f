// Stand-in for com.xiaomi.gamecenter.sdk.bean.MiResult (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.bean;

public class MiResult {
    public int code;
    public String message;
}
