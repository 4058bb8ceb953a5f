/*
 * Mutable holder for a city code, an area code and a city name. Every field starts null and
 * changes only through its setter. Nothing here checks the format of the codes or whether they
 * agree with each other.
 */
package com.dortazo.app.bean;

/**
 * 地区编码（PCA）对应的城市和区县：城市编码、区县编码和城市名。
 */
public class AreaBean {

    private String cityCode;
    private String areaCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
