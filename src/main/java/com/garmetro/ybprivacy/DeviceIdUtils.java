package com.garmetro.ybprivacy;

/**
 * 隐私协议相关的回调定义
 */
public class DeviceIdUtils {

    /**
     * 隐私协议弹窗的用户操作回调
     */
    public interface PrivacyCallback {
        /** 点击"同意" */
        void onAgree();

        /** 点击《隐私政策》 */
        void onPrivacyPolicyClick();

        /** 点击《用户协议》 */
        void onUserAgreementClick();

        /** 点击"不同意" */
        void onDisagree();
    }
}
