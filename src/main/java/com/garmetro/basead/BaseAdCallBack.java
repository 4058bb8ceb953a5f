package com.garmetro.basead;

import java.util.List;

/**
 * Banner、InsertScreen、SplashScreen
 */
public interface BaseAdCallBack {
    /**
     * 已加载
     */
    void onAdLoaded();

    /**
     * @param baseNativeAd bean
     */
    void onAdLoaded(BaseNativeAd baseNativeAd);

    /**
     * @param baseNativeAds list
     */
    void onAdLoaded(List<BaseNativeAd> baseNativeAds);

    /**
     * 已关闭
     */
    void onAdDismissed();

    /**
     * 点击
     */
    void onClick();

    /**
     * 错误信息
     */
    void onError();
}
