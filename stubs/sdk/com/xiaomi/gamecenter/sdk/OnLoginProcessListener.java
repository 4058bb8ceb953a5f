// Stand-in for com.xiaomi.gamecenter.sdk.OnLoginProcessListener (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
