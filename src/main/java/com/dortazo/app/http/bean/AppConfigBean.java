/*
 * Holds a nested settings tree: the outer object carries a single DataBean. That DataBean carries
 * mostly String settings plus an int, an Integer list and several nested beans, including
 * AdconfigBean with its banner, inspire and openscreen parts. Every value is stored and returned
 * as given, with no parsing, defaults or checks, so a field never set reads as null, or as 0 for
 * the int fields. Callers reach a nested setting by walking getters, as in
 * getData().getAdconfig().getBanner().getTime(), and any step before the last can return null.
 */
package com.dortazo.app.http.bean;

import java.util.List;

public class AppConfigBean {

  /**
   * Null until setData is called, so every walk into the tree must check it first.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Keeps nearly every setting as a String. Nothing here turns them into numbers or booleans, so
   * each caller interprets the text itself.
   */
  public static class DataBean {

    /**
     * This DBV field holds a DBVBean, which has its own String field also named DBV. Here getDBV()
     * returns the bean; calling getDBV() on that bean returns the String.
     */
    private DBVBean DBV;
    private String userLogoff;
    private String userEditionDt;
    private String appTester;
    private String appDebug;
    private String appDeveloper;
    private String appDebugSend;
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int verchkTipCycle;
    private String examImg;
    private String openScreenTime;
    private String viewAd;
    private String openScreen_canClick;
    private String jiaxiaoMyCoachOpen;
    private String openScreenAd;
    private String examBannerFloat;
    private String examBannerAD;
    private String sqInfoStreamAD;
    private String sidebarBannerAD;
    private OpenScreenImgBean openScreenImg;
    private String examChatRoom;
    private String userSql;
    private String examSql;
    /**
     * Stored and returned by reference, not copied, so edits to the list a caller got from
     * getExamBannerTimes show up here.
     */
    private List<Integer> examBannerTimes;
    private SidebarBannerADSelfBean sidebarBannerADSelf;
    /**
     * Public, unlike the other DataBean fields, so it can be read or replaced directly as well as
     * through getTkl and setTkl.
     */
    public List<TklBean> tkl;
    private AdconfigBean adconfig;

    public AdconfigBean getAdconfig() {
      return adconfig;
    }

    public void setAdconfig(AdconfigBean adconfig) {
      this.adconfig = adconfig;
    }

    /**
     * Groups three ad settings. BannerBean adds scale and an int time to the defaultAD and source
     * pair that InspireBean and OpenscreenBean share.
     */
    public static class AdconfigBean {

      private BannerBean banner;
      private InspireBean inspire;
      private OpenscreenBean openscreen;

      public BannerBean getBanner() {
        return banner;
      }

      public void setBanner(BannerBean banner) {
        this.banner = banner;
      }

      public InspireBean getInspire() {
        return inspire;
      }

      public void setInspire(InspireBean inspire) {
        this.inspire = inspire;
      }

      public OpenscreenBean getOpenscreen() {
        return openscreen;
      }

      public void setOpenscreen(OpenscreenBean openscreen) {
        this.openscreen = openscreen;
      }


      public static class BannerBean {

        private String source;
        private String defaultAD;
        private String scale;
        /**
         * Primitive int that reads 0 when unset, while scale beside it is kept as a String.
         */
        private int time;

        public String getSource() {
          return source;
        }

        public void setSource(String source) {
          this.source = source;
        }

        public String getDefaultAD() {
          return defaultAD;
        }

        public void setDefaultAD(String defaultAD) {
          this.defaultAD = defaultAD;
        }

        public String getScale() {
          return scale;
        }

        public void setScale(String scale) {
          this.scale = scale;
        }

        public int getTime() {
          return time;
        }

        public void setTime(int time) {
          this.time = time;
        }
      }

      /**
       * Has the same two fields as OpenscreenBean, but the types are distinct, so one cannot be
       * passed where the other is expected.
       */
      public static class InspireBean {

        private String defaultAD;
        private String source;

