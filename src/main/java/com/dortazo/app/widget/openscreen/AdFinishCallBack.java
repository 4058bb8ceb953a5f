/*
 * Called by the splash ad views once the ad screen is done.
 */
package com.dortazo.app.widget.openscreen;

/**
 * 开屏广告已经展示完毕
 *
 */
public interface AdFinishCallBack {
    void finish();
}
