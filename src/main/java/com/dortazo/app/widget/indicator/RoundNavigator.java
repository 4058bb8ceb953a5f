/*
 * Draws a row of pill-shaped page markers plus one highlighted pill for the current page, acting
 * as a pager navigator. Layout builds one anchor point per item from padding, radius, item width
 * and spacing. Drawing paints every marker in the unselected color, then the indicator at
 * mIndicatorX in the selected color. Page callbacks move mIndicatorX between anchors, either
 * sliding during scroll or jumping on selection. A tap within touch slop reports the horizontally
 * nearest item index to the listener.
 */
package com.dortazo.app.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import com.garmetro.yblayout.widget.magicindicator.util.UIUtil;

public class RoundNavigator extends View implements IPagerNavigator {
	/**
	 * One anchor per item, rebuilt by prepareCirclePoints; each x is the center of the pill's left
	 * cap, so the pill spans x - mRadius to x + mItemWidth - mRadius.
	 */
	private List<PointF> mCirclePoints;
	private Paint mPaint;
	
	/**
	 * Left-cap center of the highlighted pill; it is set from an anchor on layout or selection,
	 * and interpolated between anchors while scrolling.
	 */
	private float mIndicatorX;
	private int mSelectedColor;
	private int mUnSelectedColor;
	private int mItemSpacing;
	private int mItemWidth;
	private int mRadius;
	
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	
	private boolean mTouchable;
	private OnItemClickListener mItemClickListener;
	private Interpolator mStartInterpolator = new LinearInterpolator();
	
	private int mTotalCount;
	private int mCurrentIndex;
	/**
	 * When true the indicator slides during scroll; when false it moves only in onPageSelected.
	 */
	private boolean mFollowTouch = true;
	// Item宽度上限
	private int mMaxItemWidth = 20;
	/**
	 * Spacing is this fraction of item width, truncated: a 30 px item gets 24 px of spacing.
	 */
	private float mItemWidthSpacingRatio = 0.8f;

	public RoundNavigator(Context context) {
		super(context);
		mCirclePoints = new ArrayList<PointF>();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		init(context);
	}
	
	private void init(Context context) {
		// Defaults are a 2 dp cap radius and a 10 dp item width that is also the cap on computed
		// widths, with spacing derived from the ratio.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRadius = UIUtil.dip2px(context, 2);
		mMaxItemWidth = UIUtil.dip2px(context, 10);
		mItemWidth = mMaxItemWidth;
		mItemSpacing = (int) (mItemWidth * mItemWidthSpacingRatio);
		mPaint.setStyle(Paint.Style.FILL);
		mSelectedColor = Color.parseColor("#D9D9D9");
		mUnSelectedColor = Color.parseColor("#F7F7F7");
	}
	
	private void drawCircles(Canvas canvas) {
		mPaint.setColor(mUnSelectedColor);
		// Each pill is a left half-circle centered on the anchor, a rectangle, and a right
		// half-circle centered at x + mItemWidth - 2r; with width 20 and radius 4 it covers x - 4
		// to x + 16, exactly 20 px.
		for (int i = 0, j = mCirclePoints.size(); i < j; i++) {
			PointF point = mCirclePoints.get(i);
			//绘制左半圆
			canvas.drawArc(new RectF(point.x - mRadius, point.y - mRadius, point.x + mRadius, point.y + mRadius), 90, 180, true, mPaint);
			//绘制矩形
			canvas.drawRect(point.x, point.y - mRadius, point.x + mItemWidth - 2 * mRadius, point.y + mRadius, mPaint);
			//绘制右半圆
			canvas.drawArc(new RectF(point.x + mItemWidth - 3* mRadius, point.y - mRadius, point.x + mItemWidth - mRadius, point.y + mRadius), -90, 180, true, mPaint);
		}
	}
	
