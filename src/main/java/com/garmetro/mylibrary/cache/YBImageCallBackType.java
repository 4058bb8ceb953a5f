package com.garmetro.mylibrary.cache;

/**
 * @ClassName: YBImageCallBackType
 * @Description: 本地图片缓存的返回形式
 */
public enum YBImageCallBackType {
    /**
     * 返回本地文件
     */
    FilePathType
}
