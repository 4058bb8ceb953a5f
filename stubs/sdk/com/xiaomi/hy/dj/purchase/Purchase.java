// Stand-in for com.xiaomi.hy.dj.purchase.Purchase (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.purchase;

import java.io.Serializable;

public class Purchase implements Serializable {
    private String cpOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }
}