        public String getDefaultAD() {
          return defaultAD;
        }

        public void setDefaultAD(String defaultAD) {
          this.defaultAD = defaultAD;
        }

        public String getSource() {
          return source;
        }

        public void setSource(String source) {
          this.source = source;
        }
      }



      /**
       * Holds only defaultAD and source, and nothing here chooses between them when both are set.
       */
      public static class OpenscreenBean {

        private String defaultAD;
        private String source;

        public String getDefaultAD() {
          return defaultAD;
        }

        public void setDefaultAD(String defaultAD) {
          this.defaultAD = defaultAD;
        }

        public String getSource() {
          return source;
        }

        public void setSource(String source) {
          this.source = source;
        }
      }


    }

    /**
     * Inner holder reached through DataBean.getDBV(); its three Strings are stored and returned
     * without any parsing.
     */
    public static class DBVBean {

      private String info;
      private String tiku;
      private String DBV;

      public String getInfo() {
        return info;
      }

      public void setInfo(String info) {
        this.info = info;
      }

      public String getTiku() {
        return tiku;
      }

      public void setTiku(String tiku) {
        this.tiku = tiku;
      }

      public String getDBV() {
        return DBV;
      }

      public void setDBV(String DBV) {
        this.DBV = DBV;
      }
    }

    /**
     * Has the same url and pic pair as SidebarBannerADSelfBean but is a separate type, so code
     * that handles both needs two paths or a conversion.
     */
    public static class OpenScreenImgBean {

      private String url;
      private String pic;

      public String getUrl() {
        return url;
      }

      public void setUrl(String url) {
        this.url = url;
      }

      public String getPic() {
        return pic;
      }

      public void setPic(String pic) {
        this.pic = pic;
      }
    }

    /**
     * Separate from the sidebarBannerAD String field on DataBean. This bean holds pic and url, and
     * either can be set without the other.
     */
    public static class SidebarBannerADSelfBean {

      private String pic;
      private String url;

      public String getPic() {
        return pic;
      }

      public void setPic(String pic) {
        this.pic = pic;
      }

      public String getUrl() {
        return url;
      }

      public void setUrl(String url) {
        this.url = url;
      }
    }

    /**
     * The fields are public Strings. btime and etime are not parsed as times here, so any
     * comparison between them works on whatever text was stored.
     */
    public static class TklBean {

      public String btime;
      public String etime;
      public String cnt;

      public String getBtime() {
        return btime;
      }

      /**
       * The parameter is spelled bTime, but it still writes the field btime.
       */
      public void setBtime(String bTime) {
        this.btime = bTime;
      }

      public String getEtime() {
        return etime;
      }

      public void setEtime(String eTime) {
        this.etime = eTime;
      }

      public String getCnt() {
        return cnt;
      }

      public void setCnt(String cnt) {
        this.cnt = cnt;
      }


    }


    public String getUserEditionDt() {
      return userEditionDt;
    }

    public void setUserEditionDt(String userEditionDt) {
      this.userEditionDt = userEditionDt;
    }

    public String getAppTester() {
      return appTester;
    }

    public void setAppTester(String appTester) {
      this.appTester = appTester;
    }

    public String getAppDebug() {
      return appDebug;
    }

    public void setAppDebug(String appDebug) {
      this.appDebug = appDebug;
    }

    public String getAppDeveloper() {
      return appDeveloper;
    }

    public void setAppDeveloper(String appDeveloper) {
      this.appDeveloper = appDeveloper;
    }

    public String getAppDebugSend() {
      return appDebugSend;
    }

    public void setAppDebugSend(String appDebugSend) {
      this.appDebugSend = appDebugSend;
    }

    public int getVerchkTipCycle() {
      return verchkTipCycle;
    }

    public void setVerchkTipCycle(int verchkTipCycle) {
      this.verchkTipCycle = verchkTipCycle;
    }

    public String getExamImg() {
      return examImg;
    }

