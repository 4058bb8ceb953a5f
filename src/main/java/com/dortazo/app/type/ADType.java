/*
 * Ad source kinds, each carrying a lowercase key in value; for example, GDT_AD holds "gdt".
 */
package com.dortazo.app.type;

public enum ADType {
    BAIDU_AD("baidu"),
    XUNFEI_AD("xunfei"),
    GDT_AD("gdt"),
    VIVO_AD("vivo"),
    OPPO_AD("oppo"),
    CSJ_AD("csj"),
    CHE300_AD("che300"),
    SELF("self"),
    NONE("none"),;

    ADType(String value) {
        this.value = value;
    }

    public String value;    //值
}
