/*
 * Turns a local file path into a server-side relative upload path whose name is an MD5 hash that
 * includes the current time, so repeated uploads of one file get different paths.
 */
package com.dortazo.app.utils;

import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 根据类型与原路径构建上传的服务器相对路径。
 * "bos_sq"：基础目录/按 MD5 分段的多级目录/img；
 * "bos_fb"：按 fb/年份/MD5(文件名+时间戳).扩展名 生成新路径；
 * 其余类型直接使用原路径。
 */
public class UploadPathUtils {

    /**
     * @param type 上传类型
     * @param path 原文件路径
     * @return 上传路径，无法生成时返回原路径
     */
    public static String buildUploadPath(String type, String path) {

        File mFile = new File(path);

        switch (type) {
            case "bos_sq":
                String img_path = PathUtils.resolveBaseDir(path);
                // The hash input is 0 plus the current time in millis; a 32-char hex hash splits
                // into four two-char directories and a final 24-char directory, such as
                // ab/cd/ef/12/ then 24 chars then /img under the base directory.
                String fileName = SecretUtils.MD5("0" + System.currentTimeMillis());
                if (StringUtils.isEmpty(fileName)) return path;
                fileName = fileName.toLowerCase(Locale.US);
                return img_path + '/' + fileName.substring(0, 2) + '/' + fileName.substring(2, 4) + '/' + fileName.substring(4, 6) + '/' + fileName.substring(6, 8) + '/' + fileName.substring(8, fileName.length()) + '/' + "img";
            case "bos_fb":
                img_path = "fb/" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR)) + '/';
                // The extension is the text after the last dot: photo.jpg gives fb/, the year,
                // then the hash plus .jpg, while a name with no dot or ending in a dot splits into
                // one piece and keeps the original path.
                String[] arr = mFile.getName().split("\\.");
                fileName = SecretUtils.MD5(mFile.getName() + System.currentTimeMillis());
                return arr.length >= 2 && !StringUtils.isEmpty(fileName) ? img_path + fileName.toLowerCase(Locale.US) + '.' + arr[arr.length - 1] : path;
            default:
                return path;
        }
    }
}
