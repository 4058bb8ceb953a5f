/*
 * Caches GET responses as text files, named by the MD5 of a key, under the net folder of the cache
 * path. The four-argument fetchData serves the file while it is younger than maxAge. Otherwise it
 * requests the url through BaseHttpMgr.cacheNetRequest and saves the JSON text through a temporary
 * file and a rename. On an error or a null body it falls back to the cached text. readCache is the
 * single read path for every answer that comes from disk.
 */
package com.garmetro.mylibrary.cache;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * @ClassName: YBNetCacheHandler
 * @Description: 带本地缓存的GET请求。接口返回的文本按 key 存在 BaseVariable.CACHE_PATH 下，
 * 缓存未超过有效期时直接返回缓存，否则经 BaseHttpMgr.cacheNetRequest 请求接口并更新缓存。
 */
public class YBNetCacheHandler {
    private static final String CACHE_DIR = "net/";

    /**
     * 只读缓存，在调用线程上立即回调：有缓存时为缓存的文本，否则为 null
     */
    public static void fetchData(String key, YBNetCacheComplete complete) {
        // complete is called directly, so it must not be null, here or in the other overloads.
        complete.callBack(readCache(key));
    }

    /**
     * 以 url 为 key 的带缓存请求
     *
     * @param maxAge 缓存有效期(ms)，0 表示总是请求接口
     */
    public static void fetchData(String url, long maxAge, YBNetCacheComplete complete) {
        // The url doubles as the cache key, so two urls that differ only in parameter order are
        // cached separately.
        fetchData(url, url, maxAge, complete);
    }

    /**
     * 带缓存请求：缓存在 maxAge(ms) 内时回调缓存，否则请求 url，成功后写入缓存并回调返回的文本；
     * 请求失败时回调已有的缓存(可能已过期)，没有缓存时回调 null
     */
    public static void fetchData(final String key, String url, long maxAge, final YBNetCacheComplete complete) {
        File file = getCacheFile(key);
        // With maxAge 60000 and a file written 20 seconds ago, the cache is returned; a maxAge of
        // 0 or less skips the cache and always asks the server.
        if (maxAge > 0 && file.exists()
                && System.currentTimeMillis() - file.lastModified() < maxAge) {
            complete.callBack(readCache(key));
            return;
        }
        BaseHttpMgr.cacheNetRequest.loadUrlWithGet(url, new LinkedHashMap<String, String>(), false,
                new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RLog.e(throwable);
                        // An error answers with the old text, however stale, or with null when
                        // there is none.
                        complete.callBack(readCache(key));
                    }

                    @Override
                    public void onNext(JsonObject data) {
                        // A null body is treated like an error and leaves the cache unchanged.
                        if (data == null) {
                            complete.callBack(readCache(key));
                            return;
                        }
                        // The cached text is the JsonObject's toString form, not the raw response
                        // bytes.
                        String content = data.toString();
                        // The cache is written before the callback, so a reader started from the
                        // callback already sees the new text.
                        writeCache(key, content);
                        complete.callBack(content);
                    }
                });
    }

    /**
     * 删除 key 对应的缓存
     *
     * @return 缓存已不存在(原本就没有或删除成功)时为 true
     */
    public static boolean removeLocalDataWithKey(String key) {
        File file = getCacheFile(key);
        // A missing file counts as removed without any delete being tried.
        return !file.exists() || file.delete();
    }

    private static String readCache(String key) {
        File file = getCacheFile(key);
        if (!file.exists()) {
            return null;
        }
        // getFileContents gives an empty string when the file cannot be read, so a caller can
        // receive an empty string instead of null.
        return FileHelper.getFileContents(file.getAbsolutePath());
    }

    private static void writeCache(String key, String content) {
        File file = getCacheFile(key);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 先写临时文件再改名，读缓存时不会读到写了一半的文件
        File tmp = new File(dir, file.getName() + ".tmp");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmp);
            // UTF-8 here matches the UTF-8 decoding in getFileContents, so the text reads back
            // unchanged.
            fos.write(content.getBytes("UTF-8"));
            fos.close();
            fos = null;
            // The rename puts the finished file in place of any older file for the same key.
            FileHelper.renameFile(tmp, file);
        } catch (IOException e) {
            RLog.e(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    RLog.e(e);
                }
            }
        }
    }

    private static File getCacheFile(String key) {
        return new File(BaseVariable.CACHE_PATH + CACHE_DIR, md5(key));
    }

    /**
     * Hashes the key's UTF-8 bytes through FileHelper.getFileMD5, giving a 32-character lowercase
     * hex name, so any key, whatever its characters or length, becomes a valid file name.
     */
    static String md5(String text) {
        try {
            return FileHelper.getFileMD5(new ByteArrayInputStream(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
