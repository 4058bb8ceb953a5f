/*
 * Serializable holder for one video's fields, small enough to pass whole through Intent extras.
 * getUrl and getIntro never return an empty value: when the stored field is null or empty, each
 * builds a fixed web address from code. @Keep stops code shrinking from removing or renaming the
 * class and its fields.
 */
package com.dortazo.app.module.two.bean;

import android.support.annotation.Keep;

import com.garmetro.mylibrary.utils.StringUtils;

import java.io.Serializable;

/**
 * 视频
 */
@Keep
public class VideoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     * Without it, the computed ID changes and deserialization fails.
     */
    private static final long serialVersionUID = -2022016879592244842L;

    private String code;//视频编号
    private String title;//视频标题
    private String content;//视频描述
    private String url;//视频链接
    private String img;//封面图
    private String bcode;//剪辑所属视频编号
    private String commentId;//评论ID
    private String time;//视频时长
    private String pca;//省市地区
    private String intro;//视频简介

    public String getCode() {
        return code;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    /**
     * With no stored intro, returns a page address ending in code + ".html". A null code becomes
     * the text "null" through string concatenation.
     */
    public String getIntro() {
        if (StringUtils.isEmpty(intro)) {
            return "https://hd.videoapp.example/app_static/introduce/xcsp/intro/"+getCode()+".html";
        }
        return intro;
    }

    public String getPca() {
        return pca;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * With no stored url, builds a playback address with code as the dcode query parameter.
     */
    public String getUrl() {
        if (StringUtils.isEmpty(url)) {
            return "https://ac.videoapp.example/vod_v1.php?dcode=" + getCode();
        }
        return url;
    }

    public String getbCode() {
        return bcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setbCode(String bCode) {
        this.bcode = bCode;
    }
}
