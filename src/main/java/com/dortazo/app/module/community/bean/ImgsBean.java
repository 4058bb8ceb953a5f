/*
 * Holds five image values, e, n and s as strings and h and w as ints. It is the element type of
 * CommunityBean entries' imgs lists.
 */
package com.dortazo.app.module.community.bean;

import android.support.annotation.Keep;

@Keep
public class ImgsBean {
    private String e;
    private int h;
    private String n;
    private String s;
    private int w;

    public String getE() {
        return e;
    }

    public int getH() {
        return h;
    }

    public String getN() {
        return n;
    }

    public String getS() {
        return s;
    }

    public int getW() {
        return w;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setW(int w) {
        this.w = w;
    }
}
