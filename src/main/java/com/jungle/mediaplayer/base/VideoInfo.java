/*
 * A plain holder for one video's playlist index, title, resource id, cover and play URL. It checks
 * none of these values.
 */
package com.jungle.mediaplayer.base;

/**
 * 一个视频：播放列表序号、标题、内置资源 id、封面图、播放地址。
 */
public class VideoInfo {

    private int index;
    private String title;
    private int resId;
    private String cover;
    private String url;

    public VideoInfo() {
    }

    /**
     * Only the URL is set, so index and resId stay 0 and title and cover stay null.
     */
    public VideoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
