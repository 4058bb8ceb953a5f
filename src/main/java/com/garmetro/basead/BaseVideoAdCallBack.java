package com.garmetro.basead;

/**
 * 视频广告回调
 */
public interface BaseVideoAdCallBack {
    /**
     * 广告开始播放
     */
    void onAdShow();

    /**
     * 播放完整
     */
    void onVideoComplete();

    /**
     * 玩不了
     */
    void onVideoError();

    /**
     * 关闭了
     */
    void onAdClose();
    /**
     * 点击
     */
    void onAdVideoClick();
}
