/*
 * A no-op implementation of every PlayerActions and PlayerEventListener callback. A page can
 * subclass it and override only the events it needs.
 */
package com.jungle.mediaplayer.widgets;

import com.jungle.mediaplayer.base.ShareType;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * PlayerActions 的空实现，页面只覆盖关心的回调
 */
public class SimplePlayerActions implements JungleMediaPlayer.PlayerActions {

    /**
     * Every body here is empty, so a callback that isn't overridden is dropped without effect.
     */
    @Override
    public void onReplayMedia(int position) {
    }

    @Override
    public void onToggleFullscreen(boolean isFullscreen, boolean showNavigationBar) {
    }

    @Override
    public void onPreviewPlayClicked() {
    }

    @Override
    public void onShareBtnClicked() {
    }

    @Override
    public void onShareClicked(ShareType shareType) {
    }

    @Override
    public void onTitleBackClicked() {
    }

    /**
     * Both error callbacks receive the ExoPlayer exception, and here they ignore it, so errors go
     * unreported unless a subclass overrides them.
     */
    @Override
    public void onError(int what, boolean cleanScreen, String extra, ExoPlaybackException exception) {
    }

    @Override
    public void onFinishLoading() {
    }

    @Override
    public void onLoadFailed(ExoPlaybackException exception) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onStartSeek() {
    }

    @Override
    public void onStopped() {
    }
}
