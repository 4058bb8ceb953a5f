/*
 * Vehicle kinds, each with a short code, a numeric index and a Chinese label; the indexes run 1 to
 * 4, then 51.
 */
package com.dortazo.app.type;

public enum CarType {
    CAR("xc",1,"小车"),
    BUS("kc",2,"客车"),
    TRUCK("hc",3,"货车"),
    MOTOR("mtc",4,"摩托车"),
    CERTIFICATE("zgz",51,"资格证");

    public final String name;
    public final int index;
    public final String chineseName;

    CarType(String name,int index,String chineseName) {
        this.name=name;
        this.index = index;
        this.chineseName = chineseName;
    }

    @Override
    public String toString() {
        // CAR gives "1_xc_小车".
        return index+"_"+name +"_" + chineseName;
    }
}
