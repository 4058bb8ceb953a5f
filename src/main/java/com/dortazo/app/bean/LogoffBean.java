/*
 * Holds two strings, content and sqh, set and read through plain accessors; both stay null until
 * set.
 */
package com.dortazo.app.bean;

public class LogoffBean {
    private String content;

    private String sqh;

    public String getContent() {
        return content;
    }

    public String getSqh() {
        return sqh;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSqh(String sqh) {
        this.sqh = sqh;
    }


}
