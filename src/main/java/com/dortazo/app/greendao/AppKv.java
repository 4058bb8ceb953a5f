/*
 * Mutable row holder for a key, its value and three timestamps. Every field starts null and none
 * is validated, so callers set the key, the value and each date themselves.
 */
package com.dortazo.app.greendao;

import java.util.Date;

/**
 * One row of app_kv in the user and vip files. The three dates are stored as epoch millis.
 */
public class AppKv {

  private Long id;
  private String appKey;
  private String appVal;
  /**
   * appExp may be null; this class applies no expiry rule and only holds the date.
   */
  private Date appExp;
  /**
   * appCdt and appUdt are not filled or updated here, so writing a row means setting both
   * explicitly.
   */
  private Date appCdt;
  private Date appUdt;

  public AppKv() {
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getAppKey() {
    return this.appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppVal() {
    return this.appVal;
  }

  public void setAppVal(String appVal) {
    this.appVal = appVal;
  }

  public Date getAppExp() {
    return this.appExp;
  }

  public void setAppExp(Date appExp) {
    this.appExp = appExp;
  }

  public Date getAppCdt() {
    return this.appCdt;
  }

  public void setAppCdt(Date appCdt) {
    this.appCdt = appCdt;
  }

  public Date getAppUdt() {
    return this.appUdt;
  }

  public void setAppUdt(Date appUdt) {
    this.appUdt = appUdt;
  }
}
