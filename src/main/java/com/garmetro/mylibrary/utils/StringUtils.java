/*
 * Static, stateless string helpers: conversions that turn null or unparseable input into "" or 0,
 * regex checks for mobile, landline and email formats, masking of ID, phone and email text through
 * one private mask routine, colour parsing with a fallback, and clean-up of separator-joined id
 * lists. Most methods route null through isEmpty or toStr first, so callers get a default instead
 * of an exception.
 */
package com.garmetro.mylibrary.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * @ClassName: StringUtils
 * @Description: 字符串工具类（空值安全）
 */
public class StringUtils {
    /**
     * 手机号：1开头的11位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 固定电话：区号（可带-）加7到8位号码，可带分机号
     */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
    /**
     * 邮箱
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 转字符串，null 为 ""
     */
    public static String toStr(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 转int，null 或无法解析时为 0
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Number) {
            // Numbers are narrowed, not parsed: a Double 3.9 gives 3, while the string "3.9" fails
            // parseInt and gives 0.
            return ((Number) obj).intValue();
        }
        try {
            // Trim lets " 42 " parse as 42; values beyond the int range throw
            // NumberFormatException and so give 0.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转long，null 或无法解析时为 0
     */
    public static long toLong(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        try {
            return Long.parseLong(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 按分隔符（正则）拆成列表，空串为空列表
     */
    public static List<String> str2List(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // The separator is a regular expression, so "." or "|" must be escaped; String.split also
        // drops trailing empty items, e.g. "a,,b," with "," gives [a, "", b].
        for (String item : str.split(separator)) {
            list.add(item);
        }
        return list;
    }

    /**
     * 忽略大小写比较，两者都为 null 时相等
     */
    public static boolean equalsForNoLowerUpper(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    /**
     * 转小写，null 为 ""
     */
    public static String toLowerCase(String str) {
        return toStr(str).toLowerCase(Locale.getDefault());
    }

    /**
     * 是否手机号
     */
    public static boolean isPhone(String str) {
        return !isEmpty(str) && PHONE.matcher(str).matches();
    }

    /**
     * 是否邮箱
     */
    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str).matches();
    }

    /**
     * 是否固定电话
     */
    public static boolean checkTelephone(String str) {
        // Matches an optional area code (0 plus 2 or 3 digits, optional hyphen), then 7 or 8
        // digits not starting with 0, then an optional hyphen and a 1 to 6 digit extension.
        return !isEmpty(str) && TELEPHONE.matcher(str).matches();
    }

    /**
     * 身份证号只显示首尾：110101********1234
     */
    public static String formatIdentityNum(String idCard) {
        if (isEmpty(idCard) || idCard.length() < 8) {
            return toStr(idCard);
        }
        // An 18-character number keeps 6 at the front and 4 at the back with 8 stars; at the
        // minimum length 8 the front shrinks to 3, e.g. "12345678" gives "123*5678".
        return mask(idCard, Math.min(6, idCard.length() - 5), idCard.length() - 4);
    }

    /**
     * 手机号中间四位隐藏：138****1234
     */
    public static String formatTel(String tel) {
        if (isEmpty(tel) || tel.length() < 7) {
            return toStr(tel);
        }
        // Keeps 3 leading and 4 trailing characters, so 11 characters get 4 stars and 7 characters
        // get none.
        return mask(tel, 3, tel.length() - 4);
    }

    /**
     * 邮箱用户名只留首尾：a****z@example.com
     */
    public static String formatEmail(String email) {
        if (isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        if (at <= 2) {
            return mask(email, 1, at);
        }
        return mask(email, 1, at - 1);
    }

    /**
     * Replaces characters from start up to end (exclusive) with stars; callers must keep 0 <=
     * start <= end <= length, or substring throws.
     */
    private static String mask(String str, int start, int end) {
        StringBuilder builder = new StringBuilder(str.substring(0, start));
        for (int i = start; i < end; i++) {
            builder.append('*');
        }
        builder.append(str.substring(end));
        return builder.toString();
    }

    /**
     * 转int，无法解析时为 0
     */
    public static int string2Int(String str) {
        return toInt(str);
    }

    /**
     * 转float，无法解析时为 0
     */
    public static float string2float(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 取后四位，不足四位时原样返回
     */
    public static String subStringPost4(String str) {
        String s = toStr(str);
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    /**
     * 替换全部，null 为 ""
     */
    public static String replaceStr(String str, String target, String replacement) {
        return toStr(str).replace(target, replacement);
    }

    /**
     * 十六进制颜色（可不带#）转颜色值，无法解析时用默认颜色
     */
    public static int getColorId(String color, String defaultColor) {
        try {
            // Any RuntimeException from parsing switches to defaultColor, but that second parse is
            // not caught, so an unparseable default throws.
            return Color.parseColor(withHash(color));
        } catch (RuntimeException e) {
            return Color.parseColor(withHash(defaultColor));
        }
    }

    private static String withHash(String color) {
        String c = toStr(color).trim();
        return c.startsWith("#") ? c : "#" + c;
    }

    /**
     * 把文本里写成字面 "\n" 的换行还原为换行，去掉回车和首尾空白
     */
    public static String doFilterChar(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Conversion runs before trim, so a literal backslash-n at either end becomes a newline
        // and is then trimmed away.
        return str.replace("\\n", "\n").replace("\r", "").trim();
    }

    /**
     * 去掉重复项，保持原顺序，空项丢弃；首尾的分隔符保留，
     * 如 ",12,,13,,12," 得 ",12,13,"，便于用 ",id," 整项匹配
     */
    public static String removeRepeatStr(String str, String separator) {
        if (isEmpty(str)) {
            return "";
        }
        Set<String> items = new LinkedHashSet<>();
        // Pattern.quote makes the separator literal here, unlike str2List; the LinkedHashSet keeps
        // first occurrences in order and compares case-sensitively.
        for (String item : str.split(Pattern.quote(separator))) {
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        // Input made only of separators, such as ",,", yields "" rather than a lone separator.
        if (items.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (str.startsWith(separator)) {
            builder.append(separator);
        }
        boolean first = true;
        for (String item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        if (str.endsWith(separator)) {
            builder.append(separator);
        }
        return builder.toString();
    }
}
