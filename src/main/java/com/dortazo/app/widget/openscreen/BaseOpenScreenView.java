/*
 * Base frame layout for splash ad screens, holding their shared state: ad type, display seconds,
 * pending close runnable, countdown, last skip time and two callbacks. startHandler posts a close
 * that, after openScreenTime seconds, ends the countdown and calls the finish callback;
 * removeHandler cancels it, and the two are used together to reschedule. The default reload
 * callback cancels any pending close and finishes at once. The default finish callback does
 * nothing until setOnTimerFinishListener replaces it.
 */
package com.dortazo.app.widget.openscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dortazo.app.type.ADType;
import com.dortazo.app.utils.AdStatisticsUtils.Option;
import com.dortazo.app.utils.AdStatisticsUtils.Position;
import com.dortazo.app.utils.AdSurveyReporter;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;

import java.util.LinkedHashMap;
import java.util.List;

public class BaseOpenScreenView extends FrameLayout implements OpenScreenViewInterface {
    public ADType mAdType = ADType.NONE;
    /*开屏广告展示的时间，单位秒*/
    public int openScreenTime = 5;
    public AdSurveyReporter adStatistics = new AdSurveyReporter();
    /**
     * The pending timed close; null means none is posted, and both removeHandler and the runnable
     * itself reset it.
     */
    public Runnable mRunnableAd = null;
    public Context mContext;
    public boolean isCanJump = true;
    /*开屏广告展示时间剩余的时间描述*/
    public TimeCount mTimer;
    /**
     * Last accepted skip-click time in milliseconds, used by subclasses to debounce.
     */
    public long lastClickTime = 0;
    /*广告剩余描述倒计时完毕*/
    public AdFinishCallBack mTimerFinishCallBack = new AdFinishCallBack() {
        @Override
        public void finish() {
        }
    };
    /*展示广告失败，重新加载广告*/
    public AdReLoadCallBack mAdReLoadCallBack = new AdReLoadCallBack() {
        @Override
        public void onReLoadAd() {
            if (mTimerFinishCallBack != null) {
                // Cancels the pending timed close first, so finish is not called a second time
                // when it would have fired.
                removeHandler();
                mTimerFinishCallBack.finish();
            }
        }
    };

    public BaseOpenScreenView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseOpenScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseOpenScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Empty defaults; subclasses supply loading and teardown.
     */
    @Override
    public void loadOpenScreenAd() {

    }

    @Override
    public void loadOpenScreenAd(Activity activity) {

    }

    @Override
    public void onDestory() {

    }

    /**
     * 毛坯房广告
     */
    public void doNoAd() {
        // Loads a splash with an empty parameter map; only the no-argument onAdLoaded reacts, and
        // the other callbacks do nothing.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        BaseAdUtils.doLoadSplashAd(mContext, params, new BaseAdCallBack() {
            @Override
            public void onAdLoaded() {
                // Shortens the stay to one second and replaces any pending close, so finish
                // follows one second after the load.
                openScreenTime = 1;
                removeHandler();
                startHandler();
            }

            @Override
            public void onAdLoaded(BaseNativeAd baseNativeAd) {

            }

            @Override
            public void onAdLoaded(List<BaseNativeAd> ads) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onAdDismissed() {

            }
        }, 0);
    }

    protected void removeHandler() {
        if (mRunnableAd != null) {
            ThreadUtils.removeCallbacks(mRunnableAd);
            mRunnableAd = null;
        }
    }

    @Override
    public void setOnTimerFinishListener(AdFinishCallBack timerFinishCallBack) {
        this.mTimerFinishCallBack = timerFinishCallBack;
    }

    @Override
    public void setOnReLoadAdListener(AdReLoadCallBack adReLoadCallBack) {
        this.mAdReLoadCallBack = adReLoadCallBack;
    }

    /**
     * 广告停留时间
     */
    protected void startHandler() {
        // Overwrites mRunnableAd without cancelling it, so callers run removeHandler first to keep
        // a single close pending.
        mRunnableAd = new Runnable() {
            @Override
            public void run() {
                // Ends the countdown display before notifying the finish callback.
                if (mTimer != null) {
                    mTimer.onFinish();
                }

                if (mTimerFinishCallBack != null) {
                    mTimerFinishCallBack.finish();
                }

                mRunnableAd = null;
            }
        };
        ThreadUtils.postDelayed(mRunnableAd, openScreenTime * 1000);
    }

    public void sendStatistics(Option option) {
        // Reports under the osad position with the ad type's value; this is skipped when no ad
        // type is set.
        if (adStatistics != null && mAdType != null) {
            adStatistics.report(Position.osad, mAdType.value, option);
        }
    }
}
