/*
 * Key, value and update date, with only a no-argument constructor and setters. Unlike AppKv it has
 * no id field, and nothing here fills udt automatically.
 */
package com.dortazo.app.greendao;

import java.util.Date;

/**
 * One row of app_kv in the question-bank file (strKey, strVal, udt).
 */
public class BaseAppKv {

  private String strKey;
  private String strVal;
  private Date udt;

  public BaseAppKv() {
  }

  public String getStrKey() {
    return this.strKey;
  }

  public void setStrKey(String strKey) {
    this.strKey = strKey;
  }

  public String getStrVal() {
    return this.strVal;
  }

  public void setStrVal(String strVal) {
    this.strVal = strVal;
  }

  public Date getUdt() {
    return this.udt;
  }

  public void setUdt(Date udt) {
    this.udt = udt;
  }
}
