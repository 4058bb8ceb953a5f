/*
 * Handles a failed Huawei IAP purchase-creation task for one product shown in the given activity.
 * For an IapApiException, codes 60050 and 60055 launch the status's resolution page with request
 * code 2001, and code 60051 calls AppUtils3.queryHuaweiPurchases. Any other code, and any non-IAP
 * exception, is reported through AppUtils3.handleHmsError on the UI thread with the tag
 * "createPurchase".
 */
package com.dortazo.app.utils;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;

final class PurchaseCallback implements OnFailureListener {
    final Activity activity;
    final String productId;

    PurchaseCallback(Activity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onFailure(final Exception exception) {
        // 调用支付接口失败
        if (exception instanceof IapApiException) {
            IapApiException apiException = (IapApiException) exception;
            final int statusCode = apiException.getStatusCode();
            switch (statusCode) {
                case 60050:
                case 60055:
                    // 调用startResolutionForResult()拉起IAP页面
                    Status status = apiException.getStatus();
                    // Without a resolution these codes lead to no action. A failure to send the
                    // resolution intent is only printed.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, 2001);
                        } catch (IntentSender.SendIntentException exp) {
                            exp.printStackTrace();
                        }
                    }
                    break;
                case 60051:
                    AppUtils3.queryHuaweiPurchases(activity);
                    break;
                default:
                    // Posted to the UI thread, and passes the numeric status code along with the
                    // product id.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils3.handleHmsError(activity, statusCode, productId, "createPurchase", exception);
                        }
                    });
                    break;
            }
        } else {
            // Non-IAP exceptions carry no status code, so the notifier reports them with a null
            // code.
            activity.runOnUiThread(new PurchaseFailureNotifier(this, exception));
        }
    }
}
