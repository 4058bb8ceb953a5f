/*
 * Holds three String values (isContinue, Scheme and toast), each stored and returned as given.
 */
package com.dortazo.app.http.bean;

public class TaskSubmitResult {

  private String isContinue;
  private String Scheme;
  private String toast;

  public String getIsContinue() {
    return isContinue;
  }

  public void setIsContinue(String isContinue) {
    this.isContinue = isContinue;
  }

  public String getScheme() {
    return Scheme;
  }

  public void setScheme(String scheme) {
    // The parameter scheme differs in case from the field Scheme, so no "this." is needed.
    Scheme = scheme;
  }

  public String getToast() {
    return toast;
  }

  public void setToast(String toast) {
    this.toast = toast;
  }
}
