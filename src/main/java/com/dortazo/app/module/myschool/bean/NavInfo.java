package com.dortazo.app.module.myschool.bean;

/**
 * One grid entry of a navigation list (e.g. km23/json/&lt;mode&gt;.json): its title, the page it
 * opens (a web address, or a file under the km23 assets), a remote image and the local image name
 * under km23/img/.
 */
public class NavInfo {
    private String title;
    private String url;
    private String img;
    private String limg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLimg() {
        return limg;
    }

    public void setLimg(String limg) {
        this.limg = limg;
    }
}
