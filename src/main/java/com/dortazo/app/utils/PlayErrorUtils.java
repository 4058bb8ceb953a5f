/*
 * Logs ExoPlayer playback failures together with the URL of the frame's current video, and tells
 * source failures apart from other failure types.
 */
package com.dortazo.app.utils;

import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;
import com.garmetro.mylibrary.log.RLog;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 记录播放出错：出错的视频地址和 ExoPlayer 的错误类型
 */
public class PlayErrorUtils {

    /**
     * Each missing piece is logged rather than thrown: no player or no video info logs an empty
     * URL, and a null exception logs type "unknown" with no stack trace.
     */
    public static void reportPlayError(MediaPlayerFrame player, ExoPlaybackException e) {
        VideoInfo video = player == null ? null : player.getVideoInfo();
        String url = video == null ? "" : video.getUrl();
        String type = e == null ? "unknown" : String.valueOf(e.type);
        RLog.e("video play error, type " + type + ", url " + url);
        if (e != null) {
            RLog.e(e);
        }
    }

    /**
     * 是否是视频源（地址、网络）出错，而不是解码或渲染出错
     */
    public static boolean isSourceError(ExoPlaybackException e) {
        return e != null && e.type == ExoPlaybackException.TYPE_SOURCE;
    }
}
