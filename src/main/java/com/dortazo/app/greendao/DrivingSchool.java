package com.dortazo.app.greendao;

/**
 * The driving school the user chose, kept as JSON under the kv key user_jx_jsonInfo.
 */
public class DrivingSchool {

  private String code;
  private String wd;

  public DrivingSchool() {
  }

  public String getCode() {
    return this.code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getWd() {
    return this.wd;
  }

  public void setWd(String wd) {
    this.wd = wd;
  }
}
