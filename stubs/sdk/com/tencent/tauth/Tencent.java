// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served on Maven Central): no QQ client is reached,
// so login hands back no account and shares are not sent; every call answers onError at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** The SDK's code for "the QQ client is not installed". */
    private static final int ERROR_NO_CLIENT = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(noClient());
        return ERROR_NO_CLIENT;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noClient());
    }

    /** Results come back only from the QQ client, which is never started here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private UiError noClient() {
        return new UiError(ERROR_NO_CLIENT, "QQ client not installed", "appId " + appId);
    }
}
