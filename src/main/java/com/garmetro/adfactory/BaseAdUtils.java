/*
 * Routes ad requests by platform number. A splash request for platform 0 is passed on to the no-ad
 * package. A splash request for any other platform, and every rewarded-video request whatever its
 * platform, is answered at once through the callback's error method; that call is skipped when the
 * callback is null.
 */
package com.garmetro.adfactory;

import android.content.Context;

import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.noad.AdUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告工厂：按平台编号把广告请求交给对应的广告包。
 * 当前没有接入任何广告平台，只有无广告包（com.garmetro.noad）：
 * 平台 0（毛坯房广告）交给它，其他平台的请求都回报"无广告"。
 */
public class BaseAdUtils {

    /** 毛坯房广告：不接广告平台 */
    public static final int PLATFORM_NONE = 0;

    /**
     * 启动时检查广告包；没有接入广告平台，无需检查
     */
    public static void checkAdPackageNames() {
    }

    /**
     * 开屏广告：平台 0 由无广告包立即回报加载完成，其他平台回报加载失败
     */
    public static void doLoadSplashAd(Context context, Map<String, Object> params, BaseAdCallBack callBack, int platform) {
        if (platform == PLATFORM_NONE) {
            // params is copied into a new LinkedHashMap before the hand-off, so a null map throws
            // here rather than in the no-ad package.
            AdUtils.doLoadSplashAd(context, new LinkedHashMap<>(params), callBack);
        } else if (callBack != null) {
            callBack.onError();
        }
    }

    /**
     * 激励视频：没有广告平台，回报视频加载失败
     */
    public static void doLoadVideoAd(Context context, Map<String, Object> params, BaseVideoAdCallBack callBack, int platform) {
        if (callBack != null) {
            callBack.onVideoError();
        }
    }
}
