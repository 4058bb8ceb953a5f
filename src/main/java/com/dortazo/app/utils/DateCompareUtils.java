/*
 * Compares two date-time strings in yyyy-MM-dd HH:mm:ss form and reports whether the first is the
 * same as or later than the second.
 */
package com.dortazo.app.utils;

import android.annotation.SuppressLint;

import com.garmetro.mylibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateCompareUtils {
    /**
     * 判断第一个日期时间是否不早于第二个
     *
     * @param first  精确到秒数的日期时间
     * @param second 精确到秒数的日期时间
     * @return boolean 结果
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isNotBefore(String first, String second) {
        // Empty input, or a string that fails to parse, gives false rather than an error.
        if (StringUtils.isEmpty(first) || StringUtils.isEmpty(second)) {
            return false;
        }
        // 用yyyy-MM-dd HH:mm:ss的格式去匹配
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;//开始的日期
        Date date2 = null;//结束的日期
        try {
            date1 = sdf1.parse(first);
            date2 = sdf2.parse(second);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 != null && date2 != null) {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1);
            c2.setTime(date2);

            // Both strings are read in the default time zone, so identical strings compare as 0
            // and return true.
            if (c1.compareTo(c2) >= 0) {
                return true;
            }
        }
        return false;
    }
}
