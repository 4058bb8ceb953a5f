/*
 * Stores per-post numbers in SharedUtil under a prefix plus the post id, using
 * BaseApplication.getApplication(). It must therefore not be used before the application's
 * onCreate has set that instance.
 */
package com.garmetro.mylibrary.cache;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.file.SharedUtil;

/**
 * @ClassName: AppACacheManager
 * @Description: 按帖子id保存的小计数缓存：最后发帖时间、回复数
 */
public class AppACacheManager {
    /**
     * For post id 42 the keys are acache_post_time_42 and acache_re_count_42; the two prefixes
     * keep the values of one post apart.
     */
    private static final String KEY_POST_TIME = "acache_post_time_";
    private static final String KEY_RE_COUNT = "acache_re_count_";

    /**
     * 保存帖子的最后发帖时间
     */
    public static void putPostTime(String pid, long time) {
        SharedUtil.putLong(BaseApplication.getApplication(), KEY_POST_TIME + pid, time);
    }

    /**
     * 保存帖子的回复数
     */
    public static void putReCount(String pid, int count) {
        SharedUtil.putInt(BaseApplication.getApplication(), KEY_RE_COUNT + pid, count);
    }

    /**
     * 帖子的回复数，没有记录时为 0
     */
    public static int getReCount(String pid) {
        // A post that was never stored reads as 0, the same as a stored count of 0.
        return SharedUtil.getInt(BaseApplication.getApplication(), KEY_RE_COUNT + pid, 0);
    }
}
