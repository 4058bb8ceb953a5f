/*
 * Read-only copy of the account's user record. Each field is a String named exactly like its JSON
 * key, capitals included, so a name-based mapper fills it by reflection. Renaming a field leaves
 * it silently null after parsing.
 */
package com.dortazo.app.bean;

/**
 * 账号接口 data 中的用户信息，字段名与接口 JSON 的键相同。
 */
public class UserInfo {

    private String SQH;
    private String SQHKEY;
    private String EditionDT;
    private String NickName;
    private String RealName;
    private String Sex;
    /**
     * BirthDay stays text as received; no date format is assumed or checked.
     */
    private String BirthDay;
    private String Photo;
    private String MobileTel;
    private String Email;
    private String IDCard;
    /**
     * IDVerify is a String, not a boolean, so any flag it carries must be compared as text.
     */
    private String IDVerify;
    /**
     * PCA is a String here, while BaseExam keeps its PCA as an Integer, so matching the two needs
     * a conversion.
     */
    private String PCA;
    private String JXCode;
    private String JXName;
    private String UserAppLinks;

    public String getSQH() {
        return SQH;
    }

    public String getSQHKEY() {
        return SQHKEY;
    }

    public String getEditionDT() {
        return EditionDT;
    }

    public String getNickName() {
        return NickName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getSex() {
        return Sex;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getMobileTel() {
        return MobileTel;
    }

    public String getEmail() {
        return Email;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getIDVerify() {
        return IDVerify;
    }

    public String getPCA() {
        return PCA;
    }

    public String getJXCode() {
        return JXCode;
    }

    public String getJXName() {
        return JXName;
    }

    public String getUserAppLinks() {
        return UserAppLinks;
    }
}
