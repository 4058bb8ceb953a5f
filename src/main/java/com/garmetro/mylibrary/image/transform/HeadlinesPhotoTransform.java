/*
 * Picasso transformation that shrinks an image proportionally to fit within the screen size held
 * in BaseVariable; images that already fit are returned unchanged, as is every image while that
 * size is 0 or less.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;

import com.garmetro.mylibrary.common.BaseVariable;
import com.squareup.picasso.Transformation;

/**
 * @ClassName: HeadlinesPhotoTransform
 * @Description: 大图等比缩小到屏幕尺寸(BaseVariable.WIDTH × BaseVariable.HEIGHT)以内，小图不放大
 */
public class HeadlinesPhotoTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int maxWidth = BaseVariable.WIDTH;
        int maxHeight = BaseVariable.HEIGHT;
        if (maxWidth <= 0 || maxHeight <= 0
                || (source.getWidth() <= maxWidth && source.getHeight() <= maxHeight)) {
            return source;
        }
        // The smaller ratio makes both sides fit: 2160×1080 into 1080×1920 gives min(0.5, 1.78) =
        // 0.5, so 1080×540.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        // Math.max keeps each side at least 1 pixel, since createScaledBitmap rejects 0.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The screen size is part of the key, so results cached for another size are not reused.
        return "headlinesPhoto" + BaseVariable.WIDTH + "x" + BaseVariable.HEIGHT;
    }
}
