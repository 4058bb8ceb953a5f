/*
 * Read-only image address and caption, filled only by reflection.
 */
package com.dortazo.app.bean;

/**
 * 网页 JS 幻灯片里的一张图：图片地址和说明
 */
public class SlideBean {
    private String img;
    private String intro;

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }
}
