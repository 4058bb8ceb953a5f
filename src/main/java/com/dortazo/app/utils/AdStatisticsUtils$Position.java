package com.dortazo.app.utils;

//位置
public enum AdStatisticsUtils$Position {
    osad("osad"),
    bnad("bnad"),
    feedad("feedad"),
    jlad("jlad");

    AdStatisticsUtils$Position(String value) {
        this.value = value;
    }

    public String value;    //值
}
