package com.jungle.mediaplayer.base;

/**
 * 一个视频：播放列表序号、标题、内置资源 id、封面图、播放地址。
 * 单字母的读写方法是本库对外的名字（调用方按这些名字调用）：
 * a()/a(int) 序号，b()/a(String) 标题，c()/b(int) 资源 id，d()/b(String) 封面，e()/c(String) 地址。
 */
public class VideoInfo {

    private int index;
    private String title;
    private int resId;
    private String cover;
    private String url;

    public VideoInfo() {
    }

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

    public int a() {
        return index;
    }

    public void a(int index) {
        this.index = index;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(int resId) {
        this.resId = resId;
    }

    public String d() {
        return cover;
    }

    public void b(String cover) {
        this.cover = cover;
    }

    public void c(String url) {
        this.url = url;
    }
}
