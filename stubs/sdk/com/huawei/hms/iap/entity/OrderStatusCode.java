// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.entity): the order result codes this stand-in returns.
package com.huawei.hms.iap.entity;

public final class OrderStatusCode {

    public static final int ORDER_STATE_FAILED = -1;

    private OrderStatusCode() {
    }
}
