/*
 * Date and time helpers on java.util Date, Calendar and SimpleDateFormat, working in the device's
 * default time zone and locale. String conversions all pass through stringToDateObject and
 * dataObjectToString, which return null or "" instead of throwing on parse failure; the
 * comparison, difference and timestamp methods build on them. The two relative-time formatters
 * read the clock and take seconds since the epoch, while stringToTimestamp and timestampToString
 * use milliseconds.
 */
package com.garmetro.mylibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: TimeUtils
 * @Description: 时间工具类
 */
public class TimeUtils {
    /**
     * Pattern assumed by getTimeDifference and formatDates.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间按格式转字符串
     */
    public static String getCurDateTime(String format) {
        return dataObjectToString(new Date(), format);
    }

    /**
     * now 是否在 [from, to] 之间，三者都按 format 解析，无法解析时为 false
     */
    public static boolean betweenDate(String now, String from, String to, String format) {
        Date nowDate = stringToDateObject(now, format);
        Date fromDate = stringToDateObject(from, format);
        Date toDate = stringToDateObject(to, format);
        if (nowDate == null || fromDate == null || toDate == null) {
            return false;
        }
        // Both ends are inclusive: now equal to from or to returns true.
        return !nowDate.before(fromDate) && !nowDate.after(toDate);
    }

    /**
     * 按生日算周岁，生日为 null 或在将来时为 0
     */
    public static int getAgeByBirthday(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        // Months are 0-based in Calendar but are only compared with each other. Example: a year
        // difference of 24, today in the same month on day 19 and the birthday on day 20, gives
        // 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 字符串按格式转日期，无法解析时为 null
     */
    public static Date stringToDateObject(String date, String format) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which keeps internal
            // state and must not be used from several threads at once. Parsing is lenient by
            // default and reads from the start of the text, so out-of-range fields roll over and
            // trailing characters are ignored.
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期按格式转字符串，null 为 ""
     */
    public static String dataObjectToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 当天 00:00:00.000
     */
    public static Date getDayBeginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 当天 23:59:59.999
     */
    public static Date getDayEndTime() {
        return new Date(getDayEndTime(new Date()));
    }

    /**
     * 所给日期当天 23:59:59.999 的毫秒数
     */
    public static long getDayEndTime(Date date) {
        // Keeps the date's year, month and day and only overwrites the time fields.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间之差（end - begin）。
     * unit 为 "mm" 时是整分钟数，"ss" 时是不足一分钟的余下秒数，其他（如 ""）是毫秒数。
     * 例：begin 10:00:00、end 10:02:05 得 "mm" 2、"ss" 5、"" 125000。任一无法解析时为 0
     */
    public static long getTimeDifference(String begin, String end, String unit) {
        Date beginDate = stringToDateObject(begin, DEFAULT_FORMAT);
        Date endDate = stringToDateObject(end, DEFAULT_FORMAT);
        if (beginDate == null || endDate == null) {
            return 0;
        }
        // Integer division truncates toward zero, so end before begin gives negative parts:
        // -125000 ms gives "mm" -2 and "ss" -5.
        long diff = endDate.getTime() - beginDate.getTime();
        if ("mm".equals(unit)) {
            return diff / 60000;
        }
        if ("ss".equals(unit)) {
            return diff / 1000 % 60;
        }
        return diff;
    }

    /**
     * 字符串按格式转毫秒时间戳，无法解析时为 0
     */
    public static long stringToTimestamp(String date, String format) {
        Date d = stringToDateObject(date, format);
        return d == null ? 0 : d.getTime();
    }

    /**
     * 毫秒时间戳按格式转字符串
     */
    public static String timestampToString(long timestamp, String format) {
        return dataObjectToString(new Date(timestamp), format);
    }

    /**
     * 日期转 Unix 时间戳（秒）
     */
    public static long dateObjectToTimestamp(Date date) {
        // Truncates toward zero: 1999 ms gives 1 second.
        return date.getTime() / 1000;
    }

    /**
     * 日期转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDates(Date date) {
        return dataObjectToString(date, DEFAULT_FORMAT);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1-12
     */
    public static int getCurMonth() {
        // Calendar.MONTH runs 0 to 11, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Unix 时间戳（秒，字符串）转相对时间：刚刚、x分钟前、x小时前、x天前，30天以上为日期
     */
    public static String ybTimeIntervalFormat(String time) {
        // Non-numeric, zero or negative input parses to a value of at most 0 and returns "".
        long seconds = StringUtils.toLong(time);
        if (seconds <= 0) {
            return "";
        }
        long interval = System.currentTimeMillis() / 1000 - seconds;
        // A timestamp in the future gives a negative interval and also lands here. Boundaries: 59
        // s is 刚刚, 3599 s is 59分钟前, 86399 s is 23小时前, and from 30 days (2592000 s) on the date is
        // printed.
        if (interval < 60) {
            return "刚刚";
        }
        if (interval < 3600) {
            return interval / 60 + "分钟前";
        }
        if (interval < 86400) {
            return interval / 3600 + "小时前";
        }
        if (interval < 86400 * 30) {
            return interval / 86400 + "天前";
        }
        return timestampToString(seconds * 1000, "yyyy-MM-dd");
    }

    /**
     * Unix 时间戳（秒）转相对时间：刚刚、x分钟前、x小时前，昨天 HH:mm，今年内 MM-dd HH:mm，
     * 更早为 yyyy-MM-dd；时间戳为 0 时为 ""
     */
    public static String ybNewTimeIntervalFormat(int time) {
        if (time <= 0) {
            return "";
        }
        // Multiplying by 1000L in long arithmetic avoids int overflow, since current second counts
        // times 1000 exceed the int range.
        long millis = time * 1000L;
        long interval = System.currentTimeMillis() / 1000 - time;
        if (interval < 60) {
            return "刚刚";
        }
        if (interval < 3600) {
            return interval / 60 + "分钟前";
        }
        Date todayBegin = getDayBeginTime();
        // Anything since today's midnight but more than an hour ago counts in whole hours.
        if (millis >= todayBegin.getTime()) {
            return interval / 3600 + "小时前";
        }
        // Yesterday is the 24 hours before today's midnight; earlier times fall through to the
        // year check against getCurYear.
        if (millis >= todayBegin.getTime() - 86400000L) {
            return "昨天 " + timestampToString(millis, "HH:mm");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (calendar.get(Calendar.YEAR) == getCurYear()) {
            return timestampToString(millis, "MM-dd HH:mm");
        }
        return timestampToString(millis, "yyyy-MM-dd");
    }
}
