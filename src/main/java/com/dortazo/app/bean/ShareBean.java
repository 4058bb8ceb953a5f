/*
 * Read-only title, text and URL; with no setters or constructor, only reflection fills the fields.
 */
package com.dortazo.app.bean;

/**
 * 默认分享文案（raw/file_share 里的一条）
 */
public class ShareBean {
    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
