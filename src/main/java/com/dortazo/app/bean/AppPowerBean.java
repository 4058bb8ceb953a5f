/*
 * Holds four strings, KEY, SQH, name and power, as plain mutable fields. Each setter stores its
 * argument unchanged, and each getter returns it, or null if it was never set.
 */
package com.dortazo.app.bean;

public class AppPowerBean {
    private String KEY;

    private String SQH;

    private String name;

    private String power;

    public String getKEY() {
        return this.KEY;
    }

    public String getName() {
        return this.name;
    }

    public String getPower() {
        return this.power;
    }

    public String getSQH() {
        return this.SQH;
    }

    public void setKEY(String key) {
        this.KEY = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setSQH(String sqh) {
        this.SQH = sqh;
    }
}
