// Stand-in for Huawei HMS IAP (com.huawei.hms.iap): the client that reads a purchase result.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {

    /** No purchase can have been made through this stand-in: the result is always a failed order with no data. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED);
    }
}
