// Stand-in for com.xiaomi.hy.dj.pay.QueryOrderTask (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.pay;

import android.app.Activity;
import android.os.Handler;

import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.purchase.Purchase;

import java.util.HashMap;

/**
 * Queries no order: sends no request and answers 20012 (failed, no code) at once, so no order is
 * ever paid.
 */
public class QueryOrderTask {
    public QueryOrderTask(Activity activity, Handler handler, Purchase purchase, AppInfo appInfo) {
        handler.sendMessage(handler.obtainMessage(20012, new HashMap<String, String>()));
    }
}
