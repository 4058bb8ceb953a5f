/*
 * Runs an anonymous login on a worker thread in two network steps: an anonymous login request,
 * then a service-token request for the fuid it returns. If either step gives a null response or a
 * code other than 200, both cached tokens are cleared, the failure is reported and -3000 is
 * notified with no account. If both succeed, the token and account are stored and -3007 is
 * notified. A login coupon is then looked up and passed to SDKAccountUtil's shared fields and
 * handler.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;

import cn.com.wali.basetool.log.Logger;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.GeneralStatInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.HttpRequest_LoginCouponInfo;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;

import com.xiaomi.gamecenter.milink.msg.LoginProto;

final class AnonymousLoginTask implements Runnable {
    final Activity activity;
    final String extra;
    final MiAppEntry appEntry;

    AnonymousLoginTask(Activity activity, String extra, MiAppEntry appEntry) {
        this.activity = activity;
        this.extra = extra;
        this.appEntry = appEntry;
    }

    @Override
    public final void run() {
        LoginProto.AnonymousLoginV2Rsp loginRsp = MessageFactory.anonymousLogin(this.activity, this.extra, this.appEntry);
        // Cleared as soon as the login request returns, before any branch runs, so every outcome
        // resets it.
        MiCommplatform.getInstance().setTouch(false);
        // 如果登录请求失败
        if (loginRsp == null) {
            // Both account types are removed, so no token from an earlier session is left after a
            // failed login.
            ServiceToken.remove(AccountType.AccountType_App);
            ServiceToken.remove(AccountType.AccountType_MI);
            SDKAccountUtil.notifyLoginResult(-3000, null);
            ReporterUtils.getInstance().xmsdkReport(2402, ReportType.LOGIN);
        } else {
            // 如果登录请求有响应数据
            int retCode = loginRsp.getRetCode();
            // 如果返回值不是200，也是失败
            if (retCode != 200) {
                ServiceToken.remove(AccountType.AccountType_App);
                ServiceToken.remove(AccountType.AccountType_MI);
                SDKAccountUtil.notifyLoginResult(-3000, null);
                // Unlike the null case, this failure report carries the server's retCode as text,
                // e.g. "500".
                ReporterUtils.getInstance().xmsdkReport(2402, String.valueOf(retCode), true);
            } else {
                // The app entry is saved as soon as login succeeds, even if the token step below
                // then fails.
                PackgeInfoHelper.getInstance().saveAppEntry(this.appEntry);
                // Built now but published only if the token step also succeeds. The two null
                // arguments stay empty.
                MiAccountInfo accountInfo = new MiAccountInfo(loginRsp.getOpenId(), loginRsp.getSession(), (String) null, (String) null, loginRsp.getUnionId());
                LoginProto.GetServiceTokenRsp getToken = MessageFactory.getServiceToken(this.activity, loginRsp.getFuid(), "app", this.appEntry);
                // 如果获取token请求失败
                if (getToken == null) {
                    ServiceToken.remove(AccountType.AccountType_App);
                    ServiceToken.remove(AccountType.AccountType_MI);
                    ReporterUtils.getInstance().xmsdkReport(2402, ReportType.LOGIN);
                    SDKAccountUtil.notifyLoginResult(-3000, null);
                } else {
                    int getTokenStatus = getToken.getRetCode();
                    if (200 != getTokenStatus) {
                        ServiceToken.remove(AccountType.AccountType_App);
                        ServiceToken.remove(AccountType.AccountType_MI);
                        SDKAccountUtil.notifyLoginResult(-3000, null);
                        ReporterUtils.getInstance().xmsdkReport(2402, String.valueOf(getTokenStatus), true);
                    } else {
                        String serviceToken = getToken.getServiceToken();
                        Logger.log(com.android.volley.m.a, "GetServiceToken");
                        // Any previous app token is dropped before the new one is created and
                        // saved under the openId.
                        ServiceToken.remove(AccountType.AccountType_App);
                        ServiceToken token = ServiceToken.create(serviceToken, AccountType.AccountType_App);
                        GeneralStatInfo.setFuid(loginRsp.getFuid());
                        TokenUtils.clearToken(this.activity);
                        TokenUtils.saveToken(this.activity, token, String.valueOf(loginRsp.getOpenId()));
                        // Records the app account type for this app id. Its ordinal is also sent
                        // with report 20.
                        PackgeInfoHelper.getInstance().saveAccountType(this.appEntry.getNewAppId(), AccountType.AccountType_App);
                        int appType = AccountType.AccountType_App.ordinal();
                        ReporterUtils.FastXmsdkReport(this.activity, 20, accountInfo.getUid(), true);
                        ReporterUtils.getInstance().xmsdkReport(20, String.valueOf(appType), true);
                        ReporterUtils.getInstance().xmsdkReport(2401, ReportType.LOGIN);
                        ReporterUtils.getInstance().xmsdkReportOpenId(accountInfo.getUid());
                        MiCommplatform.getInstance().getMiAppInfo().setAccount(accountInfo);
                        // Callers are notified before the coupon request starts, so a slow or
                        // failed coupon fetch cannot delay or change the login result.
                        SDKAccountUtil.notifyLoginResult(-3007, accountInfo);
                        // A blocking request on this worker thread. A null result means no coupon
                        // message is posted.
                        ActivityCouponInfo couponInfo = new HttpRequest_LoginCouponInfo(this.activity, this.appEntry).fetchCouponInfo();
                        if (couponInfo != null) {
                            // The shared fields must be set before message 100 is posted, because
                            // the coupon dialog and the later claim task read them from
                            // SDKAccountUtil, not from the message.
                            SDKAccountUtil.couponAppEntry = this.appEntry;
                            SDKAccountUtil.couponInfo = couponInfo;
                            SDKAccountUtil.handler.sendMessage(SDKAccountUtil.handler.obtainMessage(100, this.activity));
                        }
                    }

                }
            }
        }
    }
}
