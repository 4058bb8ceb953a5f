/*
 * Plain holder of the last known latitude, longitude and time, used only through getters and
 * setters; nothing is validated and unset fields stay 0.
 */
package com.dortazo.app.web;

/**
 * 最近一次定位（KV location_info），网页取位置时用
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
