/*
 * Describes one login as nine nullable strings, with the channel in applink plus account, profile
 * and package details, each with one getter and setter. String constants name channel values and
 * int constants name status codes. Nothing ties the fields to the constants: every setter stores
 * its argument as given.
 */
package com.dortazo.app.module.login.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance, with all nine String fields, go through Java
 * object serialization.
 */
public class LoginBean implements Serializable {

    /**
     * Channel values for applink; setApplink accepts any string, so staying within this set is
     * left to whoever sets it.
     */
    public static final String APP_LINK_HUAWEI = "huawei";
    public static final String APP_LINK_OPPO = "oppo";
    public static final String APP_LINK_QQ = "qq";
    public static final String APP_LINK_TEL = "tel"; // 本机手机号码登录
    public static final String APP_LINK_WEI_BO = "wb";
    public static final String APP_LINK_WE_CHAT = "wx";
    public static final String APP_LINK_XIAOMI = "mi";

    /**
     * This class holds no status field, so these constants only give names to the values 200, 201
     * and 202 for comparison with a code held elsewhere.
     */
    public static final int FIRST_OTHER_LOGIN_SUCCESS = 201; // 第三方账号第一次登录
    public static final int LOGIN_SUCCESS = 200; // 登录成功
    public static final int PHONE_VERIFY_SEND_SUCCESS = 202; // 验证码发送成功

    private String unionid;
    private String applink;
    private String mobileTel;
    private String openId;
    private String photo;
    private String nickName;
    private String pca;
    private String sex;
    private String pkgname;

    public String getUnionid() {
        return unionid;
    }

    public String getApplink() {
        return applink;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPca() {
        return pca;
    }

    public String getSex() {
        return sex;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }
}
