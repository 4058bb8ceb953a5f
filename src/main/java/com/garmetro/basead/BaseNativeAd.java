/*
 * Mutable holder for a feed ad's content, filled through setters and read back through getters
 * with no checks or defaults, so each getter returns null until its setter has been called.
 */
package com.garmetro.basead;

import java.util.List;

/**
 * 信息流广告的内容：图标、标题、描述和图片
 */
public class BaseNativeAd {
    private String photoUrl;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * The list given to setImageUrlList is stored as is, and the getter hands back that same
     * object, so later changes made by either side are seen by both.
     */
    private List<String> imageUrlList;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
