// Stand-in for Huawei HMS JOS (com.huawei.hms.jos): the clients that start-up and the main screen ask for.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.updatesdk.service.otaupdate.AppUpdateClient;

public class JosApps {

    public static JosAppsClient getJosAppsClient(Activity activity, Object signInOptions) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
