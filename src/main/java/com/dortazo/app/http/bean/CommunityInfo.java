/*
 * Holds one nested data object with String details, a list of TopPostBean, a list of TopPerBean
 * and a list of BTagsBean borrowed from BoardInfo.DataBean, all set and read through plain
 * accessors. The one exception is TopPerBean.getPhoto, which passes the stored photo value through
 * AppUtils3.resizePhotoUrl before returning it, so reads of photo depend on that helper.
 */
package com.dortazo.app.http.bean;

import com.dortazo.app.module.community.bean.BoardInfo.DataBean.BTagsBean;
import com.dortazo.app.utils.AppUtils3;

import java.util.List;

public class CommunityInfo {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    private String bCode;
    private String bName;
    private String bIco;
    private String bIntro;
    /**
     * These counts are Strings, so summing or comparing them needs a parse that can fail on
     * non-numeric text.
     */
    private String postCount;
    private String perCount;
    private List<TopPostBean> topPost;
    /**
     * Typed with the nested BTagsBean from BoardInfo.DataBean, so a change to that class also
     * changes what this list holds.
     */
    private List<BTagsBean> bTags;
    private List<TopPerBean> topPer;

    public String getBCode() {
      return bCode;
    }

    public void setBCode(String bCode) {
      this.bCode = bCode;
    }

    public String getBName() {
      return bName;
    }

    public void setBName(String bName) {
      this.bName = bName;
    }

    public String getBIco() {
      return bIco;
    }

    public void setBIco(String bIco) {
      this.bIco = bIco;
    }


    public String getBIntro() {
      return bIntro;
    }

    public void setBIntro(String bIntro) {
      this.bIntro = bIntro;
    }

    public String getPostCount() {
      return postCount;
    }

    public void setPostCount(String postCount) {
      this.postCount = postCount;
    }

    public String getPerCount() {
      return perCount;
    }

    public void setPerCount(String perCount) {
      this.perCount = perCount;
    }

    public List<TopPostBean> getTopPost() {
      return topPost;
    }

    public void setTopPost(List<TopPostBean> topPost) {
      this.topPost = topPost;
    }

    public List<BTagsBean> getBTags() {
      return bTags;
    }

    public void setBTags(List<BTagsBean> bTags) {
      this.bTags = bTags;
    }

    public List<TopPerBean> getTopPer() {
      return topPer;
    }

    public void setTopPer(List<TopPerBean> topPer) {
      this.topPer = topPer;
    }

    public static class TopPostBean {

      private String title;
      /**
       * time, img, good and pId are primitive ints, so an unset value reads as 0 rather than null.
       */
      private int time;
      private int img;
      private int good;
      private int pId;

      public String getTitle() {
        return title;
      }

      public void setTitle(String title) {
        this.title = title;
      }


      public int getTime() {
        return time;
      }

      public void setTime(int t) {
        this.time = t;
      }

      public int getImg() {
        return img;
      }

      public void setImg(int i) {
        this.img = i;
      }

      public int getGood() {
        return good;
      }

      public void setGood(int g) {
        this.good = g;
      }

      public int getPId() {
        return pId;
      }

      public void setPId(int q) {
        this.pId = q;
      }
    }

    public static class TopPerBean {

      private String n;
      private String p;
      /**
       * Primitive int, unlike the boxed SQH in Exercise, so it cannot be null and defaults to 0.
       */
      private int sqh;
      private String photo;
      private String nick;

      public String getNick() {
        return nick;
      }

      public void setNick(String nick) {
        this.nick = nick;
      }

      public String getN() {
        return n;
      }

      public void setN(String n) {
        this.n = n;
      }

      public String getP() {
        return p;
      }

      public void setP(String p) {
        this.p = p;
      }

      public int getSqh() {
        return sqh;
      }

      public void setSqh(int sqh) {
        this.sqh = sqh;
      }

      /**
       * Does not return the field directly: each call passes the stored photo and the number 120
       * to AppUtils3.resizePhotoUrl. So after setPhoto(x), getPhoto yields that helper's result
       * for x, not x itself, and the raw value can be read only inside this class.
       */
      public String getPhoto() {
        return AppUtils3.resizePhotoUrl(photo, 120);
      }

      public void setPhoto(String photo) {
        this.photo = photo;
      }
    }
  }
}
