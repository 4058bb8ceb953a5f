/*
 * Concrete splash ad screen that inflates its layout, chooses an ad type, and either loads a CSJ
 * splash into its container or falls back to the base doNoAd load. A fallback close is posted for
 * openScreenTime + 3 seconds in case the ad never reports back. A successful CSJ load shows the
 * skip button, starts the countdown and swaps in the base timed close. The skip button and
 * onDestory cancel the pending close, and a load error is reported and handed to the reload
 * callback.
 */
package com.dortazo.app.widget.openscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.utils.AdStatisticsUtils.Option;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class OpenScreenAdView extends BaseOpenScreenView {
    private ImageView mIvBg;
    private RelativeLayout mRlAdRoot;
    private TextView mTvAdTag;
    private TextView mTvAdJump;
    private LinearLayout mllAdJump;
    private TextView mTvGdtJump;
    /**
     * Shadows the base field: getAdType, initView and loadCSJAd read this copy, while the base
     * doNoAd reads the base copy set in the constructor.
     */
    private Context mContext = null;
    private boolean isAdErrorCountEd = false;

    public OpenScreenAdView(Context context) {
        super(context);
        init(context);
    }

    public OpenScreenAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenScreenAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before initListener, which attaches to the skip view found during
     * inflation.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        initView();
        initListener();
    }

    /**
     * 获取广告的类型
     */
    private ADType getAdType() {
        ADType adType = AppUtils3.getAdType(ADsType.OPENSCREEN);
        // An available update, then the ad-free perk, each force NONE, which loadAd turns into the
        // doNoAd path.
        if (AppUtils3.isUpdateAvailable(mContext)) {
            adType = ADType.NONE;
        }
        // 免广告可用时不展示广告
        if (AppUtils3.getVipAuthModel("freead").allowUse) {
            adType = ADType.NONE;
        }

        return adType;
    }

    private void initListener() {
        mllAdJump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1000 ms of the last accepted one, so a double tap cannot
                // fire finish twice.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    // Cancels the pending close so the timed runnable cannot call finish again.
                    removeHandler();
                    if (mTimerFinishCallBack != null) {
                        mTimerFinishCallBack.finish();
                    }
                }
            }
        });
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_open_er_ad_main, this);
        mRlAdRoot = findViewById(R.id.rl_ad_root);
        mllAdJump = findViewById(R.id.ll_ad_jump);
        mTvAdTag = findViewById(R.id.tv_ad_tag);
        mTvAdJump = findViewById(R.id.tv_ad_jump);
        mTvGdtJump = findViewById(R.id.tv_gdt_jump);
        mIvBg = findViewById(R.id.bg_view_home);
    }

    /**
     * 加载广告
     */
    private void loadAd(ADType adType) {
        mAdType = adType;
        // Created once, at first load, with the current openScreenTime; for example, 5 gives a
        // 5000 ms countdown ticking every 1000 ms, and later changes to openScreenTime do not
        // resize it.
        if (mTimer == null) {
            mTimer = new TimeCount(openScreenTime * 1000, 1000, mTvAdJump);
        }

        // 为广告设置边距
        setAdHeight();
        mRlAdRoot.removeAllViews();

        // 防止广告展示不成功、时间无限展示页面时，监听广告倒计时结算
        if (mRunnableAd == null) {
            mRunnableAd = new Runnable() {
                @Override
                public void run() {
                    if (mTimerFinishCallBack != null) {
                        mTimerFinishCallBack.finish();
                    }
                    mRunnableAd = null;
                }
            };
            // Posted only when no close is pending; 5 seconds gives 8000 ms. Unlike the base
            // runnable, it leaves mTimer untouched.
            ThreadUtils.postDelayed(mRunnableAd, (openScreenTime + 3) * 1000);
        }

        // 加载展示广告
        if (mAdType == ADType.CSJ_AD) {
            loadCSJAd();
        } else {
            // 无广告
            doNoAd();
        }
    }

    /**
     * 加载穿山甲的广告
     */
    private void loadCSJAd() {
        // 穿山甲参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("appId", "YOUR_CSJ_APP_ID");
        params.put("posId", "YOUR_CSJ_POS_ID");
        params.put("vgAd", mRlAdRoot);
        params.put("title", "示例应用");

        // Statistics order is request before the load, success and show on load, then click or
        // error.
        sendStatistics(Option.request);
        BaseAdUtils.doLoadSplashAd(mContext, params, new BaseAdCallBack() {
            @Override
            public void onAdLoaded() {
                sendStatistics(Option.success);
                sendStatistics(Option.show);

                // Shows skip, starts the countdown, and replaces the fallback close with one at
                // openScreenTime.
                mllAdJump.setVisibility(VISIBLE);
                mTimer.start();
                removeHandler();
                startHandler();
            }

            @Override
            public void onAdLoaded(BaseNativeAd baseNativeAd) {
                // The native-ad variants only record statistics and start no timer.
                sendStatistics(Option.success);
                sendStatistics(Option.show);
            }

            @Override
            public void onAdLoaded(List<BaseNativeAd> ads) {
                sendStatistics(Option.success);
                sendStatistics(Option.show);
            }

            @Override
            public void onClick() {
                sendStatistics(Option.click);
            }

            @Override
            public void onError() {
                sendStatistics(Option.error);

                // The base default reload callback closes the screen at once.
                if (mAdReLoadCallBack != null) {
                    mAdReLoadCallBack.onReLoadAd();
                }
            }

            @Override
            public void onAdDismissed() {

            }
        }, 5);
    }

    /**
     * 设置广告区域的底部边距
     */
    private void setAdHeight() {
        // The cast assumes the container's parent is a RelativeLayout; the 130 dp bottom margin is
        // converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlAdRoot.getLayoutParams();
        int bottom = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 130f);
        layoutParams.setMargins(0, 0, 0, bottom);
        mRlAdRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void loadOpenScreenAd() {
        // Both overloads pick the type and then load; this one keeps the current context.
        mAdType = getAdType();
        loadAd(mAdType);
    }

    @Override
    public void onDestory() {
        // Cancels any pending close and the countdown so finish is not called after destroy.
        removeHandler();
        // mTimer stays null if no ad load ever ran.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void loadOpenScreenAd(Activity context) {
        // Replaces this class's context before the type check and load so they use the activity;
        // the base copy used by doNoAd is unchanged.
        mContext = context;
        mAdType = getAdType();
        loadAd(mAdType);
    }
}
