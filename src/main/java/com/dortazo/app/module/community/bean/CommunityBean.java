/*
 * Holds a list of community entries plus a datetime string that sits beside the list. Each
 * DataBean stores counters as ints, text fields and codes as strings, an author UserBean, an image
 * list and a value of type TopDataBean.Data.Mryw. UserBean is also used by CommentBean. Its photo
 * getters never return the raw stored string; they return AppUtils3.resizePhotoUrl's result, at
 * 120 by default or at a size the caller picks.
 */
package com.dortazo.app.module.community.bean;

import com.dortazo.app.utils.AppUtils3;

import java.io.Serializable;
import java.util.List;

public class CommunityBean{

    /**
     * Kept as a plain string with no parsing here.
     */
    private String datetime;
    /**
     * Null until setData runs, and getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These int counters default to 0, so a missing value cannot be told apart from a real 0.
         */
        private int adopt;
        private String bCode;
        private String content;
        private int goldCoin;
        private int good;
        private String id;
        /**
         * Typed by a class nested inside TopDataBean, so this bean depends on that class's shape.
         */
        private TopDataBean.Data.Mryw mryw;
        private String pca;
        private int reCount;
        private String tCode;
        private String tagCode;
        private String tagName;
        private int time;
        private String title;
        private UserBean user;
        private int visitCount;
        private String xCode;
        private int zanCount;
        /**
         * CommunityBean declares no nested ImgsBean, so this name resolves to the top-level
         * ImgsBean in the same package, whose h and w are ints.
         */
        private List<ImgsBean> imgs;

        /**
         * Starts at -1 instead of the int default of 0, so until setMid is called, code can tell
         * that no value was set from a real 0.
         */
        private int mid=-1;

        public int getAdopt() {
            return adopt;
        }

        public String getBCode() {
            return bCode;
        }

        public String getContent() {
            return content;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public int getGood() {
            return good;
        }

        public String getId() {
            return id;
        }

        public TopDataBean.Data.Mryw getMryw() {
            return mryw;
        }

        public String getPca() {
            return pca;
        }

        public int getReCount() {
            return reCount;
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

        public int getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public UserBean getUser() {
            return user;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public String getXCode() {
            return xCode;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setAdopt(int adopt) {
            this.adopt = adopt;
        }

        public void setBCode(String bCode) {
            this.bCode = bCode;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGoldCoin(int goldCoin) {
            this.goldCoin = goldCoin;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMryw(TopDataBean.Data.Mryw mryw) {
            this.mryw = mryw;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public void setReCount(int reCount) {
            this.reCount = reCount;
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

        public void setTime(int time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }

        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        /**
         * Implements Serializable while its enclosing DataBean does not, so a UserBean can be
         * serialized on its own.
         */
        public static class UserBean implements Serializable {

            private int leval;
            private String nick;
            private String photo;
            private String sex;
            private int sqh;

            public int getLeval() {
                return leval;
            }

            public String getNick() {
                return nick;
            }

            public String getPhoto() {
                // Delegates to getPhoto(int) with 120, the same size TopPerBean uses.
                return getPhoto(120);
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

            /**
             * Passes the stored photo and the requested size to AppUtils3.resizePhotoUrl and
             * returns its result. For example, getPhoto(240) asks for 240 instead of the default
             * 120.
             */
            public String getPhoto(int dim) {
                return AppUtils3.resizePhotoUrl(photo, dim);
            }
        }


    }
}
