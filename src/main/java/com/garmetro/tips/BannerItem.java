/*
 * Describes one dialog image: a URL or resource id, plus its loaded drawable.
 */
package com.garmetro.tips;

import android.graphics.drawable.Drawable;

/**
 * 弹窗图片数据的接口
 */
public interface BannerItem {
    String bannerUrl();
    int resId();
    void setResource(Drawable resource);
    Drawable getResource();
}
