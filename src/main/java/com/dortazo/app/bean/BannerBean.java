/*
 * Models a response made of result, resume and datetime strings, two int sizes bh and bw, a list
 * of DataBean items and an ExtDataBean holding a scale. The outer class and its two nested static
 * classes are plain mutable holders with no logic. They are filled through setters, and readers
 * walk getData() for the items and getExtData() for the scale. Lists and nested objects are held
 * by reference and never copied. BannerData repeats the same shape as separate types, so an object
 * of one cannot be passed where the other is expected.
 */
package com.dortazo.app.bean;

import java.util.List;

public class BannerBean {
    private int bh;
    private int bw;
    /**
     * This is null until setData is called, and the shown code never creates an empty list, so
     * code that iterates it must handle null.
     */
    private List<DataBean> data;
    private String datetime;
    /**
     * This is null until set, so calling getExtData().getScale() on a fresh instance throws
     * NullPointerException instead of returning 0.
     */
    private ExtDataBean extData;
    private String result;
    private String resume;

    public int getBh() {
        return this.bh;
    }

    public int getBw() {
        return this.bw;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public String getDatetime() {
        return this.datetime;
    }

    public ExtDataBean getExtData() {
        return this.extData;
    }

    public String getResult() {
        return this.result;
    }

    public String getResume() {
        return this.resume;
    }

    public void setBh(int bh) {
        this.bh = bh;
    }

    public void setBw(int bw) {
        this.bw = bw;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list change what getData
     * returns.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * One item of the data list. Every field is set and read on its own, and there is no check
     * relating btime to etime.
     */
    public static class DataBean {
        private String adType;

        private int btime;

        private String channel;

        private List<String> clickfollowUrl;

        private int etime;

        private String ext1;

        private String ext2;

        private String ext3;

        private String ext4;

        private String ext5;

        /**
         * The field is named isExposured, but its accessors are isExposured() and setExposured.
         * Bean-style tools therefore see a property named exposured, while field-based mappers see
         * isExposured.
         */
        private boolean isExposured;

        private String mtitle;

        private String pic;

        private List<String> showfollowUrl;

        /**
         * Because status is a plain int, it reads 0 when it was never set.
         */
        private int status;

        private int taxi;

        private String title;

        private String url;

        public String getAdType() {
            return this.adType;
        }

        public int getBtime() {
            return this.btime;
        }

        public String getChannel() {
            return this.channel;
        }

        public List<String> getClickfollowUrl() {
            return this.clickfollowUrl;
        }

        public int getEtime() {
            return this.etime;
        }

        public String getExt1() {
            return this.ext1;
        }

        public String getExt2() {
            return this.ext2;
        }

        public String getExt3() {
            return this.ext3;
        }

        public String getExt4() {
            return this.ext4;
        }

        public String getExt5() {
            return this.ext5;
        }

        public String getMtitle() {
            return this.mtitle;
        }

        public String getPic() {
            return this.pic;
        }

        public List<String> getShowfollowUrl() {
            return this.showfollowUrl;
        }

        public int getStatus() {
            return this.status;
        }

        public int getTaxi() {
            return this.taxi;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isExposured() {
            return this.isExposured;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public void setBtime(int btime) {
            this.btime = btime;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * Keeps the passed list itself rather than a copy. setShowfollowUrl handles its list the
         * same way.
         */
        public void setClickfollowUrl(List<String> clickfollowUrl) {
            this.clickfollowUrl = clickfollowUrl;
        }

        public void setEtime(int etime) {
            this.etime = etime;
        }

        public void setExposured(boolean isExposured) {
            this.isExposured = isExposured;
        }

        public void setExt1(String ext1) {
            this.ext1 = ext1;
        }

        public void setExt2(String ext2) {
            this.ext2 = ext2;
        }

        public void setExt3(String ext3) {
            this.ext3 = ext3;
        }

        public void setExt4(String ext4) {
            this.ext4 = ext4;
        }

        public void setExt5(String ext5) {
            this.ext5 = ext5;
        }

        public void setMtitle(String mtitle) {
            this.mtitle = mtitle;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setShowfollowUrl(List<String> showfollowUrl) {
            this.showfollowUrl = showfollowUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaxi(int taxi) {
            this.taxi = taxi;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Wraps a single double. scale is 0.0 when never set, which cannot be told apart from a real
     * 0.0.
     */
    public static class ExtDataBean {
        private double scale;

        public double getScale() {
            return this.scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }
}
