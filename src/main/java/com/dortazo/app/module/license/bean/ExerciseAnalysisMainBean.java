/*
 * Models the main post heading a set of replies, with its author, counters, times, content links
 * and tag data, all as private fields with getters and setters. The JSON key "public" is a
 * reserved word in Java, so a Gson annotation maps it onto another field name. Several fields stay
 * loosely typed as Object, List<?> or an empty nested class, so they carry only the structure the
 * parser supplies. Unlike the reply bean, the counters here are ints.
 */
package com.dortazo.app.module.license.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 先后N层帖子内容
 */

public class ExerciseAnalysisMainBean {

    private String adopt;
    private String xCode;
    private String goldCoin;
    /**
     * An int here while the reply bean keeps zanCount as a String; an unset value reads 0.
     */
    private int zanCount;
    /**
     * reTime and creTime are ints like the reply bean's time field, and each reads 0 when unset.
     */
    private int reTime;
    private String content;
    private String title;
    private String tCode;
    private int reCount;
    private int good;
    private UserBean user;
    private int creTime;
    private String bCode;
    private String pca;
    private String id;
    /**
     * Gson matches fields by name unless annotated, so content_review, content_murl and
     * content_url must keep these underscore spellings to pick up keys written the same way.
     */
    private String content_review;
    /**
     * Gson fills publicX from the key "public"; removing or changing the annotation would leave
     * the field unfilled. Because it is declared as Object, Gson stores whatever default type fits
     * the value, such as a String, a Double or a map, so callers must check its type before use.
     */
    @SerializedName("public")
    private Object publicX;
    private String content_murl;
    private String content_url;
    private String tagCode;
    private int pageCount;
    private String tagName;
    /**
     * AdoptCntBean declares no fields, so an object under this key becomes an empty instance and
     * its contents are dropped.
     */
    private AdoptCntBean adoptCnt;
    /**
     * With a wildcard element type, Gson gives back its default types for each element, so callers
     * must inspect or cast them; zanPer is handled the same way.
     */
    private List<?> imgs;
    private List<?> zanPer;

    public String getAdopt() {
        return adopt;
    }

    public AdoptCntBean getAdoptCnt() {
        return adoptCnt;
    }

    public String getBCode() {
        return bCode;
    }

    public String getContent() {
        return content;
    }

    public String getContent_murl() {
        return content_murl;
    }

    public String getContent_review() {
        return content_review;
    }

    public String getContent_url() {
        return content_url;
    }

    public int getCreTime() {
        return creTime;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public int getGood() {
        return good;
    }

    public String getId() {
        return id;
    }

    public List<?> getImgs() {
        return imgs;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getPca() {
        return pca;
    }

    public Object getPublicX() {
        return publicX;
    }

    public int getReCount() {
        return reCount;
    }

    public int getReTime() {
        return reTime;
    }

    public String getTCode() {
        return tCode;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public UserBean getUser() {
        return user;
    }

    public String getXCode() {
        return xCode;
    }

    public int getZanCount() {
        return zanCount;
    }

    public List<?> getZanPer() {
        return zanPer;
    }

    public void setAdopt(String adopt) {
        this.adopt = adopt;
    }

    public void setAdoptCnt(AdoptCntBean adoptCnt) {
        this.adoptCnt = adoptCnt;
    }

    public void setBCode(String bCode) {
        this.bCode = bCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_murl(String content_murl) {
        this.content_murl = content_murl;
    }

    public void setContent_review(String content_review) {
        this.content_review = content_review;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setCreTime(int creTime) {
        this.creTime = creTime;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(List<?> imgs) {
        this.imgs = imgs;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setPublicX(Object publicX) {
        this.publicX = publicX;
    }

    public void setReCount(int reCount) {
        this.reCount = reCount;
    }

    public void setReTime(int reTime) {
        this.reTime = reTime;
    }

    public void setTCode(String tCode) {
        this.tCode = tCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setXCode(String xCode) {
        this.xCode = xCode;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public void setZanPer(List<?> zanPer) {
        this.zanPer = zanPer;
    }

    public static class AdoptCntBean {
    }

    /**
     * Same fields as the reply bean's UserBean but a different type, and its getPhoto returns the
     * stored string unchanged.
     */
    public static class UserBean {

        private int leval;
        private String photo;
        private String sex;
        private String nick;
        private int sqh;

        public int getLeval() {
            return leval;
        }

        public String getNick() {
            return nick;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSex() {
            return sex;
        }

        public int getSqh() {
            return sqh;
        }

        public void setLeval(int leval) {
            this.leval = leval;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSqh(int sqh) {
            this.sqh = sqh;
        }
    }
}
