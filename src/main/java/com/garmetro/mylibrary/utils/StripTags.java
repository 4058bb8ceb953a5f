package com.garmetro.mylibrary.utils;

import java.util.regex.Pattern;

/**
 * @ClassName: StripTags
 * @Description: 去掉 Html 标签，只留文字
 */
public class StripTags {
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * 去掉所有标签，null 为 ""
     */
    public String parse(String html) {
        if (html == null) {
            return "";
        }
        return TAG.matcher(html).replaceAll("");
    }
}
