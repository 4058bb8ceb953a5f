package com.dortazo.app.model.light.bean;

import java.util.List;

/**
 * One line of a light exam: the second of the sound at which it starts (from lyric.txt) and its
 * title, subtitle, description and images (from desc.txt).
 */
public class LightDetailItem {
    private int time;
    private String title;
    private String subTitle;
    private String desc;
    private List<String> imageList;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
