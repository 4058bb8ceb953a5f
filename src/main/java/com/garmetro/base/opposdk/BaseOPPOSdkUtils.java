/*
 * Forwards init, login and pay to a class named OPPOSdkUtils, found by name at run time. Each call
 * loads that class, creates a fresh instance, looks up the method by its exact parameter types and
 * invokes it. No instance is kept between calls.
 */
package com.garmetro.base.opposdk;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * @Description OPPOSDK反射调用类
 */
public class BaseOPPOSdkUtils {
    /**
     * 初始化
     *
     * @param act act
     * @param momAppVer mom_app_ver
     */
    public static void init(Context act, String momAppVer) {
        try {
            // A failure here is only printed, whether the class is absent, has no usable
            // no-argument constructor or lacks the method; init gives the caller no signal.
            Class<?> cls = Class.forName("com.garmetro.opposdk.OPPOSdkUtils");
            Object obj = cls.newInstance();
            Method method = cls.getMethod("init", Context.class, String.class);
            method.invoke(obj, act, momAppVer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param act      act
     * @param callback 回调
     */
    public static void login(Context act, BaseCallback callback) {
        try {
            Class<?> cls = Class.forName("com.garmetro.opposdk.OPPOSdkUtils");
            Object obj = cls.newInstance();
            Method method = cls.getMethod("login", Context.class, BaseCallback.class);
            method.invoke(obj, act, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike init and pay, login reports a failure to the caller, with the exception text
            // and errno -1, so callback must not be null.
            callback.onFailure(e.toString(), -1);
        }
    }

    /**
     * 支付
     *
     * @param act      act
     * @param goodsId  goodsId
     * @param callback callback
     */
    public static void pay(Context act, String goodsId, BaseCallback callback) {
        try {
            Class<?> cls = Class.forName("com.garmetro.opposdk.OPPOSdkUtils");
            Object obj = cls.newInstance();
            Method method = cls.getMethod("pay", Context.class, String.class, BaseCallback.class);
            method.invoke(obj, act, goodsId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
