/*
 * Plain data holder for a message-centre row: each of its ten fields has one getter and one setter
 * that read and write the field directly, with no checks or conversion. Any value, null strings
 * included, is stored exactly as given, and no member depends on another or needs a call order.
 */
package com.dortazo.app.message.center.bean;

/**
 * One message of the message centre, as kept in app_message.
 */
public class AppMessageBean {
    private int sqh;
    private String code;
    private String title;
    private String content;
    private String image;
    private String url;
    private String type;
    /**
     * sqh and status are primitive ints, so on a new object they read as 0, while the eight String
     * fields read as null until set.
     */
    private int status;
    private String cdt;
    private String edt;

    public int getSqh() {
        return sqh;
    }

    public void setSqh(int sqh) {
        this.sqh = sqh;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public String getEdt() {
        return edt;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }
}
