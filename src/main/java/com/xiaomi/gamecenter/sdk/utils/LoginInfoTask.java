/*
 * Runs a login through the SDK's login screen and blocks its own thread until the answer arrives.
 * It starts the screen with the login type, waits on a private lock until LoginInfoCallback sets
 * answered, then reads the account and account type from the returned bundle. If the account is
 * missing, or the code is anything but -3007, both cached tokens are cleared and a failure or
 * cancel report is sent. In every case, the result code and account then go to
 * SDKAccountUtil.notifyLoginResult.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;

final class LoginInfoTask implements Runnable {
    final int loginType;
    final Activity activity;
    // set by LoginInfoCallback under the lock once the login screen has answered
    boolean answered;

    LoginInfoTask(int loginType, Activity activity) {
        this.loginType = loginType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A new zero-length array on each run gives this call its own monitor, shared only with
        // its callback.
        byte[] lock = new byte[0];
        ActionTransfor.DataAction action = new ActionTransfor.DataAction();
        action.bundle.putInt("miLoginType", this.loginType);
        ActionTransfor.startAction(this.activity, MiClassKey.LOGIN_INFO, action, new LoginInfoCallback(this, action, lock));

        // wait until the callback delivers the login result
        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups and against the callback firing before
                // the wait begins. An interruption ends the wait, and the bundle is read as it
                // stands.
                while (!answered) {
                    lock.wait();
                }
            } catch (Exception e) {
            }
        }

        MiAccountInfo account = (MiAccountInfo) action.bundle.getParcelable("account");
        int accountType = action.bundle.getInt("accountType");
        if (account == null) {
            ServiceToken.remove(AccountType.AccountType_App);
            ServiceToken.remove(AccountType.AccountType_MI);
            ReporterUtils.getInstance().xmsdkReport(2047, ReportType.LOGIN);
        } else {
            // A -3007 code with an account is the only path that sets the account on
            // MiCommplatform.
            if (action.resultCode == -3007) {
                try {
                    Log.e("MiGameSDK", "pkgName:" + this.activity.getPackageName() + ",code:" + action.resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ReporterUtils.FastXmsdkReport(this.activity, 20, account.getUid(), true);
                ReporterUtils.getInstance().xmsdkReport(20, String.valueOf(accountType), true);
                ReporterUtils.getInstance().xmsdkReport(2045, ReportType.LOGIN);

                ReporterUtils.getInstance().xmsdkReportOpenId(account.getUid());
                MiCommplatform.getInstance().getMiAppInfo().setAccount(account);
            } else {
                if (action.resultCode == -3006) {
                    // canceled
                    ServiceToken.remove(AccountType.AccountType_App);
                    ServiceToken.remove(AccountType.AccountType_MI);
                    ReporterUtils.getInstance().xmsdkReport(10, ReportType.LOGIN);
                } else {
                    ServiceToken.remove(AccountType.AccountType_App);
                    ServiceToken.remove(AccountType.AccountType_MI);
                    ReporterUtils.getInstance().xmsdkReport(2046, ReportType.LOGIN);
                }
            }
        }

        // Runs on every path, after the reports and before callers are notified.
        MiCommplatform.getInstance().setTouch(false);
        Log.e("MIO-LoginInfo", account == null ? "Login failed: MiAccountInfo is null" : "Login success");
        SDKAccountUtil.notifyLoginResult(action.resultCode, account);
    }
}
