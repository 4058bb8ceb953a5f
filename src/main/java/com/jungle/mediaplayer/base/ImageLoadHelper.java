/*
 * Loads the image at a URL into an ImageView with Picasso, and skips the call when the context,
 * view or URL is missing.
 */
package com.jungle.mediaplayer.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 加载网络图片（视频封面、横幅）到 ImageView
 */
public class ImageLoadHelper {

    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }
}
