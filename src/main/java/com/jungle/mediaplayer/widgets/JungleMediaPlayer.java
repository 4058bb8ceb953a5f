/*
 * Groups the callbacks that a player sends to the page hosting it.
 */
package com.jungle.mediaplayer.widgets;

import com.jungle.mediaplayer.base.PlayerEventListener;
import com.jungle.mediaplayer.base.ShareType;

/**
 * 播放器对宿主页面的回调
 */
public interface JungleMediaPlayer {

    /**
     * This extends PlayerEventListener, so one object hears both playback state and the user's
     * taps on reload, fullscreen, cover, share and back.
     */
    interface PlayerActions extends PlayerEventListener {

        /** 点击"重新加载"，参数为进度条上的位置 */
        void onReplayMedia(int position);

        void onToggleFullscreen(boolean isFullscreen, boolean showNavigationBar);

        /** 点击封面上的播放按钮 */
        void onPreviewPlayClicked();

        /** 竖屏时点击标题栏的分享按钮 */
        void onShareBtnClicked();

        /** 全屏分享面板里选了一个分享目标 */
        void onShareClicked(ShareType shareType);

        void onTitleBackClicked();
    }
}
