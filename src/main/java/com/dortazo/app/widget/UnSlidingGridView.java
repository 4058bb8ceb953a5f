/*
 * Extends GridView so that it measures to its full content height, drops move events so it never
 * scrolls, and can draw grid lines around its cells. forbidClick stops item clicks by intercepting
 * touches. An optional listener decides the result when a finger lifts over an empty spot.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dortazo.app.R;

/**
 * 设置不能滚动的GridView
 * 
 */
public class UnSlidingGridView extends GridView {

    /**
     * Cleared by forbidClick. Nothing in this class sets it back to true.
     */
    private boolean clickable = true;
    /**
     * Read from index 0 of the styleable array, and only in the two-argument constructor. The
     * other constructors leave it false.
     */
    private boolean drawFlag = false;

    public UnSlidingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UnSlidingGridView);
        drawFlag = attributes.getBoolean(0, false);
        attributes.recycle();
    }

    public UnSlidingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnSlidingGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (!drawFlag || getChildCount() == 0) {
            return;
        }

        View view = getChildAt(0);
        // The column count is the grid width divided by the first child's width. Example: 300 /
        // 100 gives 3.
        int column = getWidth() / view.getWidth();// 获取每行数量
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.tv_color_line));

        // First-row cells draw a top edge and first-column cells draw a left edge. Every branch
        // below draws the right and bottom edges, so shared edges are drawn once. Example: 7 cells
        // in 3 columns get tops on cells 0 to 2 and lefts on cells 0, 3 and 6.
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            if (i < column) { // 第一行
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(),
                        cellView.getTop(), paint);
            }
            if (i % column == 0) { // 第一列
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getLeft(),
                        cellView.getBottom(), paint);
            }
            if ((i + 1) % column == 0) { // 最后一列
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                        cellView.getBottom(), paint);
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                        cellView.getBottom(), paint);
            } else if ((i + 1) > childCount - (childCount % column)) { // 最后一行
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                        cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                        cellView.getBottom(), paint);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                        cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                        cellView.getBottom(), paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed before children or scrolling see them, while DOWN and UP still
        // pass through for clicks.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void forbidClick() {
        this.clickable = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the item views.
        if (!clickable) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row. The shift keeps the value
        // clear of the bits MeasureSpec reserves for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchBlankPositionListener {
        /**
         * 当手指在 GridView 中没有 item 的位置抬起时调用。<br>
         * <br>
         * 返回值作为 onTouchEvent 的结果。
         */
        boolean onTouchBlankPosition();
    }

    public OnTouchBlankPositionListener mTouchBlankPosListener;

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != mTouchBlankPosListener) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return (isClickable() || isLongClickable());
            }

            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // pointToPosition returns a negative position when no item lies under the point.
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) < 0) {
                    return mTouchBlankPosListener.onTouchBlankPosition();
                }
            }
        }

        // Once clicks are forbidden, this returns false without calling the base handling.
        return clickable && super.onTouchEvent(ev);
    }
}
