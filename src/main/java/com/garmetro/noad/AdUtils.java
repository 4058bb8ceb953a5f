/*
 * No-op ad entry points for builds without an ad package: each method does nothing except the
 * splash loader, which reports success straight away.
 */
package com.garmetro.noad;

import android.content.Context;
import android.view.View;

import com.garmetro.basead.BaseAdCallBack;

import java.util.LinkedHashMap;

//没有广告包时使用的空实现
public class AdUtils {
    public static void init(Context context, String accountId){}

    public static void doLoadSplashAd(Context context, LinkedHashMap<String, Object> places, BaseAdCallBack splashAdCallBack) {
        // Calling onAdLoaded at once lets a caller waiting on the splash callback carry on as if
        // an ad had loaded.
        splashAdCallBack.onAdLoaded();
    }

    public static void doLoadBannerAd(Context context, LinkedHashMap<String, Object> places, BaseAdCallBack buttomAdCallBack) {
    }

    public static void doLoadNativeAd(Context context, String parentPlaceId, String itemPlaceId, BaseAdCallBack nativeAdCallBack) {
    }

    public static void doDuBaoAd(Context context, Integer adType, Double money) {  }

    public static void doOnNativeAdClick(View adView) { }

    public static void doNativeAdAfter(View adView) { }
}
