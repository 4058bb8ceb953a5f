/*
 * Holds the ad server's JSON reply once Gson has mapped it by field name, so each public field
 * must keep the exact key spelling used in the response. The outer object carries a status code, a
 * count and a message next to the list of ads, and AdsBean holds one ad's image link, click link,
 * type and size. PanShiAdView checks code for 100 and reads only the first entry of ads.
 */
package com.dortazo.app.module.panshiad;

import java.util.List;

public class PanShiAdResponseBean {

    /**
     * Status of the reply. The view goes on only when this equals 100, and Gson leaves it at 0 if
     * the key is absent.
     */
    public int code;
    public int count;
    public String message;
    /**
     * Null when the reply has no ads key, so callers check for null and for empty before taking
     * element 0.
     */
    public List<AdsBean> ads;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public static class AdsBean {

        public String clickurl;
        /**
         * Kind of ad. The view shows an ad only when this is 2 and ignores any other value.
         */
        public int adtype;
        public int width;
        public String impurl;
        public int height;
        public String page;

        public String getClickurl() {
            return clickurl;
        }

        public void setClickurl(String clickurl) {
            this.clickurl = clickurl;
        }

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getImpurl() {
            return impurl;
        }

        public void setImpurl(String impurl) {
            this.impurl = impurl;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
