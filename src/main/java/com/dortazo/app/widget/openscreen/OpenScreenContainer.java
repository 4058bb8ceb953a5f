/*
 * Hosts one open-screen ad view in a FrameLayout and reports to one finish callback when the ad
 * ends or is given up. Each load builds a fresh OpenScreenAdView, destroys the previous one, wires
 * its timer-finish and reload events, then starts loading. Reload requests retry through the
 * current view up to three times. The count of retries is a field that no load resets, and after
 * the third retry the finish callback fires instead.
 */
package com.dortazo.app.widget.openscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class OpenScreenContainer extends FrameLayout {
    private Context mContext = null;
    private OpenScreenViewInterface mOpenScreenView;
    private int count = 0;

    public OpenScreenContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public OpenScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mContext = getContext();
    }

    private void loadAd(boolean isFirst) {
        loadView(isFirst);
        if (mOpenScreenView != null) {
            // Both listeners read mAdFinishCallBack only when they fire, so a callback set after
            // loading still gets the event.
            mOpenScreenView.setOnTimerFinishListener(new AdFinishCallBack() {
                @Override
                public void finish() {
                    if (mAdFinishCallBack != null) {
                        mAdFinishCallBack.finish();
                    }
                }
            });
            mOpenScreenView.setOnReLoadAdListener(new AdReLoadCallBack() {
                @Override
                public void onReLoadAd() {
                    // With count starting at 0, reload requests one to three retry the load and
                    // the fourth calls finish.
                    count++;
                    if (count <= 3) {
                        // mOpenScreenView is null after onDestory, and then finish is reported
                        // instead of retrying.
                        if (mOpenScreenView != null) {
                            mOpenScreenView.loadOpenScreenAd();
                        } else {
                            if (mAdFinishCallBack != null) {
                                mAdFinishCallBack.finish();
                            }
                        }
                    } else {
                        //广告加载三次未成功，回调跳转APP
                        if (mAdFinishCallBack != null) {
                            mAdFinishCallBack.finish();
                        }
                    }
                }
            });
            if (mOpenScreenView != null) {
                mOpenScreenView.loadOpenScreenAd();
            }
        }
    }

    private void loadView(boolean isReal) {
        if (mOpenScreenView != null) {
            mOpenScreenView.onDestory();
        }
        mOpenScreenView = new OpenScreenAdView(mContext);
        addView((View) mOpenScreenView);
        // The new view was appended last, so when an older child exists index 0 is that older
        // view, and removing it leaves only the new one.
        if (getChildCount() >= 2) {
            removeViewAt(0);
        }
    }

    public void loadOpenScreenAd() {
        loadAd(false);
    }

    /**
     * Clears the reference but leaves the destroyed view attached as a child; the next load's
     * removeViewAt(0) drops it.
     */
    public void onDestory() {
        if (mOpenScreenView != null) {
            mOpenScreenView.onDestory();
            mOpenScreenView = null;
        }
    }

    private AdFinishCallBack mAdFinishCallBack;

    public void setOnTimerFinishListener(AdFinishCallBack listener) {
        this.mAdFinishCallBack = listener;
    }

    public void loadOpenScreenAd(Activity splashActivity) {
        // The activity replaces the view's own context, so the next OpenScreenAdView is built with
        // it.
        this.mContext = splashActivity;
        loadAd(false);

    }
}
