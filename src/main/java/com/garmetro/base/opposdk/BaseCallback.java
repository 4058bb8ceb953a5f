package com.garmetro.base.opposdk;

/**
 * Its class is a parameter type in reflective lookups, so moving or renaming it breaks them.
 */
public interface BaseCallback {
    /**
     * 成功
     *
     * @param error 消息
     */
    void onSuccess(String error);

    /**
     * 错误
     *
     * @param error 消息
     * @param errno 错误码
     */
    void onFailure(String error, int errno);
}
