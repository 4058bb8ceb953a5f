package com.garmetro.mylibrary.cache;

/**
 * @ClassName: YBNetCacheComplete
 * @Description: YBNetCacheHandler 的回调，data 为缓存或接口返回的文本，没有数据时为 null
 */
public interface YBNetCacheComplete {
    void callBack(Object data);
}
