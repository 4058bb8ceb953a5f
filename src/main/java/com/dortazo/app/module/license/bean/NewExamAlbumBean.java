/*
 * Models a response listing exam albums: a status block (result, ecode, resume, datetime) plus a
 * list of DataBean entries, each describing one album's code, cover, texts, counts and prices.
 * Both classes implement Serializable, so the whole object graph can go through Java serialization
 * or wherever a Serializable is required.
 */
package com.dortazo.app.module.license.bean;

import java.io.Serializable;
import java.util.List;

public class NewExamAlbumBean implements Serializable {

    private String result;
    /**
     * The only int in the status block; it reads 0 when absent, so a 0 here cannot be told apart
     * from a missing value.
     */
    private int ecode;
    private String resume;
    private String datetime;
    /**
     * Null until set; Java serialization of this bean succeeds only if every element in the list
     * is serializable, which DataBean provides.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public int getEcode() {
        return ecode;
    }

    public String getResume() {
        return resume;
    }

    public String getDatetime() {
        return datetime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must implement Serializable because the outer bean holds instances of it through data.
     * Without it, writing a bean whose list has entries would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String albumCode;
        private String albumCover;
        private String albumCoverColor;
        private String albumInfo;
        private String albumIntro;
        private String albumName;
        private String albumStar;
        private String albumTag;
        private String albumTitle;
        /**
         * A single String rather than a list, and examCount beside it is also a String; neither is
         * checked against the other, so callers needing separate codes or a number must parse
         * them.
         */
        private String examCodes;
        private String examCount;
        private String hit;
        /**
         * The only int among the album fields; it reads 0 when unset.
         */
        private int isRecommend;
        private String km;
        /**
         * oprice and price are Strings, so comparing or formatting them as amounts needs parsing,
         * and callers must handle a null or malformed value.
         */
        private String oprice;
        private String price;

        public String getAlbumCode() {
            return albumCode;
        }

        public String getAlbumCover() {
            return albumCover;
        }

        public String getAlbumCoverColor() {
            return albumCoverColor;
        }

        public String getAlbumInfo() {
            return albumInfo;
        }

        public String getAlbumIntro() {
            return albumIntro;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getAlbumStar() {
            return albumStar;
        }

        public String getAlbumTag() {
            return albumTag;
        }

        public String getAlbumTitle() {
            return albumTitle;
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

        public int getIsRecommend() {
            return isRecommend;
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

        public void setAlbumCoverColor(String albumCoverColor) {
            this.albumCoverColor = albumCoverColor;
        }

        public void setAlbumInfo(String albumInfo) {
            this.albumInfo = albumInfo;
        }

        public void setAlbumIntro(String albumIntro) {
            this.albumIntro = albumIntro;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setAlbumStar(String albumStar) {
            this.albumStar = albumStar;
        }

        public void setAlbumTag(String albumTag) {
            this.albumTag = albumTag;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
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

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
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
