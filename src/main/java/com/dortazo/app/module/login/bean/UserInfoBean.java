/*
 * Models a response with a result string, an int ecode, a resume text and a UserInfo payload in
 * data, each behind a plain getter and setter.
 */
package com.dortazo.app.module.login.bean;

import com.dortazo.app.bean.UserInfo;

public class UserInfoBean {

    private static final long serialVersionUID = -6391291195350150574L;

    private String result;
    /**
     * ecode is a primitive int, so when it is unset it reads as 0, never null.
     */
    private int ecode;
    private String resume;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    private UserInfo data;

    public String getResult() {
        return result;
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

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
