/*
 * Mutable holder for one bookmark row, filled either through an all-fields constructor in column
 * order or through setters. No field is checked or given a default.
 */
package com.dortazo.app.greendao;

/**
 * One row of app_collection: a bookmarked web page.
 */
public class Collection {

  /**
   * Boxed Long, so the id can be null.
   */
  private Long id;
  /**
   * sqh is a boxed Integer, so reading it into an int throws when it was never set.
   */
  private Integer sqh;
  private String type;
  private String title;
  private String url;
  private String pic;
  private String pkg;
  private String tag;
  private String extinfo;
  /**
   * status is boxed as well; compare it with equals or check for null before unboxing.
   */
  private Integer status;
  private String action;
  /**
   * cdt and ddt are Integers, not Dates like AppKv's timestamps, so whatever time they hold is a
   * bare number whose unit this class does not fix.
   */
  private Integer cdt;
  private Integer ddt;

  public Collection() {
  }

  /**
   * Thirteen arguments in field order. type, title, url, pic, pkg, tag, extinfo and action are all
   * Strings, and several sit next to each other, so a misplaced argument compiles silently.
   */
  public Collection(Long id, Integer sqh, String type, String title, String url, String pic, String pkg, String tag, String extinfo, Integer status, String action, Integer cdt, Integer ddt) {
    this.id = id;
    this.sqh = sqh;
    this.type = type;
    this.title = title;
    this.url = url;
    this.pic = pic;
    this.pkg = pkg;
    this.tag = tag;
    this.extinfo = extinfo;
    this.status = status;
    this.action = action;
    this.cdt = cdt;
    this.ddt = ddt;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Integer getSqh() {
    return this.sqh;
  }

  public void setSqh(Integer sqh) {
    this.sqh = sqh;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPic() {
    return this.pic;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public String getPkg() {
    return this.pkg;
  }

  public void setPkg(String pkg) {
    this.pkg = pkg;
  }

  public String getTag() {
    return this.tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getExtinfo() {
    return this.extinfo;
  }

  public void setExtinfo(String extinfo) {
    this.extinfo = extinfo;
  }

  public Integer getStatus() {
    return this.status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public String getAction() {
    return this.action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public Integer getCdt() {
    return this.cdt;
  }

  public void setCdt(Integer cdt) {
    this.cdt = cdt;
  }

  public Integer getDdt() {
    return this.ddt;
  }

  public void setDdt(Integer ddt) {
    this.ddt = ddt;
  }
}
