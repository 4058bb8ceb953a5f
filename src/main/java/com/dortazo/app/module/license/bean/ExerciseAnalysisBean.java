/*
 * Holds one reply entry with a posting user, an optional nested ReCntBean, text, images and
 * counters. Each field has a plain getter and setter, except the user's photo, which is changed
 * when read. Both nested objects are null until set.
 */
package com.dortazo.app.module.license.bean;

import com.dortazo.app.utils.AppUtils3;

import java.util.List;

/**
 * 先后N层内容
 */

public class ExerciseAnalysisBean {

    private String floor;
    private UserBean user;
    private String id;
    private String reId;
    /**
     * A primitive int, so it reads 0 when never set rather than null; currentPage behaves the same
     * way.
     */
    private int time;
    private String xCode;
    private ReCntBean reCnt;
    private String adopt;
    private String pca;
    private String content;
    /**
     * Kept as a String, whereas ExerciseAnalysisMainBean keeps zanCount as an int, so numeric use
     * here needs parsing and must cope with a null or non-numeric value.
     */
    private String zanCount;
    /**
     * The setter stores the given list reference, and the getter returns that same reference, so
     * changes made through it are seen by every holder.
     */
    private List<String> imgs;
    private int currentPage;

    public String getAdopt() {
        return adopt;
    }

    public String getContent() {
        return content;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getFloor() {
        return floor;
    }

    public String getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getPca() {
        return pca;
    }

    public ReCntBean getReCnt() {
        return reCnt;
    }

    public String getReId() {
        return reId;
    }

    public int getTime() {
        return time;
    }

    public UserBean getUser() {
        return user;
    }

    public String getXCode() {
        return xCode;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setAdopt(String adopt) {
        this.adopt = adopt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setReCnt(ReCntBean reCnt) {
        this.reCnt = reCnt;
    }

    public void setReId(String reId) {
        this.reId = reId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setXCode(String xCode) {
        this.xCode = xCode;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * A separate type from ExerciseAnalysisMainBean.UserBean despite identical fields, so the two
     * cannot be assigned to each other, and only this one alters the photo on read.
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

        /**
         * Returns not the stored field but the result of passing it, with 120, to
         * AppUtils3.resizePhotoUrl. Copying a user by getPhoto then setPhoto therefore sends the
         * value through that helper a second time.
         */
        public String getPhoto() {
            return AppUtils3.resizePhotoUrl(photo,120);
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

    /**
     * Holds its own floor and nick, separate from the outer bean's floor and from UserBean's nick;
     * all three fields are Strings and null until set.
     */
    public static class ReCntBean {

        private String floor;
        private String cnt;
        private String nick;

        public String getCnt() {
            return cnt;
        }

        public String getFloor() {
            return floor;
        }

        public String getNick() {
            return nick;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
