// Stand-in for Baidu location (com.baidu.location): a location result; here only "no fix" results are made.
package com.baidu.location;

public class BDLocation {

    /** The SDK's code for a failed fix (no network or positioning source answered). */
    public static final int TypeNetWorkException = 63;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
