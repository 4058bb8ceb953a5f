/*
 * Holds a list of boards, each with a code, an icon, an intro, a name and two counts, plus three
 * nested lists: tags, top entries of TopPerBean and top entries of TopPostBean. The beans only
 * store values, with one exception: TopPerBean.getPhoto passes the stored photo through
 * AppUtils3.resizePhotoUrl at size 120 before returning it. DataBean implements Serializable;
 * BoardInfo itself does not.
 */
package com.dortazo.app.module.community.bean;

import com.dortazo.app.utils.AppUtils3;

import java.io.Serializable;
import java.util.List;

public class BoardInfo {

    /**
     * Null until setData is called. getData returns this same list object, not a copy, so a
     * caller's changes show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One board entry. Because it implements Serializable, a DataBean can go through Java
     * serialization on its own without its BoardInfo wrapper.
     */
    public static class DataBean implements Serializable {

        private String bCode;
        private String bIco;
        private String bIntro;
        private String bName;
        /**
         * perCount and postCount are stored as strings, so a caller doing arithmetic or sorting on
         * them must parse them first and handle null or non-numeric text.
         */
        private String perCount;
        private String postCount;
        /**
         * The getters for these three lists hand back the stored references, which are null until
         * their setters run.
         */
        private List<BTagsBean> bTags;
        private List<TopPerBean> topPer;
        private List<TopPostBean> topPost;

        public String getBCode() {
            return bCode;
        }

        public String getBIco() {
            return bIco;
        }

        public String getBIntro() {
            return bIntro;
        }

        public String getBName() {
            return bName;
        }

        public List<BTagsBean> getBTags() {
            return bTags;
        }

        public String getPerCount() {
            return perCount;
        }

        public String getPostCount() {
            return postCount;
        }

        public List<TopPerBean> getTopPer() {
            return topPer;
        }

        public List<TopPostBean> getTopPost() {
            return topPost;
        }

        public void setBCode(String bCode) {
            this.bCode = bCode;
        }

        public void setBIco(String bIco) {
            this.bIco = bIco;
        }

        public void setBIntro(String bIntro) {
            this.bIntro = bIntro;
        }

        public void setBName(String bName) {
            this.bName = bName;
        }

        public void setBTags(List<BTagsBean> bTags) {
            this.bTags = bTags;
        }

        public void setPerCount(String perCount) {
            this.perCount = perCount;
        }

        public void setPostCount(String postCount) {
            this.postCount = postCount;
        }

        public void setTopPer(List<TopPerBean> topPer) {
            this.topPer = topPer;
        }

        public void setTopPost(List<TopPostBean> topPost) {
            this.topPost = topPost;
        }

        /**
         * Holds two strings, c and n, that are stored and returned unchanged.
         */
        public static class BTagsBean {

            private String c;
            private String n;

            public String getC() {
                return c;
            }

            public String getN() {
                return n;
            }

            public void setC(String c) {
                this.c = c;
            }

            public void setN(String n) {
                this.n = n;
            }
        }

        /**
         * A top entry in the board. Every getter returns its field unchanged except getPhoto.
         */
        public static class TopPerBean {

            private String n;
            private String nick;
            private String p;
            private String photo;
            private int sqh;

            public String getN() {
                return n;
            }

            public String getNick() {
                return nick;
            }

            public String getP() {
                return p;
            }

            public String getPhoto() {
                // The stored photo string is never returned as it is. A caller always gets
                // AppUtils3.resizePhotoUrl's result for size 120, and setPhoto followed by
                // getPhoto does not round-trip.
                return AppUtils3.resizePhotoUrl(photo,120);
            }

            public int getSqh() {
                return sqh;
            }

            public void setN(String n) {
                this.n = n;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setP(String p) {
                this.p = p;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }
        }

        /**
         * good, img, pId and time are plain ints that default to 0 when never set, so an absent
         * value reads the same as a real 0.
         */
        public static class TopPostBean {

            private int good;
            private int img;
            private int pId;
            private int time;
            private String title;

            public int getGood() {
                return good;
            }

            public int getImg() {
                return img;
            }

            public int getPId() {
                return pId;
            }

            public int getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public void setGood(int good) {
                this.good = good;
            }

            public void setImg(int img) {
                this.img = img;
            }

            public void setPId(int pId) {
                this.pId = pId;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
