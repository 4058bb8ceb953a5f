/*
 * Static helpers for app storage paths and files: they build the private files and video-cache
 * directory paths, split a path into its parent folder and lower-case extension, scale a file's
 * byte length to a unit, and stream a network response body to disk. No method keeps state, and
 * none creates the directories whose paths it returns; only writeBodyToFile makes missing parent
 * folders.
 */
package com.dortazo.app.utils;

import android.content.Context;

import com.garmetro.mylibrary.log.RLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 应用目录与文件工具类
 */
public class PathUtils {

    /**
     * 应用私有文件目录（不以分隔符结尾），分享图片等保存在这里
     */
    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 视频缓存目录，缓存的视频文件名为视频地址的MD5
     */
    public static String getVideoCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "video";
    }

    /**
     * 文件所在的目录，没有上级目录时为 ""
     */
    public static String resolveBaseDir(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /**
     * 文件大小
     *
     * @param sizeType 单位：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileSize(String path, int sizeType) {
        // length() is 0 for a missing file, so such a path reports 0 in every unit. Each unit
        // above 1 divides by 1024 once: 3145728 bytes with sizeType 3 gives 3145728 / 1024 / 1024
        // = 3.0, and a sizeType of 1 or less returns bytes.
        double size = new File(path).length();
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    /**
     * 文件扩展名（小写，不含点），没有扩展名时为 ""
     */
    public static String getFileType(String path) {
        String name = new File(path).getName();
        // Only the last dot counts: "clip.tar.GZ" gives "gz", "notes" gives "", and a name ending
        // in a dot also gives "".
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1).toLowerCase();
    }

    /**
     * 把下载的内容写入文件，上级目录不存在时创建，已有的文件会被覆盖
     *
     * @return 是否写入成功
     */
    public static boolean writeBodyToFile(ResponseBody body, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder still can't be made, opening the
        // stream throws and the method logs and returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = body.byteStream();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            RLog.e(e);
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                RLog.e(e);
            }
        }
    }
}
