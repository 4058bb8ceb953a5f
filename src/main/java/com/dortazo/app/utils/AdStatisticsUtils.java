package com.dortazo.app.utils;

/**
 * The ad statistics vocabulary: where an ad sits and what happened to it. AdSurveyReporter puts
 * both values into the reported key.
 */
public class AdStatisticsUtils {

    //参数
    public
    enum
    Option {
        request("request"),
        error("error"),
        success("success"),
        show("show"),
        click("click");

        Option(String value) {
            this.value = value;
        }

        public String value;    //值
    }

    //位置
    public enum Position {
        osad("osad"),
        bnad("bnad"),
        feedad("feedad"),
        jlad("jlad");

        Position(String value) {
            this.value = value;
        }

        public String value;    //值
    }
}
