/*
 * Holds a list of comment entries, each with content, paging, floor, ids, timing, like count, an
 * author and an image list. The author type is borrowed from CommunityBean.DataBean.UserBean, so
 * an author's photo goes through the same resizing getter as on community entries. Images use a
 * nested ImgsBean that is a separate type from the package's top-level ImgsBean.
 */
package com.dortazo.app.module.community.bean;

import java.util.List;

public class CommentBean {

    /**
     * Null until setData runs, and getData returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String content;
        /**
         * currentPage and time are ints that read 0 when never set, while floor, id and zanCount
         * are strings, unlike CommunityBean where zanCount is an int.
         */
        private int currentPage;
        private String floor;
        private String id;
        private String pca;
        /**
         * A nested ReCntBean with its own cnt, floor and nick strings, or null when never set.
         */
        private ReCntBean reCnt;
        private String reId;
        private int time;
        /**
         * Shared with CommunityBean, so a change to UserBean, including its Serializable status or
         * photo sizing, changes comment authors as well.
         */
        private CommunityBean.DataBean.UserBean user;
        private String xCode;
        private String zanCount;
        /**
         * Inside this class the simple name ImgsBean resolves to the nested
         * CommentBean.DataBean.ImgsBean, which shadows the top-level class of the same name in
         * this package.
         */
        private List<ImgsBean> imgs;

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

        public CommunityBean.DataBean.UserBean getUser() {
            return user;
        }

        public String getXCode() {
            return xCode;
        }

        public String getZanCount() {
            return zanCount;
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

        public void setUser(CommunityBean.DataBean.UserBean user) {
            this.user = user;
        }

        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public void setZanCount(String zanCount) {
            this.zanCount = zanCount;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Stores three strings and returns them unchanged.
         */
        public static class ReCntBean {

            private String cnt;
            private String floor;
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

        /**
         * Holds e, h, n, s and w, all as strings; the top-level ImgsBean keeps h and w as ints, so
         * code moving data between the two must convert them.
         */
        public static class ImgsBean {

            private String e;
            private String h;
            private String n;
            private String s;
            private String w;

            public String getE() {
                return e;
            }

            public String getH() {
                return h;
            }

            public String getN() {
                return n;
            }

            public String getS() {
                return s;
            }

            public String getW() {
                return w;
            }

            public void setE(String e) {
                this.e = e;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setN(String n) {
                this.n = n;
            }

            public void setS(String s) {
                this.s = s;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }
}
