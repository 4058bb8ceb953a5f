// Stand-in for the OPPO game-service module (com.garmetro.opposdk) that BaseOPPOSdkUtils loads by name: no OPPO account and no payment here.
package com.garmetro.opposdk;

import android.content.Context;

import com.garmetro.base.opposdk.BaseCallback;

public class OPPOSdkUtils {

    public void init(Context context, String momAppVer) {
    }

    /** No OPPO account can sign in here. */
    public void login(Context context, BaseCallback callback) {
        callback.onFailure("no account", -1);
    }

    /** Nothing can be paid here. */
    public void pay(Context context, String goodsId, BaseCallback callback) {
        callback.onFailure("not paid", -1);
    }
}
