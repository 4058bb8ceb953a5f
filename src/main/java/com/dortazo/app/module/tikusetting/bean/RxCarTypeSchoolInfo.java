package com.dortazo.app.module.tikusetting.bean;

/**
 * Bus event posted when the licence type is changed; carType is the chosen type's id.
 */
public class RxCarTypeSchoolInfo {
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
