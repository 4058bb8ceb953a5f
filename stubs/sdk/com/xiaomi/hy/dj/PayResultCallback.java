// Stand-in for com.xiaomi.hy.dj.PayResultCallback (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String cpOrderId);

    void onError(int code, String message);
}
