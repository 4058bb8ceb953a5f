/*
 * The share targets the full-screen share panel can offer, one per constant.
 */
package com.jungle.mediaplayer.base;

/**
 * 全屏分享面板里的分享目标：微信好友、朋友圈、QQ、微信收藏、QQ空间、微博
 */
public enum ShareType {
    WX, PYQ, QQ, SC, ZONE, WB
}
