package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 下拉刷新头部的风车：下拉时跟着位移转动，刷新时自己转
 */
public class WindmillDrawable extends Drawable implements Animatable {

    private static final int SIZE_DP = 24;
    private static final int STEP_DEGREES = 10;
    private static final long FRAME_DELAY = 16;

    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float degrees = 0;
    private boolean running = false;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (running) {
                postRotation(STEP_DEGREES);
                parent.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WindmillDrawable(Context context, View parent) {
        this.parent = parent;
        this.size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF46A6F9);
    }

    /** 多转 degrees 度 */
    public void postRotation(int degrees) {
        this.degrees = (this.degrees + degrees) % 360;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float blade = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        for (int i = 0; i < 4; i++) {
            canvas.drawRect(cx, cy - blade / 6f, cx + blade, cy + blade / 6f, paint);
            canvas.rotate(90, cx, cy);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            parent.post(spin);
        }
    }

    @Override
    public void stop() {
        running = false;
        parent.removeCallbacks(spin);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