	private void drawIndicator(Canvas canvas) {
		mPaint.setColor(mSelectedColor);
		if (mCirclePoints.size() > 0) {
			// Uses the same rounded vertical center as prepareCirclePoints, so the highlight sits
			// exactly over a marker; nothing is drawn before anchors exist.
			PointF point = new PointF(mIndicatorX, (int)(getHeight() / 2.0f + 0.5f));
			//绘制左半圆
			canvas.drawArc(new RectF(point.x - mRadius, point.y - mRadius, point.x + mRadius, point.y + mRadius), 90, 180, true, mPaint);
			//绘制矩形
			canvas.drawRect(point.x, point.y - mRadius, point.x + mItemWidth - 2 * mRadius, point.y + mRadius, mPaint);
			//绘制右半圆
			canvas.drawArc(new RectF(point.x + mItemWidth - 3* mRadius, point.y - mRadius, point.x + mItemWidth - mRadius, point.y + mRadius), -90, 180, true, mPaint);
		}
	}
	
	private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // Wrap-content width is padding plus all items and the gaps between them; for example,
            // 3 items of 20 px with 16 px spacing give padding + 60 + 32.
            result = getPaddingLeft() + getPaddingRight() + mTotalCount * mItemWidth + (mTotalCount - 1) * mItemSpacing;
        }
        return result;
    }
	
	private int measureHeight(int heightMeasureSpec) {
		int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // Wrap-content height is the pill thickness, two radii, plus vertical padding.
            result = getPaddingTop() + getPaddingBottom() + mRadius * 2;
        }
        return result;
	}
	
	private void prepareCirclePoints() {
		mCirclePoints.clear();
		
		if (mTotalCount > 0) {
			// Depends on getHeight, so anchors are only correct after layout, which is why
			// onLayout rebuilds them.
			int y = (int) (getHeight() / 2.0f + 0.5f);
			int totalSpacing = mItemWidth + mItemSpacing;
			// The first anchor sits one radius inside the left padding, so the first pill's left
			// edge lines up with the padding.
			int centerX = getPaddingLeft() + mRadius;
			for (int i = 0; i < mTotalCount; i++) {
				PointF point = new PointF(centerX, y);
				mCirclePoints.add(point);
				centerX += totalSpacing;
			}
			// Resets the indicator to the selected anchor; mCurrentIndex must be below mTotalCount
			// here, or the list lookup throws.
			mIndicatorX = mCirclePoints.get(mCurrentIndex).x;
		}
	}
	
	public OnItemClickListener getItemClickListener() {
		return mItemClickListener;
	}
	
	public int getItemCount() {
		return mTotalCount;
	}
	
	public int getRadius() {
		return mRadius;
	}
	
	public int getSelectedColor() {
		return mSelectedColor;
	}
	
	public int getSpacing() {
		return mItemSpacing;
	}
	
	public Interpolator getStartInterpolator() {
		return mStartInterpolator;
	}
	
	public int getUnSelectedColor() {
		return mUnSelectedColor;
	}
	
	public boolean isFollowTouch() {
		return mFollowTouch;
	}
	
	public boolean isTouchable() {
		return mTouchable;
	}
	
	/**
	 * Call this after setItemCount, which only stores the count, to rebuild anchors and redraw.
	 */
	public void notifyDataSetChanged() {
		prepareCirclePoints();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawCircles(canvas);
        drawIndicator(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		prepareCirclePoints();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (mFollowTouch) {
            if (mCirclePoints.isEmpty()) {
                return;
            }
            // Both indices are clamped to the last anchor, so the indicator stays put when
            // scrolling past the last page; for example, position 1 with offset 0.5 and the linear
            // interpolator lands midway between anchors 1 and 2.
            int currentPosition = Math.min(mCirclePoints.size() - 1, position);
            int nextPosition = Math.min(mCirclePoints.size() - 1, position + 1);
            PointF current = mCirclePoints.get(currentPosition);
            PointF next = mCirclePoints.get(nextPosition);
            mIndicatorX = current.x + (next.x - current.x) * mStartInterpolator.getInterpolation(positionOffset);
            invalidate();
        }
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentIndex = position;
        if (!mFollowTouch) {
            // Without touch following, the indicator jumps straight to the selected anchor; this
            // lookup needs anchors to be prepared already.
            mIndicatorX = mCirclePoints.get(mCurrentIndex).x;
            invalidate();
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {		
	}

	@Override
	public void onAttachToMagicIndicator() {		
	}

	@Override
	public void onDetachFromMagicIndicator() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 float x = event.getX();
	        float y = event.getY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                // Consuming DOWN only when touchable is what lets this view receive the
	                // matching UP.
	                if (mTouchable) {
	                    mDownX = x;
	                    mDownY = y;
	                    return true;
	                }
	                break;
	            case MotionEvent.ACTION_UP:
	                if (this.mItemClickListener != null) {
	                    // A tap counts only if the finger moved no more than the touch slop on
	                    // both axes.
	                    if (Math.abs(x - mDownX) <= mTouchSlop && Math.abs(y - mDownY) <= mTouchSlop) {
	                    	int index = 0;
	                    	float minDistance = Float.MAX_VALUE;
	                        // Picks the anchor nearest in x only; with no anchors, the index stays
	                        // 0.
	                        for (int i = 0, j = mCirclePoints.size(); i < j; i++) {
	                            PointF point = mCirclePoints.get(i);
	                            float offset = Math.abs(point.x - x);
	                            if (offset < minDistance) {
	                                minDistance = offset;
	                                index = i;
	                            }
	                        }
	                        mItemClickListener.onClick(index);
	                    }
	                }
	                break;
	        }
	        return super.onTouchEvent(event);
	}

	public void setFollowTouch(boolean mFollowTouch) {
		this.mFollowTouch = mFollowTouch;
	}

	public void setItemClickListener(OnItemClickListener mItemClickListener) {
		// Setting a listener also enables touch handling, since taps are otherwise ignored.
		if (!mTouchable) {
			mTouchable = true;
		}
		this.mItemClickListener = mItemClickListener;
	}

	public void setItemCount(int mItemCount) {
		// Stores the count only; anchors and measured width update on the next layout or
		// notifyDataSetChanged.
		this.mTotalCount = mItemCount;
	}

	public void setItemWidth(int mItemWidth) {
		this.mItemWidth = mItemWidth;
		mItemSpacing = (int) (this.mItemWidth * mItemWidthSpacingRatio);
		prepareCirclePoints();
        invalidate();
	}
	
	/**
	 * 根据页面宽度自动计算itemWidth和Spacing
	 * 
	 * @param pageWidth view分页页面宽度
	 * @param count 有多少个选项
	 */
	public void setItemWidthAndCount(int pageWidth, int count) {
		// Fits count items plus count - 1 gaps of 0.8 width into pageWidth, then caps the result
		// at mMaxItemWidth; for example, 200 px and 5 items give 200 / 8.2 = 24 px width and 19 px
		// spacing.
		mItemWidth = (int) (pageWidth / (count + (count - 1) * mItemWidthSpacingRatio));
		if (mItemWidth > mMaxItemWidth) {
			mItemWidth = mMaxItemWidth;
		}
		mItemSpacing = (int) (mItemWidth * mItemWidthSpacingRatio);
		mTotalCount = count;
		prepareCirclePoints();
		invalidate();
	}

	public void setRadius(int mRadius) {
		this.mRadius = mRadius;
		prepareCirclePoints();
        invalidate();
	}

	public void setSelectedColor(int mSelectedColor) {
		this.mSelectedColor = mSelectedColor;
        // Colors change no geometry, so only a redraw is needed.
        invalidate();
	}

	public void setSpacing(int mSpacing) {
		this.mItemSpacing = mSpacing;
		prepareCirclePoints();
        invalidate();
	}

	public void setStartInterpolator(Interpolator mStartInterpolator) {
		this.mStartInterpolator = mStartInterpolator;
        if (this.mStartInterpolator == null) {
            // A null argument falls back to linear, so onPageScrolled always has an interpolator.
            this.mStartInterpolator = new LinearInterpolator();
        }
	}

	public void setTouchable(boolean mTouchable) {
		this.mTouchable = mTouchable;
	}

	public void setUnSelectedColor(int mUnSelectedColor) {
		this.mUnSelectedColor = mUnSelectedColor;
		invalidate();
	}
	
	public interface OnItemClickListener {
        void onClick(int index);
    }

}
