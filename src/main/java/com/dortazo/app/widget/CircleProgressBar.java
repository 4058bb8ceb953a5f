/*
 * Draws a small progress ring: a grey full circle with a green arc over it whose sweep follows the
 * current progress out of 100. Attributes set the stroke width and seed the paint, and setProgress
 * stores the value and requests a redraw.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortazo.app.R;

public class CircleProgressBar extends View {

    private int totalProgress = 100;
    private int curProgress;
    private Paint ringPaint;
    //半径
    private float radius;
    //圆环宽度
    private float strokeWidth;
    //圆环颜色
    private int ringColor;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        // Dimension defaults are in pixels and apply when the attribute is absent.
        radius = typedArray.getDimension(R.styleable.CircleProgressbar_radius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressbar_strokeWidth, 8);
        ringColor = typedArray.getColor(R.styleable.CircleProgressbar_ringColor, 0XFF0000);
        typedArray.recycle();
    }

    private void initVariable() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);
        ringPaint.setStrokeWidth(strokeWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is a fixed 32-pixel square around the view's center, drawn with the stroke
        // width from the attributes.
        RectF oval = new RectF(getWidth()/2-16, getHeight()/2-16, getWidth()/2+16, getHeight()/2+16);
        ringPaint.setColor(Color.parseColor("#D9D9D9"));
        canvas.drawArc(oval, -90, 360, false, ringPaint);
        // A negative progress draws only the grey ring.
        if (curProgress >= 0) {
            ringPaint.setColor(Color.parseColor("#2CBB54"));
            // The sweep is progress / 100 of a full turn, starting at the top and going clockwise,
            // e.g. 25 gives 90 degrees.
            canvas.drawArc(oval, -90, ((float) curProgress / totalProgress) * 360, false, ringPaint);
        }


    }

    //设置当前进度
    public void setProgress(int progress) {
        this.curProgress = progress;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();//刷新 onDraw
    }
}
