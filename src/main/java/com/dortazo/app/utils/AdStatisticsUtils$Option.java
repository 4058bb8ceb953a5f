package com.dortazo.app.utils;

//参数
public
enum
AdStatisticsUtils$Option {
    request("request"),
    error("error"),
    success("success"),
    show("show"),
    click("click");

    AdStatisticsUtils$Option(String value) {
        this.value = value;
    }

    public String value;    //值
}
