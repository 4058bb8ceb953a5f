/*
 * Holds MobileTel and MobileTelKEY as strings; the capitalized field names are matched exactly by
 * the getter and setter names.
 */
package com.dortazo.app.bean;

public class PhoneVerifyBean {
    private String MobileTel;
    private String MobileTelKEY;

    public String getMobileTel() {
        return MobileTel;
    }

    public String getMobileTelKEY() {
        return MobileTelKEY;
    }

    public void setMobileTel(String MobileTel) {
        this.MobileTel = MobileTel;
    }

    public void setMobileTelKEY(String MobileTelKEY) {
        this.MobileTelKEY = MobileTelKEY;
    }
}
