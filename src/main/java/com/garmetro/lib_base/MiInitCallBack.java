package com.garmetro.lib_base;

/**
 * 小米SDK初始化回调。Its class is a parameter type in the reflective lookup of
 * com.garmetro.milib.MiLib.init, so moving or renaming it breaks that lookup.
 */
public interface MiInitCallBack {
    /**
     * 初始化校验通过
     */
    void onSuccess();

    /**
     * 初始化失败
     *
     * @param error 消息
     * @param errno 错误码
     */
    void onFailure(String error, int errno);
}
