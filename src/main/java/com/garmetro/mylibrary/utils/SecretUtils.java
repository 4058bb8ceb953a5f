/*
 * Hashes text with MD5 into uppercase hex and wraps Android's Base64 encoder; both are static and
 * keep no state besides the fixed hex digit table.
 */
package com.garmetro.mylibrary.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: SecretUtils
 * @Description: 加密工具类
 */
public class SecretUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * UTF-8 字符串的 MD5，32位大写十六进制
     */
    public static String MD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(StringUtils.toStr(str).getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask after the shift drops sign extension: byte -1 (0xFF) shifted right
                // gives -1, masked gives 15, so the pair is "FF"; null input hashes the empty
                // string because toStr turns it into "".
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 编码，不换行
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
