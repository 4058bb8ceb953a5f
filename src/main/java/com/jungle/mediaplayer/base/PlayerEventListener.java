/*
 * Receives a player's state changes, from loading and start through pause, resume, seek and
 * completion to stop. It also receives load failures and errors, which carry the ExoPlayer
 * exception.
 */
package com.jungle.mediaplayer.base;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放器事件监听
 */
public interface PlayerEventListener {

    void onError(int what, boolean cleanScreen, String extra, ExoPlaybackException exception);

    void onFinishLoading();

    void onLoadFailed(ExoPlaybackException exception);

    void onLoading();

    void onPaused();

    void onPlayComplete();

    void onResumed();

    void onSeekComplete();

    void onStartPlay();

    void onStartSeek();

    void onStopped();
}
