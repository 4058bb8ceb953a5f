/*
 * Holds one version-update result as private fields, with a plain getter and setter for each. No
 * method checks or converts what it stores, so an unset String reads back as null and an unset
 * versionCode as 0.
 */
package com.dortazo.app.module.setting.bean;

public class UpdateVersionResult {
    private String updateDT;
    private String tipCycle;
    private String updateInfo;
    /**
     * This is the only numeric field; updateDT and the tip fields are kept as text, so any parsing
     * or comparison is left to callers.
     */
    private int versionCode;
    private String url;
    private String tipMethod;
    private String versionName;
    private String tipLevel;

    public String getTipCycle() {
        return tipCycle;
    }

    public String getTipLevel() {
        return tipLevel;
    }

    public String getTipMethod() {
        return tipMethod;
    }

    public String getUpdateDT() {
        return updateDT;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setTipCycle(String tipCycle) {
        this.tipCycle = tipCycle;
    }

    public void setTipLevel(String tipLevel) {
        this.tipLevel = tipLevel;
    }

    public void setTipMethod(String tipMethod) {
        this.tipMethod = tipMethod;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
