/*
 * Picasso transformation that scales an image, up or down, to exactly BaseVariable.WIDTH pixels
 * wide while keeping its aspect ratio.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;

import com.garmetro.mylibrary.common.BaseVariable;
import com.squareup.picasso.Transformation;

/**
 * @ClassName: ImageSizeTransform
 * @Description: 按屏幕宽度(BaseVariable.WIDTH)等比缩放图片
 */
public class ImageSizeTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = BaseVariable.WIDTH;
        if (targetWidth <= 0 || source.getWidth() == targetWidth) {
            return source;
        }
        // Widened to long so the product cannot overflow int: 800×600 at width 1080 gives
        // 600×1080/800 = 810.
        int targetHeight = (int) ((long) source.getHeight() * targetWidth / source.getWidth());
        // A very wide, short image can truncate to 0, which createScaledBitmap would reject, so
        // the source is kept.
        if (targetHeight <= 0) {
            return source;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "imageSize" + BaseVariable.WIDTH;
    }
}
