/*
 * Carries an album listing: a datetime string plus a list of DataBean albums, each a set of string
 * fields read and written through plain accessors. Every field, counts and prices included, is a
 * String, so any numeric use needs parsing by the caller.
 */
package com.dortazo.app.module.license.bean;

import java.util.List;

public class ExamAlbumBean {

    /**
     * Stored as given; nothing here fixes or checks its format.
     */
    private String datetime;
    /**
     * Null until setData is called, so readers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * One album; nested static, so it can be created without an outer ExamAlbumBean.
     */
    public static class DataBean {

        private String albumCode;
        private String albumCover;
        private String albumIntro;
        private String albumName;
        /**
         * A single string; if it holds several codes, splitting them is left to the caller.
         */
        private String examCodes;
        /**
         * A String rather than a number, so a value such as 20 comes back as "20" and must be
         * parsed before arithmetic.
         */
        private String examCount;
        private String hit;
        private String km;
        /**
         * oprice and price are both Strings with no relation checked between them.
         */
        private String oprice;
        private String price;

        public String getAlbumCode() {
            return albumCode;
        }

        public String getAlbumCover() {
            return albumCover;
        }

        public String getAlbumIntro() {
            return albumIntro;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getExamCodes() {
            return examCodes;
        }

        public String getExamCount() {
            return examCount;
        }

        public String getHit() {
            return hit;
        }

        public String getKm() {
            return km;
        }

        public String getOprice() {
            return oprice;
        }

        public String getPrice() {
            return price;
        }

        public void setAlbumCode(String albumCode) {
            this.albumCode = albumCode;
        }

        public void setAlbumCover(String albumCover) {
            this.albumCover = albumCover;
        }

        public void setAlbumIntro(String albumIntro) {
            this.albumIntro = albumIntro;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setExamCodes(String examCodes) {
            this.examCodes = examCodes;
        }

        public void setExamCount(String examCount) {
            this.examCount = examCount;
        }

        public void setHit(String hit) {
            this.hit = hit;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
