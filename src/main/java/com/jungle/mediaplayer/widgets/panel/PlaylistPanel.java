/*
 * Holds a playlist and the index of the video playing in it, so the player can ask for the one
 * after it. setCurrentVideo tracks switches by equality, and getNextVideo reads the slot after the
 * index.
 */
package com.jungle.mediaplayer.widgets.panel;

import com.jungle.mediaplayer.base.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：列表数据和当前播放的位置
 */
public class PlaylistPanel {

    private List<VideoInfo> videoList = new ArrayList<>();
    private int currentPosition = 0;

    public void init() {
        currentPosition = 0;
    }

    public void setVideoListData(List<VideoInfo> videos) {
        // The list is kept as passed, so clear later empties the caller's list too; a null list is
        // allowed and is handled by the null checks below.
        videoList = videos;
    }

    public List<VideoInfo> getVideoListData() {
        return videoList;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** 换到列表里的某个视频时记下它的位置；不在列表里的视频（如本地缓存文件）不改位置 */
    public void setCurrentVideo(VideoInfo video) {
        if (videoList != null && videoList.contains(video)) {
            // indexOf finds the first equal entry, so with duplicates the earlier one wins.
            currentPosition = videoList.indexOf(video);
        }
    }

    /** 当前视频的下一个，没有时为 null */
    public VideoInfo getNextVideo() {
        // At the last index, or with an empty list, there is no next entry.
        if (videoList == null || currentPosition + 1 >= videoList.size()) {
            return null;
        }
        return videoList.get(currentPosition + 1);
    }

    public void clear() {
        if (videoList != null) {
            videoList.clear();
        }
        currentPosition = 0;
    }
}
