/*
 * Adapts a bare image URL to BannerItem. The URL is fixed at construction and resId always returns
 * 0. The Drawable slot starts null until setResource hands one in.
 */
package com.dortazo.app.bean;

import android.graphics.drawable.Drawable;

import com.garmetro.tips.BannerItem;

/**
 * 弹窗轮播中的一张图片，按地址加载。
 */
public class ImageBeans implements BannerItem {

    private final String url;
    private Drawable resource;

    public ImageBeans(String url) {
        this.url = url;
    }

    @Override
    public String bannerUrl() {
        return url;
    }

    @Override
    public int resId() {
        return 0;
    }

    @Override
    public void setResource(Drawable resource) {
        this.resource = resource;
    }

    @Override
    public Drawable getResource() {
        return resource;
    }
}
