/*
 * Loads banner, feed, express, splash and reward-video ads through the TTAdSdk library and turns
 * the SDK's listener events into BaseAdCallBack or BaseVideoAdCallBack calls. Each public load
 * method reads its settings from a LinkedHashMap by fixed keys, gets the shared TTAdManager
 * through getInstance, builds an AdSlot and sends the request. getInstance initializes the SDK on
 * the first call only, guarded by the static mInit flag. A successful doLoadNativeAd stores its ad
 * in the static mAd. That ad is what doNativeAdAfter later binds to a view, so the load must
 * succeed before that call does anything.
 */
package com.garmetro.csjad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.basead.BaseVideoAdCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All members are static, so the init flag and the stored feed ad are shared by every caller in
 * the process, and each successful feed load overwrites mAd for all of them.
 */
public class AdUtils {
    /**
     * 是否已初始化
     * true  已经初始化过了
     * false 未初始化
     */
    private static boolean mInit = false;
    /**
     * 原生广告
     */
    private static TTFeedAd mAd = null;

    /**
     * 请求广告权限
     *
     * @param context 上下文
     */
    public static void doAdReady(Context context) {
        // This does not go through getInstance, so it neither reads nor sets the init flag.
        TTAdManager manager = TTAdSdk.getAdManager();
        manager.requestPermissionIfNecessary(context);
    }

