/*
 * Models a response with result, datetime, ecode and resume and no payload field, each behind a
 * plain getter and setter that stores its argument unchanged.
 */
package com.dortazo.app.module.login.bean;

public class VerifyCodeBean {

    private String result;
    private String datetime;
    /**
     * When unset, ecode reads as 0 because it is a primitive int.
     */
    private int ecode;
    private String resume;

    public String getResult() {
        return result;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getEcode() {
        return ecode;
    }

    public String getResume() {
        return resume;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
