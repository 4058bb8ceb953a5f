// Stand-in for com.xiaomi.gamecenter.sdk.utils.ReporterUtils (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;

import com.wali.gamecenter.report.ReportType;

/**
 * Reports nothing: no event leaves the device in this build.
 */
public class ReporterUtils {
    public static String appId;
    public static String uid;
    public static String reportIndex;

    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public static void FastXmsdkReport(Activity activity, int num, String uid, boolean includeUid) {
    }

    public void report(int num) {
    }

    public void report(int num, String value) {
    }

    public void reportLive() {
    }

    public void xmsdkReport(int num, ReportType type) {
    }

    public void xmsdkReport(int num, String step, boolean includeUid) {
    }

    public void xmsdkReportOpenId(String openId) {
    }
}
