// Stand-in for Huawei HMS IAP (com.huawei.hms.iap): no store here; every purchase answers unpaid.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
