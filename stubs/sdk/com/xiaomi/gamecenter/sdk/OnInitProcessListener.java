// Stand-in for com.xiaomi.gamecenter.sdk.OnInitProcessListener (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String msg);
}
