// Stand-in for com.xiaomi.gamecenter.sdk.pay.PayResultCallback (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayResultCallback {
    void onSuccess();

    void onFailure(int code, String message);

    void onError(int code, String message);
}
