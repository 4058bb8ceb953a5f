/*
 * Enum of four exam VIP modes, each carrying a lowercase string that toString returns.
 */
package com.dortazo.app.module.license.bean;

import java.io.Serializable;

/**
 * Summary:考试VIP模块
 */
public enum ExamVipMode implements Serializable {
    ZJKC("zjkc"),//专家课程
    VIP500("vip500"),//VIP500
    STTX("sttx"),//旧版模拟考试
    JXYCT("jxyct");//考驾考
    /**
     * Differs from the built-in name(): VIP500.toString() gives "vip500" while VIP500.name() gives
     * "VIP500".
     */
    public final String name;

    ExamVipMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
