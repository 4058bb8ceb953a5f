package com.dortazo.app.utils;

import java.io.File;

/**
 * 目录工具类（raw、assets 的读取与图片保存见 FileHelper）
 */
public class AssetUtils {

    /**
     * 创建目录（含上级目录），已存在时不做处理
     *
     * @param path 目录路径
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