    public void setExamImg(String examImg) {
      this.examImg = examImg;
    }

    public DBVBean getDBV() {
      return DBV;
    }

    public void setDBV(DBVBean DBV) {
      this.DBV = DBV;
    }

    public String getUserLogoff() {
      return userLogoff;
    }

    /**
     * Returns this, unlike every other setter in DataBean, so a call can be followed at once by
     * another on the same object, as in data.setUserLogoff(v).setViewAd(w).
     */
    public DataBean setUserLogoff(String userLogoff) {
      this.userLogoff = userLogoff;
      return this;
    }

    public String getOpenScreenTime() {
      return openScreenTime;
    }

    public void setOpenScreenTime(String openScreenTime) {
      this.openScreenTime = openScreenTime;
    }

    public String getViewAd() {
      return viewAd;
    }

    public void setViewAd(String viewAd) {
      this.viewAd = viewAd;
    }

    public String getOpenScreen_canClick() {
      return openScreen_canClick;
    }

    public void setOpenScreen_canClick(String openScreen_canClick) {
      this.openScreen_canClick = openScreen_canClick;
    }

    public OpenScreenImgBean getOpenScreenImg() {
      return openScreenImg;
    }

    public void setOpenScreenImg(OpenScreenImgBean openScreenImg) {
      this.openScreenImg = openScreenImg;
    }

    public String getOpenScreenAd() {
      return openScreenAd;
    }

    public void setOpenScreenAd(String openScreenAd) {
      this.openScreenAd = openScreenAd;
    }

    public SidebarBannerADSelfBean getSidebarBannerADSelf() {
      return sidebarBannerADSelf;
    }

    public void setSidebarBannerADSelf(SidebarBannerADSelfBean sidebarBannerADSelf) {
      this.sidebarBannerADSelf = sidebarBannerADSelf;
    }

    public String getExamBannerFloat() {
      return examBannerFloat;
    }

    public void setExamBannerFloat(String examBannerFloat) {
      this.examBannerFloat = examBannerFloat;
    }

    public String getSidebarBannerAD() {
      return sidebarBannerAD;
    }

    public void setSidebarBannerAD(String sidebarBannerAD) {
      this.sidebarBannerAD = sidebarBannerAD;
    }

    public String getExamBannerAD() {
      return examBannerAD;
    }

    public void setExamBannerAD(String examBannerAD) {
      this.examBannerAD = examBannerAD;
    }

    /**
     * Returns null if the list was never set, so callers cannot assume an empty list.
     */
    public List<Integer> getExamBannerTimes() {
      return examBannerTimes;
    }

    public void setExamBannerTimes(List<Integer> examBannerTimes) {
      this.examBannerTimes = examBannerTimes;
    }

    public String getSqInfoStreamAD() {
      return sqInfoStreamAD;
    }

    public void setSqInfoStreamAD(String sqInfoStreamAD) {
      this.sqInfoStreamAD = sqInfoStreamAD;
    }

    /**
     * Returns the same list the public tkl field holds, so a write through either path is visible
     * through the other.
     */
    public List<TklBean> getTkl() {
      return tkl;
    }

    public void setTkl(List<TklBean> tkl) {
      this.tkl = tkl;
    }

    public String getJiaxiaoMyCoachOpen() {
      return jiaxiaoMyCoachOpen;
    }

    public void setJiaxiaoMyCoachOpen(String jiaxiaoMyCoachOpen) {
      this.jiaxiaoMyCoachOpen = jiaxiaoMyCoachOpen;
    }

    public String getExamChatRoom() {
      return examChatRoom;
    }

    public void setExamChatRoom(String examChatRoom) {
      this.examChatRoom = examChatRoom;
    }

    public String getUserSql() {
      return userSql;
    }

    public void setUserSql(String userSql) {
      this.userSql = userSql;
    }

    public String getExamSql() {
      return examSql;
    }

    public void setExamSql(String examSql) {
      this.examSql = examSql;
    }
  }
}
