/*
 * Keeps downloaded images as files, named by the MD5 of their url, under the image folder of the
 * cache path. fetchImageWithUrl serves a file that is young enough by its modification time.
 * Otherwise it downloads through BaseHttpMgr.cacheNetRequest, writes to a temporary file, renames
 * it into place and then reports whatever file exists. fetchLocalImageWithUrl only checks for the
 * file.
 */
package com.garmetro.mylibrary.cache;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * @ClassName: YBImageCacheHandler
 * @Description: 图片本地缓存。图片按 url 存在 BaseVariable.CACHE_PATH 下，
 * 经 BaseHttpMgr.cacheNetRequest 下载。
 */
public class YBImageCacheHandler {
    private static final String CACHE_DIR = "image/";

    /**
     * 只查本地缓存，不下载
     *
     * @param type 返回形式，FilePathType 返回缓存的 {@link File}
     * @return 已缓存时为图片文件，否则为 null
     */
    public static <T> T fetchLocalImageWithUrl(String url, YBImageCallBackType type) {
        // The File is returned through an unchecked cast to T, so T must be File or one of its
        // supertypes, or the caller gets a ClassCastException.
        File file = getCacheFile(url);
        if (!file.exists()) {
            return null;
        }
        return (T) file;
    }

    /**
     * 缓存在 maxAge(ms) 内时直接回调本地路径，否则下载并缓存后回调本地路径；
     * 下载失败时回调已有的缓存路径(可能已过期)，没有缓存时回调 null
     *
     * @param complete 可为 null，只缓存不回调
     */
    public static void fetchImageWithUrl(String url, long maxAge, final YBImageCacheComplete complete) {
        final File file = getCacheFile(url);
        // Age is measured from the file's last modification. With maxAge 3600000, a file written
        // 30 minutes ago is served; a maxAge of 0 or less always downloads.
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < maxAge) {
            if (complete != null) {
                complete.callBack(file.getAbsolutePath());
            }
            return;
        }
        BaseHttpMgr.cacheNetRequest.downloadFile(url, new IHttpResponse<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                RLog.e(throwable);
                // A failed download still answers with the older file if one exists.
                callBack(complete, file);
            }

            @Override
            public void onNext(ResponseBody body) {
                saveFile(body, file);
                // If saving failed, the earlier file, if there is one, is still reported.
                callBack(complete, file);
            }
        });
    }

    private static void callBack(YBImageCacheComplete complete, File file) {
        if (complete != null) {
            // The path is reported only when the file exists at this moment; otherwise the
            // callback gets null.
            complete.callBack(file.exists() ? file.getAbsolutePath() : null);
        }
    }

    private static void saveFile(ResponseBody body, File file) {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 先写临时文件再改名，查本地缓存时不会拿到写了一半的图片
        File tmp = new File(dir, file.getName() + ".tmp");
        InputStream is = body.byteStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Closing before the rename makes sure all bytes are in the temporary file; setting
            // fos to null keeps the finally block from closing it again.
            fos.close();
            fos = null;
            FileHelper.renameFile(tmp, file);
        } catch (IOException e) {
            RLog.e(e);
            // On a failed write only the temporary file is removed; the previously cached image
            // stays.
            tmp.delete();
        } finally {
            // The response body is closed on success and on failure alike.
            body.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    RLog.e(e);
                }
            }
        }
    }

    private static File getCacheFile(String url) {
        // This uses the same MD5 helper as the text cache, but the separate image folder keeps the
        // two caches from sharing files.
        return new File(BaseVariable.CACHE_PATH + CACHE_DIR, YBNetCacheHandler.md5(url));
    }
}
