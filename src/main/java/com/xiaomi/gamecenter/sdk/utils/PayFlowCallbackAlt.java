/*
 * Works like PayFlowCallback except that success sends report 3103 instead of 3090. Success
 * notifies -4006 and an error -4005. A failure notifies -4004 for codes 713 or 606 and -4000
 * otherwise.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;

final class PayFlowCallbackAlt implements PayResultCallback {
    final String packageName;

    PayFlowCallbackAlt(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void onSuccess() {
        PackgeInfoHelper.getInstance();
        // When no account type is stored for the package, report 153 goes out without the ordinal.
        AccountType accountType = PackgeInfoHelper.getAccountType(this.packageName);
        if (accountType != null) {
            ReporterUtils.getInstance()
                    .report(153, String.valueOf(accountType.ordinal()));
        } else {
            ReporterUtils.getInstance().report(153);
        }

        ReporterUtils.getInstance().xmsdkReport(153, ReportType.PAY);
        ReporterUtils.getInstance().xmsdkReport(3103, ReportType.PAY);
        ReporterUtils.getInstance().report(3103);
        SDKPaymentUtil.notifyPayResult(-4006);
    }

    @Override
    public final void onFailure(int code, String message) {
        ToastUtil.showError(code, message);
        ReporterUtils.getInstance().report(154);
        ReporterUtils.getInstance().xmsdkReport(154, ReportType.PAY);
        // For example, code 713 notifies -4004, and code 1 notifies -4000.
        SDKPaymentUtil.notifyPayResult(code != 713 && code != 606 ? -4000 : -4004);
    }

    @Override
    public final void onError(int code, String message) {
        ToastUtil.showError(code, message);
        ReporterUtils.getInstance().report(155);
        ReporterUtils.getInstance().xmsdkReport(155, ReportType.PAY);
        SDKPaymentUtil.notifyPayResult(-4005);
    }
}
