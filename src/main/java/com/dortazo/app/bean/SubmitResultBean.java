/*
 * Holds five strings, ecode, msg, result, resume and state, each stored and returned exactly as
 * given with no parsing.
 */
package com.dortazo.app.bean;

public class SubmitResultBean {
    private String ecode;
    private String msg;
    private String result;
    private String resume;
    /**
     * state and ecode are kept as strings, so any check against a code value must use string
     * equality rather than a numeric comparison.
     */
    private String state;

    public String getEcode() {
        return ecode;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public String getState() {
        return state;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setState(String state) {
        this.state = state;
    }
}
