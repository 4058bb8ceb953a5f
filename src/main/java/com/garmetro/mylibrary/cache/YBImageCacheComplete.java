package com.garmetro.mylibrary.cache;

/**
 * @ClassName: YBImageCacheComplete
 * @Description: YBImageCacheHandler 的回调，data 为本地图片文件路径(String)，没有图片时为 null
 */
public interface YBImageCacheComplete {
    void callBack(Object data);
}
