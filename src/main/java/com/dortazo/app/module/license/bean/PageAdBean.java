/*
 * Holds one page ad in public, directly assigned fields, which start as empty strings and zeros
 * rather than null.
 */
package com.dortazo.app.module.license.bean;

public class PageAdBean {

    public String km ="";
    public String cx = "";
    /** 渠道 */
    public String channel = "";
    /** 图片宽度 */
    public int width = 0;
    /** 图片高度 */
    public int height = 0;
    /** 图片地址 */
    public String img = "";
    /** 图片链接 */
    public String url = "";
}
