/*
 * Draws a progress ring as a round-capped arc that starts at twelve o'clock and sweeps clockwise.
 * It uses ringColor, or a vertical two-color gradient when ringColor is 0. setProgress turns a
 * fraction into degrees by multiplying with PROGRESS_FACTOR and redraws, and getProgress divides
 * back. startAnim animates the "progress" property from 0, so ObjectAnimator calls setProgress on
 * each frame.
 */
package com.dortazo.app.widget.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dortazo.app.R;

/**
 * <pre>
 *     desc   : 圆形进度控件
 * </pre>
 */

public class CircleProgressBar extends View {

    protected final Paint paint;
    protected final RectF arcElements;
    protected String progressTitle;

    /**
     * Stored as negated degrees, e.g. a fraction of 0.25 is kept as -90.
     */
    protected float progress;

    /**
     * 0, the default when the attribute is absent, selects the gradient branch in onDraw.
     */
    protected int ringColor;
    protected int ringWidth;
    /**
     * Negative so that drawArc, given -progress as sweep, receives a positive, clockwise sweep.
     */
    public static final int PROGRESS_FACTOR = -360;
    public static final String PROGRESS_PROPERTY = "progress";
    private LinearGradient shader;
    private Rect rec;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        ringColor = styledAttributes.getColor(R.styleable.CircleProgressBar_ringColor, 0);
        // Ring stroke width in px, 20 when the attribute is absent.
        ringWidth = (int) styledAttributes.getDimension(R.styleable.CircleProgressBar_ringWidth, 20.0f);

        progressTitle = styledAttributes.getString(R.styleable.CircleProgressBar_progressTitle);

        styledAttributes.recycle();

        progress = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        arcElements = new RectF();
        rec = new Rect();
    }

    private float dpToPx(final int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private float spToPx(final int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    public float getProgress() {
        return progress / PROGRESS_FACTOR;
    }

    public int getRingColor() {
        return ringColor;
    }

    public int getRingWidth() {
        return ringWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Half the width of the arc.
        float circleRadius = canvas.getHeight() < canvas.getWidth() ?
                canvas.getHeight() / 2 - ringWidth / 2 :
                canvas.getWidth() / 2 - ringWidth / 2;

        //Calculate elements for the arc.
        float left = (canvas.getWidth() - circleRadius * 2) / 2;
        // Centres a square on the shorter side: for a 300x200 canvas and ringWidth 20, the radius
        // is 100 - 10 = 90, giving the square 60,10 to 240,190.
        float top = (canvas.getHeight() - circleRadius * 2) / 2;
        float right = left + circleRadius * 2;
        float bottom = top + circleRadius * 2;
        float halfWidth = ringWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Inset by half the stroke, since a stroke is drawn centred on its path; here the path
        // rectangle is 70,20 to 230,180, so the 20 px stroke stays inside the square.
        arcElements.set(left + halfWidth, top + halfWidth, right - halfWidth, bottom - halfWidth);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawArc(arcElements, 0, 360, false, paint);
        if (ringColor != 0) {
            // The paint is shared between both branches, so each must set or clear the shader
            // itself, or the previous mode's colors carry over.
            paint.setShader(null);
            paint.setColor(ringColor);//进度滚动部分颜色
            canvas.drawArc(arcElements, -90, -progress, false, paint);
        } else {
            if (shader == null) {
                // Built on the first gradient draw from that draw's top and bottom and reused
                // afterwards.
                shader = new LinearGradient(0, top, 0, bottom,
                        new int[]{Color.parseColor("#B4ED50"), Color.parseColor("#429321")},
                        null, Shader.TileMode.CLAMP);
            }
            // With a shader set, the gradient supplies the colors, while the paint color's full
            // alpha keeps the arc opaque.
            paint.setColor(Color.BLACK);
            paint.setShader(shader);
            canvas.drawArc(arcElements, -90, -progress, false, paint);
        }

    }

    @Keep
    public void setProgress(final float progress) {
        // e.g. 0.5 is stored as -180 and drawn as a 180-degree sweep.
        this.progress = progress * PROGRESS_FACTOR;
        invalidate();
    }

    public void setProgressTitle(final String text) {
        progressTitle = text;
        invalidate();
    }

    public void setRingColor(final int color) {
        ringColor = color;
        invalidate();
    }

    public void setRingWidth(final int width) {
        ringWidth = width;
        invalidate();
    }

    public void startAnim(float progress, boolean hasAnim) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Always starts from 0, whatever the ring showed before.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, 0.0f, progress);
        // Without animation the duration is 0 and the ring jumps straight to the end value.
        objectAnimator.setDuration(hasAnim ? 1000 : 0);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }
}
