// Stand-in for com.xiaomi.hy.dj.pay.GetPayInfoTask (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.pay;

import android.app.Activity;
import android.os.Handler;

import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.purchase.Purchase;

import java.util.HashMap;

/**
 * Gets no pay info: sends no request and answers 20012 (failed, no code) at once.
 */
public class GetPayInfoTask {
    public GetPayInfoTask(Activity activity, Handler handler, Purchase purchase, AppInfo appInfo, String payType) {
        handler.sendMessage(handler.obtainMessage(20012, new HashMap<String, String>()));
    }
}
