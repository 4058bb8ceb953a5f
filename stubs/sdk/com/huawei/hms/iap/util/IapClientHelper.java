// Stand-in for Huawei HMS IAP (com.huawei.hms.iap.util): reads the return code of an IAP screen's result.
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {

    /** No IAP screen runs here, so no result reports success. */
    public static int parseRespCodeFromIntent(Intent data) {
        return OrderStatusCode.ORDER_STATE_FAILED;
    }
}
