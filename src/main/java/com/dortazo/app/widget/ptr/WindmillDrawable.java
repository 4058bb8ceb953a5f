package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * The windmill of the pull heads: four blades that turn with the pull (postRotation, one degree
 * per pixel of movement) and keep turning on their own between start() and stop().
 */
public class WindmillDrawable extends Drawable implements Animatable {

    /** Degrees turned per frame while running. */
    private static final float STEP = 10f;
    private static final long FRAME = 16;

    private final ImageView host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private float degrees;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                degrees += STEP;
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
            }
        }
    };

    public WindmillDrawable(Context context, ImageView host) {
        this.host = host;
        paint.setColor(Color.parseColor("#39AFFF"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void postRotation(float degrees) {
        this.degrees += degrees;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(turn, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(turn);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            bounds = new Rect(0, 0, host.getWidth(), host.getHeight());
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float r = Math.min(bounds.width(), bounds.height()) / 2f;
        blade.reset();
        blade.moveTo(cx, cy);
        blade.lineTo(cx, cy - r);
        blade.lineTo(cx + r / 2f, cy - r / 2f);
        blade.close();
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        for (int i = 0; i < 4; i++) {
            canvas.drawPath(blade, paint);
            canvas.rotate(90f, cx, cy);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (24 * host.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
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
}
