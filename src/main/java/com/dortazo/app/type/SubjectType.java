/*
 * Exam subjects and related certificate categories, each with a short code, a unique index from 1
 * to 11 and a Chinese label.
 */
package com.dortazo.app.type;

import java.io.Serializable;

public enum SubjectType implements Serializable {
    ONE("kmy", 1, "科目一"),
    TWO("kme", 2, "科目二"),
    THREE("kmthree", 3, "科目三"),
    FOUR("kms", 4, "科目四"),
    COACH("jly", 5, "教练员"),
    PASSENGER_TRANSPORT("ky", 6, "客运"),
    FREIGHT_TRANSPORT("hy", 7, "货运"),
    DANGEROUS_GOODS("wxp", 8, "危险品"),
    TAXI("czc", 9, "出租车"),
    CAR_HAILING("wyc", 10, "网约车"),
    /**
     * Shares its Chinese label with FREIGHT_TRANSPORT, so chineseName alone cannot tell the two
     * apart.
     */
    HY_6070("6070",11,"货运")
    ;

    public final String name;
    public final int index;
    public final String chineseName;

    SubjectType(String name, int index, String chineseName) {
        this.name = name;
        this.index = index;
        this.chineseName = chineseName;
    }

    @Override
    public String toString() {
        return index+"_"+name +"_" + chineseName;
    }
}
