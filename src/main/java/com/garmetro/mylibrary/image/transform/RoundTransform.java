/*
 * Picasso transformation that redraws the image at its own size as a rounded rectangle with the
 * constructor's radius, painted through a shader so the cut-off corners stay transparent.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * @ClassName: RoundTransform
 * @Description: 圆角矩形图片
 */
public class RoundTransform implements Transformation {
    /**
     * 圆角半径(px)
     */
    private final int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // getConfig can be null; ARGB_8888 keeps the alpha the transparent corners need.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // A new bitmap is always drawn, so the source is always recycled, after drawRoundRect has
        // finished reading it.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // The radius is part of the key, so each radius is cached separately.
        return "round" + radius;
    }
}
