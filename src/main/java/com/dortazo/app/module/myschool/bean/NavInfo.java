package com.dortazo.app.module.myschool.bean;

/**
 * One entry of a navigation grid, as read from the "data" list of a NavInfoNetResult: its title,
 * the image to show (img from the network, limg from the local image folder) and the page it opens.
 */
public class NavInfo {

    private String title;
    private String img;
    private String limg;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLimg() {
        return limg;
    }

    public String getUrl() {
        return url;
    }
}
