/*
 * Resolves the Uri returned by a gallery pick into a file path: a file Uri gives its path
 * directly, and any other Uri is queried through the ContentResolver for the MediaStore DATA
 * column.
 */
package com.garmetro.mylibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * @ClassName: FileUtils
 * @Description: 文件工具类
 */
public class FileUtils {
    /**
     * 从系统相册选图返回的 Intent 取图片的文件路径：file 地址直接取路径，
     * content 地址查媒体库的 DATA 列；取不到时为 ""
     */
    public static String getSystemPic(Intent data, Activity activity) {
        if (data == null || data.getData() == null) {
            return "";
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return StringUtils.toStr(uri.getPath());
        }
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        // query can return null, which leaves path as "".
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; getColumnIndexOrThrow throws when the provider
                    // has no DATA column, and the finally still closes the cursor.
                    path = StringUtils.toStr(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
