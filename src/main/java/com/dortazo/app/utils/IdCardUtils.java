/*
 * Checks a 15- or 18-character resident ID number and returns the first problem as a message, or
 * an empty string when every check passes. A 15-character number is widened to the 17-digit body
 * of the longer form, which then goes through digit, birth date, area code and, for 18 characters
 * only, checksum tests.
 */
package com.dortazo.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号校验（15 位或 18 位居民身份证）。
 */
public class IdCardUtils {

    /** 18 位号码前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对 11 取余后对应的校验码 */
    private static final String CHECK_CODES = "10X98765432";
    /** 省级行政区划代码（号码前两位） */
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63",
            "64", "65", "71", "81", "82", "91"};

    /**
     * 校验身份证号。号码有效时返回空字符串，否则返回错误说明。
     *
     * @throws ParseException 出生日期无法解析时
     */
    public static String validateIdCard(String idCard) throws ParseException {
        // A null or wrongly sized input returns here, before any substring call could fail.
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15 位号码按 19xx 年出生补成 17 位本体，18 位号码取前 17 位
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        // The 18th character is left out because it may be the letter X.
        if (!isDigits(body)) {
            return "身份证号码除最后一位外都应为数字";
        }

        String year = body.substring(6, 10);
        String month = body.substring(10, 12);
        String day = body.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing makes month 13 or day 32 throw ParseException instead of rolling over, so
        // such numbers end in the exception, not a message.
        format.setLenient(false);
        Date birthday = format.parse(year + "-" + month + "-" + day);
        Calendar now = Calendar.getInstance();
        // The age limit compares calendar years only: a birth year 151 years before the current
        // one fails.
        if (birthday.after(now.getTime()) || now.get(Calendar.YEAR) - Integer.parseInt(year) > 150) {
            return "身份证生日不在有效范围";
        }

        if (!isAreaCode(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Example: a weighted sum of 46 gives 46 % 11 = 2, which picks 'X' from
                // CHECK_CODES.
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            char check = CHECK_CODES.charAt(sum % 11);
            // Upper-casing lets a lowercase x match.
            if (Character.toUpperCase(idCard.charAt(17)) != check) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    private static boolean isDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private static boolean isAreaCode(String code) {
        for (String area : AREA_CODES) {
            if (area.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
