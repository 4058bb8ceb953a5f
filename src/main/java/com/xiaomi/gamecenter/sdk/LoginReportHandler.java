/*
 * When what is 1, sends a login report with code 2020 and a live report through ReporterUtils. It
 * then logs a fixed key string and passes that same string to MiCommplatform.reportKeyPath.
 * Messages with any other what value are ignored.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

final class LoginReportHandler extends Handler {
    final MiCommplatform platform;

    LoginReportHandler(MiCommplatform commplatform, Looper looper) {
        super(looper);
        platform = commplatform;
    }

    @Override
    public final void dispatchMessage(Message message) {
        if (message.what == 1) {
            ReporterUtils.getInstance().xmsdkReport(2020, ReportType.LOGIN);
            ReporterUtils.getInstance().reportLive();
            Log.i("MiAppJointSDK", "BASE INFO:12348_20200921181159_144d54721c590e5dab93d28aa05a7823502b2321");
            MiCommplatform.reportKeyPath("12348_20200921181159_144d54721c590e5dab93d28aa05a7823502b2321");
        }
    }
}