    /**
     * Banner广告
     *
     * @param context  上下文
     * @param mp       参数（appId、posId、title、time、vgAd）
     * @param callBack 回调
     */
    public static void doLoadBannerAd(Context context, LinkedHashMap<String, Object> mp,
                                      BaseAdCallBack callBack) {
        // The map must hold Strings under appId, posId and title, an Integer under time and a
        // ViewGroup under vgAd. A missing time fails on unboxing and a wrong type fails on its
        // cast, both before any request is sent.
        String appId = (String) mp.get("appId");
        String posId = (String) mp.get("posId");
        String title = (String) mp.get("title");
        int time = (int) mp.get("time");
        ViewGroup vgAd = (ViewGroup) mp.get("vgAd");
        // appId and title only matter if this is the first SDK call of the process; once mInit is
        // set they are ignored.
        TTAdManager ttAdManager = getInstance(context, appId, title);
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                //比例 w:h=600:90
                .setImageAcceptedSize(600, 90)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                // A null ad or a null banner view goes to onError, and nothing is added to vgAd.
                if (ad == null) {
                    callBack.onError();
                    return;
                }
                //获取BannerView,开发者将bannerView添加到布局即可展示
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    callBack.onError();
                    return;
                }
                //设置广告轮播时间和其他广告事件监听。设置范围为30~120秒，超出范围时使用30秒
                int slideIntervalTime = 1000;
                // The interval is in milliseconds. A time of 45 gives 45 * 1000 = 45000, while any
                // time outside 30..120, such as 10 or 200, keeps 1000 and multiplies it by 30,
                // giving 30000.
                if (30 <= time && time <= 120)
                    slideIntervalTime = time * 1000;
                else
                    slideIntervalTime *= 30;
                ad.setSlideIntervalTime(slideIntervalTime);
                // The banner fills vgAd and sits on its bottom edge when vgAd is a RelativeLayout;
                // views already in vgAd are not removed first.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                vgAd.addView(bannerView, layoutParams);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callBack.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // onAdLoaded is sent when the SDK reports the banner as shown, not when
                        // the load callback runs.
                        callBack.onAdLoaded();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError();
            }
        });
    }

    /**
     * 原生广告
     *
     * @param context  上下文
     * @param mp       参数（appId、posId、title）
     * @param callBack 回调
     */
    public static void doLoadNativeAd(Context context, LinkedHashMap<String, Object> mp,
                                      BaseAdCallBack callBack) {
        // Only appId, posId and title are read here; the slot asks the SDK for a single feed ad.
        String appId = (String) mp.get("appId");
        String posId = (String) mp.get("posId");
        String title = (String) mp.get("title");
        //设置广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        TTAdManager ttAdManager = getInstance(context, appId, title);
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //信息流广告请求
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onError();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Only the first ad of the list is used, and it replaces any earlier one in mAd; a
                // null or empty list goes to onError instead.
                if (ads != null && ads.size() > 0) {
                    TTFeedAd ttFeedAd = ads.get(0);
                    mAd = ttFeedAd;
                    BaseNativeAd baseNativeAd = new BaseNativeAd();
                    // In mode 4 up to three image URLs are collected, and null or invalid images
                    // are skipped, so the list may hold fewer than three. No list is set at all
                    // when the SDK gives fewer than three images.
                    if (ttFeedAd.getImageMode() == 4) {//判断是三图模式
                        TTImage icon = ttFeedAd.getIcon();
                        if (icon != null && icon.isValid()) {
                            baseNativeAd.setPhotoUrl(icon.getImageUrl());
                        }

                        baseNativeAd.setTitle(ttFeedAd.getTitle());
                        baseNativeAd.setDescription(ttFeedAd.getDescription());

                        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3) {
                            List<String> imageList = new ArrayList<>();
                            TTImage image1 = ttFeedAd.getImageList().get(0);
                            TTImage image2 = ttFeedAd.getImageList().get(1);
                            TTImage image3 = ttFeedAd.getImageList().get(2);
                            if (image1 != null && image1.isValid()) {
                                imageList.add(image1.getImageUrl());
                            }
                            if (image2 != null && image2.isValid()) {
                                imageList.add(image2.getImageUrl());
                            }
                            if (image3 != null && image3.isValid()) {
                                imageList.add(image3.getImageUrl());
                            }
                            baseNativeAd.setImageUrlList(imageList);
                        }
                    } else if (ttFeedAd.getImageMode() == 3) {//判断是单图模式
                        TTImage icon = ttFeedAd.getIcon();
                        if (icon != null && icon.isValid()) {
                            baseNativeAd.setPhotoUrl(icon.getImageUrl());
                        }
                        baseNativeAd.setTitle(ttFeedAd.getTitle());
                        baseNativeAd.setDescription(ttFeedAd.getDescription());

                        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                            TTImage image1 = ttFeedAd.getImageList().get(0);
                            if (image1 != null && image1.isValid()) {
                                baseNativeAd.setImageUrl(image1.getImageUrl());
                            }
                        }
                    }
                    // Any other image mode still reaches onAdLoaded, with a BaseNativeAd none of
                    // whose fields were set.
                    callBack.onAdLoaded(baseNativeAd);
                } else {
                    callBack.onError();
                }
            }
        });
    }

    /**
     * Binds the feed ad last stored by doLoadNativeAd to view and does nothing until such a load
     * has succeeded. The view must be a ViewGroup or the cast throws; it is the only click target,
     * and no creative views are registered.
     */
    public static void doNativeAdAfter(View view) {
        if (mAd != null) {
            // 可以被点击的view
            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            // 触发创意广告的view
            List<View> creativeViews = new ArrayList<>();
            mAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdShow(TTNativeAd pAd) {
                }

                @Override
                public void onAdCreativeClick(View p0, TTNativeAd p1) {
                }

                @Override
                public void onAdClicked(View p0, TTNativeAd p1) {
                }
            });
        }
    }

    /**
     * 模板广告
     *
     * @param context  上下文
     * @param mp       参数（appId、posId、title、width、height、time、vgAd）
     * @param callBack 回调
     */
    public static void doLoadNativeExpressAd(Context context, LinkedHashMap<String, Object> mp,
                                             BaseAdCallBack callBack) {
        // Besides the keys the banner path reads, width and height must be Integers; they set the
        // express view size that the SDK renders to.
        String appId = (String) mp.get("appId");
        String posId = (String) mp.get("posId");
        String title = (String) mp.get("title");
        int width = (int) mp.get("width");
        int height = (int) mp.get("height");
        int time = (int) mp.get("time");
        ViewGroup vgAd = (ViewGroup) mp.get("vgAd");
        TTAdManager ttAdManager = getInstance(context, appId, title);
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档 必须设置expressViewWidth、expressViewHeight（单位为dp）
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //比例 w:h=600:90
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(width, height)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onError();
                // On a load error vgAd is cleared, so an ad from an earlier load disappears; a
                // null vgAd is tolerated here.
                if (vgAd != null) vgAd.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    callBack.onError();
                    return;
                }
                // An empty list is reported through onError, like a null one.
                if (ads.size() > 0) {
                    TTNativeExpressAd mTTAd = ads.get(0);

                    // 轮播时间范围为30~120秒，超出范围时使用30秒
                    int slideIntervalTime = 1000;
                    if (30 <= time && time <= 120)
                        slideIntervalTime = time * 1000;
                    else
                        slideIntervalTime *= 30;
                    mTTAd.setSlideIntervalTime(slideIntervalTime);

                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            callBack.onClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            callBack.onAdLoaded();
                        }

                        // A render failure is reported through onError and leaves vgAd as it was.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            callBack.onError();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The rendered view replaces whatever vgAd held; with a null vgAd the
                            // ad renders but is never attached.
                            if (vgAd != null) {
                                vgAd.removeAllViews();
                                vgAd.addView(view);
                            }
                        }
                    });
                    //调用render方法开始渲染广告
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * 开屏广告
     *
     * @param context  上下文
     * @param mp       参数（appId、posId、title、vgAd）
     * @param callBack 回调
     */
    public static void doLoadSplashAd(Context context, LinkedHashMap<String, Object> mp,
                                      BaseAdCallBack callBack) {
        // vgAd must be non-null here, because the loaded splash view is added to it without a
        // check.
        String appId = (String) mp.get("appId");
        String posId = (String) mp.get("posId");
        String title = (String) mp.get("title");
        ViewGroup vgAd = (ViewGroup) mp.get("vgAd");
        TTAdManager ttAdManager = getInstance(context, appId, title);
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // A timeout from the SDK is reported to the caller the same way as a load error.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onError();
            }

            @Override
            public void onTimeout() {
                callBack.onError();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    callBack.onError();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The splash view is appended to vgAd without clearing it first.
                vgAd.addView(view);
                //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                ad.setNotAllowSdkCountdown();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callBack.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callBack.onAdLoaded();
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdTimeOver() {
                    }
                });
            }
        }, 4000);
    }

    /**
     * 初始化广告SDK
     *
     * @param context 上下文
     * @param appId   应用ID
     * @param appName 应用名称
     */
    public static void init(Context context, String appId, String appName) {
        // Runs the same one-time setup as the load methods. Calling it early fixes the appId and
        // name used, and any later call with other values has no effect.
        getInstance(context, appId, appName);
    }

    /**
     * 获取广告管理器
     *
     * @return TTAdManager
     */
    private static TTAdManager getInstance(Context context, String appId, String appName) {
        // 只有第一次需要初始化
        if (!mInit) {
            // The flag is checked again under the class lock so that two threads which both saw it
            // false cannot both run doInit. mInit is set only after doInit returns, so an
            // exception from doInit leaves it false and the next call tries again.
            synchronized (AdUtils.class) {
                if (!mInit) {
                    doInit(context, appId, appName);
                    mInit = true;
                }
            }
        }
        // The manager is fetched on every call, whether or not this call ran the init.
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化广告
     *
     * @param context 上下文
     * @param appId   应用ID
     * @param appName 应用名称
     */
    private static void doInit(Context context, String appId, String appName) {
        // appId and appName are the only caller-supplied settings; every other config value is
        // fixed here.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(appName)
                        .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络类型
                        .build());
    }

    /**
     * 加载 视频广告
     *
     * @param context  上下文
     * @param mp       参数（appId、posId、title、userId、activity）
     * @param callBack 回调
     */
    public static void doLoadVideoAd(Context context, LinkedHashMap<String, Object> mp,
                                     BaseVideoAdCallBack callBack) {
        // Reads Strings under appId, posId, title and userId, and an Activity under activity; that
        // Activity is where the video is shown.
        String appId = (String) mp.get("appId");
        String posId = (String) mp.get("posId");
        String title = (String) mp.get("title");
        String userId = (String) mp.get("userId");
        Activity act = (Activity) mp.get("activity");
        TTAdManager ttAdManager = getInstance(context, appId, title);
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors and playback errors both reach the single onVideoError callback, so
                // the caller cannot tell them apart.
                callBack.onVideoError();
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有效减少视频播放卡顿。
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The video is shown as soon as its material loads, without waiting for the cached
                // callback. The listener is attached first so that onAdShow and the later events
                // reach the caller.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callBack.onAdVideoClick();
                    }

                    @Override
                    public void onAdClose() {
                        callBack.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        callBack.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        callBack.onVideoError();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(act);
            }
        });
    }
}
