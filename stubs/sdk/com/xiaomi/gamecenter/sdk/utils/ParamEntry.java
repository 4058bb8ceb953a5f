// Stand-in for com.xiaomi.gamecenter.sdk.utils.ParamEntry (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

public class ParamEntry {
    public String key;
    public String value;
}
