/*
 * Invoked by splash views when an ad fails to show.
 */
package com.dortazo.app.widget.openscreen;

/**
 *
 * 加载失败重新加载广告
 *
 */
public interface AdReLoadCallBack {
    void onReLoadAd();
}
