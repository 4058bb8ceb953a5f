/*
 * Models a post's details as a tree of plain objects: the outer object holds a data payload and a
 * datetime string, DataBean holds the post's own fields plus nested lists and an adoption record,
 * and three nested types describe entries inside it. Every member is a field with a getter and
 * setter and no checks. The only getters that compute anything are the photo getters of ZanPerBean
 * and UserBean, which pass the stored value through AppUtils3 on each read.
 */
package com.dortazo.app.module.community.bean;

import com.dortazo.app.utils.AppUtils3;

import java.util.List;

public class PostInfoBean {

    /**
     * Null until setData is called; getData returns this same reference, so callers who change the
     * returned object change this bean.
     */
    private DataBean data;
    /**
     * Kept as the raw string given to the setter; nothing here parses or checks its format.
     */
    private String datetime;

    public DataBean getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Holds one post's fields; the setters for user, the codes, the texts, the counts and both
     * lists can be called in any order, and any field never set stays null or 0.
     */
    public static class DataBean {

        /**
         * Typed as CommunityBean.DataBean.UserBean, not as the UserBean nested below, so the user
         * returned here behaves as that other class defines.
         */
        private CommunityBean.DataBean.UserBean user;
        private String tCode;
        private String xCode;
        private String pca;
        private String title;
        private String content;
        private String bCode;
        private String tagCode;
        private String tagName;
        private String isPublic;
        private String content_url;
        private String content_url_review;
        private String content_murl;
        /**
         * The int fields default to 0 when never set, so a 0 read back cannot be told apart from a
         * value that was never supplied.
         */
        private int zanCount;
        private int creTime;
        private int reTime;
        /**
         * Null unless setAdoptCnt is called; callers must check before reading its members.
         */
        private AdoptCntBean adoptCnt;
        private String id;
        private int reCount;
        private int pageCount;
        private int good;
        private String content_review_tips;
        /**
         * Spelled with a capital E, and setErrMsg uses the same spelling for its parameter, so it
         * must assign through this to reach the field.
         */
        private String ErrMsg;
        /**
         * Both lists are stored by reference and may be null if never set; an empty list and a
         * missing list are different states here.
         */
        private List<ImgsBean> imgs;
        private List<ZanPerBean> zanPer;
        private String content_review;
        private String adopt;
        private String goldCoin;

        public CommunityBean.DataBean.UserBean getUser() {
            return user;
        }

        public String getTCode() {
            return tCode;
        }

        public String getXCode() {
            return xCode;
        }

        public String getPca() {
            return pca;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBCode() {
            return bCode;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getContent_url() {
            return content_url;
        }

        public String getContent_url_review() {
            return content_url_review;
        }

        public String getContent_murl() {
            return content_murl;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getCreTime() {
            return creTime;
        }

        public int getReTime() {
            return reTime;
        }

        public AdoptCntBean getAdoptCnt() {
            return adoptCnt;
        }

        public String getId() {
            return id;
        }

        public int getReCount() {
            return reCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getGood() {
            return good;
        }

        public String getContent_review_tips() {
            return content_review_tips;
        }

        public String getErrMsg() {
            return ErrMsg;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean.
         */
        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<ZanPerBean> getZanPer() {
            return zanPer;
        }

        public String getContent_review() {
            return content_review;
        }

        public String getAdopt() {
            return adopt;
        }

        public String getGoldCoin() {
            return goldCoin;
        }

        /**
         * No setter in this class rejects null or empty values; whatever is passed is stored as
         * is.
         */
        public void setGoldCoin(String goldCoin) {
            this.goldCoin = goldCoin;
        }

        public void setAdopt(String adopt) {
            this.adopt = adopt;
        }

        public void setContent_review(String content_review) {
            this.content_review = content_review;
        }

        public void setUser(CommunityBean.DataBean.UserBean user) {
            this.user = user;
        }

        public void setTCode(String tCode) {
            this.tCode = tCode;
        }

        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setBCode(String bCode) {
            this.bCode = bCode;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setContent_url_review(String content_url_review) {
            this.content_url_review = content_url_review;
        }

        public void setContent_murl(String content_murl) {
            this.content_murl = content_murl;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public void setCreTime(int creTime) {
            this.creTime = creTime;
        }

        public void setReTime(int reTime) {
            this.reTime = reTime;
        }

        public void setAdoptCnt(AdoptCntBean adoptCnt) {
            this.adoptCnt = adoptCnt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReCount(int reCount) {
            this.reCount = reCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setContent_review_tips(String content_review_tips) {
            this.content_review_tips = content_review_tips;
        }

        public void setErrMsg(String ErrMsg) {
            this.ErrMsg = ErrMsg;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public void setZanPer(List<ZanPerBean> zanPer) {
            this.zanPer = zanPer;
        }


        /**
         * Entry type for the zanPer list, each with a nick, a photo string and an int sqh.
         */
        public static class ZanPerBean {

            private String nick;
            private String photo;
            private int sqh;

            public String getNick() {
                return nick;
            }

            /**
             * Does not return the stored value: it calls AppUtils3.resizePhotoUrl with the stored
             * photo and 120 on every read and returns that result, so no getter exposes the raw
             * photo string.
             */
            public String getPhoto() {
                return AppUtils3.resizePhotoUrl(photo, 120);
            }

            public int getSqh() {
                return sqh;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            /**
             * Stores the string unchanged; because processing happens only in getPhoto, copying a
             * photo with getPhoto then setPhoto stores the processed value and a later read
             * processes it again.
             */
            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }
        }

        /**
         * Same nick, photo and sqh shape as ZanPerBean, plus sex and leval, and it shares the same
         * photo getter behaviour.
         */
        public static class UserBean {

            private String nick;
            private String photo;
            private int sqh;
            private String sex;
            private int leval;

            public String getNick() {
                return nick;
            }

            /**
             * Int, so it reads 0 when never set.
             */
            public int getLeval() {
                return leval;
            }

            /**
             * Same as ZanPerBean.getPhoto: each read calls AppUtils3.resizePhotoUrl with the
             * stored photo and 120 and returns that result.
             */
            public String getPhoto() {
                return AppUtils3.resizePhotoUrl(photo, 120);
            }

            public int getSqh() {
                return sqh;
            }

            public String getSex() {
                return sex;
            }


            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setLeval(int leval) {
                this.leval = leval;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }

        /**
         * Nested record for DataBean.adoptCnt with its own user, content, zanCount, time and
         * floor; floor is a String while time is an int defaulting to 0.
         */
        public static class AdoptCntBean {

            /**
             * Also typed as CommunityBean.DataBean.UserBean rather than the nested UserBean above.
             */
            private CommunityBean.DataBean.UserBean user;
            private String xCode;
            private String pca;
            private int zanCount;
            private String id;
            private String content;
            private int time;
            private String floor;

            public CommunityBean.DataBean.UserBean getUser() {
                return user;
            }

            public String getXCode() {
                return xCode;
            }

            public String getPca() {
                return pca;
            }

            public int getZanCount() {
                return zanCount;
            }

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getTime() {
                return time;
            }

            public String getFloor() {
                return floor;
            }

            public void setUser(CommunityBean.DataBean.UserBean user) {
                this.user = user;
            }

            public void setXCode(String xCode) {
                this.xCode = xCode;
            }

            public void setPca(String pca) {
                this.pca = pca;
            }

            public void setZanCount(int zanCount) {
                this.zanCount = zanCount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }
        }
    }
}
