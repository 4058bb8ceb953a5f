/*
 * Draws one rounded rectangle whose edges are interpolated, on every scroll event, between the
 * bounds of the current title and the next one. The navigator must first supply title positions
 * through onPositionDataProvide; until then scroll events are ignored. Setters only store values,
 * and their effect shows on the next scroll event, because only onPageScrolled recomputes the
 * rectangle and calls invalidate.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.model.PositionData;
import com.garmetro.yblayout.widget.magicindicator.util.UIUtil;

import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom, yOffset above it, that slides from title to title. Its left edge
 * follows the start interpolator and its right edge the end interpolator, so with different
 * interpolators the line stretches while it moves.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line spans the title's text.
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * The line is lineWidth wide, centred under the title.
     */
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than the two checked modes behaves as MODE_MATCH_EDGE.
     */
    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * When null or empty, the paint keeps its current colour, which is Paint's default black
     * unless a colour was set before.
     */
    private List<Integer> mColors;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<PositionData> mPositionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle changes only in onPageScrolled; before the first event it is empty and
        // nothing shows.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // With several colours, the line blends from the colour of this title to the next one's.
        if (mColors != null && !mColors.isEmpty()) {
            // Math.abs keeps the index non-negative; with three colours, position 4 blends
            // colours[1] into colours[2].
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        int last = mPositionDataList.size() - 1;
        // Clamping makes the last title move towards itself, so the line holds still there.
        PositionData current = mPositionDataList.get(Math.min(position, last));
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));

        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mMode == MODE_WRAP_CONTENT) {
            currentLeft = current.mContentLeft;
            currentRight = current.mContentRight;
            nextLeft = next.mContentLeft;
            nextRight = next.mContentRight;
        } else if (mMode == MODE_EXACTLY) {
            currentLeft = current.horizontalCenter() - mLineWidth / 2;
            currentRight = current.horizontalCenter() + mLineWidth / 2;
            nextLeft = next.horizontalCenter() - mLineWidth / 2;
            nextRight = next.horizontalCenter() + mLineWidth / 2;
        } else {
            currentLeft = current.mLeft;
            currentRight = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        }

        // Each edge uses its own interpolator. With the current title at 0 to 100, the next at 200
        // to 260, offset 0.5 and linear interpolators, left is 100 and right is 180.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(positionOffset);
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference; the navigator refills that same list after each layout.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so the interpolation step never meets a null interpolator.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the given array; with no arguments the list is empty, and the paint
        // keeps its last colour.
        mColors = Arrays.asList(colors);
    }
}
