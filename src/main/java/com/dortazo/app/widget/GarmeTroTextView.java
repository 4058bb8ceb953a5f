/*
 * Draws a TextView with a rounded, stroked rectangle as its background, and it can paint one image
 * centred behind its text. Each constructor reads the colors, corner radius and image from XML
 * attributes into fields, and the setters overwrite those same fields. onDraw reads the fields on
 * every pass. A draw turns the image into a bitmap, shrinks it to fit the measured size and paints
 * it. It then lets TextView paint the text on top, and finally replaces the view's background with
 * a GradientDrawable built from the current colors and radius.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.ScreenUtils;

public class GarmeTroTextView extends TextView {

    /**
     * Fill color for the background drawable; it reaches the screen only when onDraw calls
     * setBackgroundAndStroke.
     */
    private int mBackgroundColor = 0;
    private int mStrokeColor = 0;
    private float mStrokeRadius = 0;

    /**
     * A nonzero resource id outranks mImageDrawableResource in onDraw; 0 means no id was given.
     */
    private int mImageIdResource = 0;
    private Drawable mImageDrawableResource = null;

    public GarmeTroTextView(Context context) {
        super(context);
        getAttrs(context, null);
    }


    public GarmeTroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
    }

    public GarmeTroTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
    }

    /**
     * With a null AttributeSet the defaults below apply. A stroke color of 0, which is also the
     * default, is replaced by the fill color, so the 1dp border blends into the fill unless a
     * different stroke color is given.
     */
    private void getAttrs(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GarmeTroTextView);
        if (ta != null) {
            mStrokeRadius = ta.getDimension(R.styleable.GarmeTroTextView_stroke_radius, 0);
            mStrokeColor = ta.getInt(R.styleable.GarmeTroTextView_stroke_color, 0);
            mBackgroundColor = ta.getInt(R.styleable.GarmeTroTextView_background_color, Color.parseColor("#FF5005"));
            if (mStrokeColor == 0) mStrokeColor = mBackgroundColor;

            mImageDrawableResource = ta.getDrawable(R.styleable.GarmeTroTextView_image_src);
            // Must come after every read, because a TypedArray cannot be used once it is recycled.
            ta.recycle();
        }
    }


    /**
     * Returns a new bitmap scaled by the same factor on both axes, with filtering; for a 200x100
     * bitmap and zoom 0.5 the result is about 100x50.
     */
    private static Bitmap zoomBitmap(Bitmap bitmap, float zoom) {
        Matrix matrix = new Matrix();
        matrix.postScale(zoom, zoom);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return newbmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        Bitmap bitmap = null;
        Bitmap zoomBitmap = null;
        // A resource id takes precedence over the drawable. A drawable that is not a BitmapDrawable
        // is rendered into a bitmap first.
        if (mImageIdResource != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), mImageIdResource);
        } else if (mImageDrawableResource instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mImageDrawableResource;
            bitmap = bitmapDrawable.getBitmap();
        } else if (mImageDrawableResource != null) {
            // Intrinsic size is preferred. A drawable without one is rasterised at the view's
            // measured size, and if that size is still 0 no image is drawn on this pass.
            int w = mImageDrawableResource.getIntrinsicWidth() > 0 ? mImageDrawableResource.getIntrinsicWidth() : getMeasuredWidth();
            int h = mImageDrawableResource.getIntrinsicHeight() > 0 ? mImageDrawableResource.getIntrinsicHeight() : getMeasuredHeight();
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas drawableCanvas = new Canvas(bitmap);
                mImageDrawableResource.setBounds(0, 0, w, h);
                mImageDrawableResource.draw(drawableCanvas);
            }
        }

        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth == 0 || bitmapHeight == 0) {
                return;  // 如果pic宽高是0，则return避免出现除数是0的错误
            } else {
                final int width = getMeasuredWidth();
                final int height = getMeasuredHeight();

                // 图片超出控件尺寸时按比例缩小
                if (bitmapWidth > width) {
                    float sx = (float) width / bitmapWidth;
                    float sxy = sx;
                    zoomBitmap = zoomBitmap(bitmap, sxy);
                }

                if (zoomBitmap != null) {
                    if (zoomBitmap.getHeight() == 0) {
                        return;
                    }
                    if (zoomBitmap.getHeight() > height) {
                        float sxy = (float) height / zoomBitmap.getHeight();
                        zoomBitmap = zoomBitmap(zoomBitmap, sxy);
                    }
                } else {
                    if (bitmapHeight > height) {
                        float sxy = (float) height / bitmapHeight;
                        zoomBitmap = zoomBitmap(bitmap, sxy);
                    }
                }

                // The offsets centre whichever bitmap is drawn; the 50x50 result above in a 100x50
                // view lands at (25, 0).
                if (zoomBitmap == null) {
                    canvas.drawBitmap(bitmap, ((float) getMeasuredWidth() - bitmap.getWidth()) / 2, ((float) getMeasuredHeight() - bitmap.getHeight()) / 2, paint);
                } else {
                    canvas.drawBitmap(zoomBitmap, ((float) getMeasuredWidth() - zoomBitmap.getWidth()) / 2, ((float) getMeasuredHeight() - zoomBitmap.getHeight()) / 2, paint);
                }
            }
        }
        // Runs after the image is painted, so the text appears over it.
        super.onDraw(canvas);

        // Rebuilds the background on every draw, which is how changes made through the color and
        // radius setters become visible.
        setBackgroundAndStroke(this, mBackgroundColor, mStrokeColor, mStrokeRadius);
    }


    /**
     * Makes a rectangle with a 1dp stroke and sets it as the given view's background. The radius
     * is in pixels and is used for all eight values, so each corner gets equal x and y radii. A
     * null view is ignored.
     */
    public void setBackgroundAndStroke(View view, int color, int strokeColor, float radius) {
        if (view == null) {
            return;
        }
        int strokeWidth = ScreenUtils.dip2px(getContext(), 1);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);//设置统一弧度
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackgroundDrawable(drawable);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (mStrokeColor == 0 || mStrokeColor == mBackgroundColor) {
            mStrokeColor = backgroundColor;
        }
        this.mBackgroundColor = backgroundColor;
    }


    public void setImageDrawableResource(Drawable drawable) {
        this.mImageDrawableResource = drawable;
    }


    /**
     * A nonzero id is decoded on every draw and overrides any drawable; passing 0 falls back to
     * mImageDrawableResource.
     */
    public void setImageIdResource(int resId) {
        mImageIdResource = resId;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    /**
     * Taken as pixels, the same unit as the stroke_radius dimension read from XML.
     */
    public void setStrokeRadius(int strokeRadius) {
        this.mStrokeRadius = strokeRadius;
    }
}
