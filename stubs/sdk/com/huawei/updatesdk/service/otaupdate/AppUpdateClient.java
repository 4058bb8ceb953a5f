// Stand-in for the Huawei update SDK (com.huawei.updatesdk): no store here, so it finds no update.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

public class AppUpdateClient {

    /** Answers at once with an intent that carries no update info. */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        if (callBack != null) {
            callBack.onUpdateInfo(new Intent());
        }
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
