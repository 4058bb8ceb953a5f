/*
 * Draws thin gray cell borders over a GridView after its children are drawn, but only when the
 * first boolean of the UnSlidingGridView styleable is set in XML. dispatchDraw infers the column
 * count from the view width and the first child's width. It then walks the attached children in
 * order, giving the first row a top edge, the first column a left edge and every child a right and
 * bottom edge.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.dortazo.app.R;

public class CustomGridView extends GridView {
    /**
     * False unless set by the two-argument constructor, so grids built in code or with the
     * three-argument constructor draw no borders.
     */
    private boolean drawFlag;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnSlidingGridView);
        drawFlag = a.getBoolean(0, false);
        a.recycle();
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(!drawFlag){
            return;
        }
        View cellView = getChildAt(0);
        // 没有子项或尚未布局时无法计算列数
        if (cellView == null || cellView.getWidth() == 0) {
            return;
        }
        // Integer division, e.g. a 1080px grid with 350px cells gives 3 columns; the zero check
        // below covers a child wider than the grid.
        int columns = getWidth() / cellView.getWidth();
        if (columns == 0) {
            return;
        }
        View child ;
        int count = getChildCount();
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getContext().getResources().getColor(R.color.c_dfdfdf));
        // Indices are those of attached children, so rows and columns are counted from the first
        // visible child rather than the first adapter item.
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if(i <columns){
                canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(),
                        child.getTop(), borderPaint);
            }
            // i % columns == 0 marks the leftmost column, the only one that draws a left edge.
            if (i % columns == 0){
                canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(),
                        child.getBottom(), borderPaint);
            }
            // Last column, e.g. i = 2, 5, 8 with 3 columns. This branch, the incomplete-last-row
            // branch and the else branch each draw the child's right and bottom edges.
            if ((i+1) % columns == 0) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom(), borderPaint);
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(),
                        child.getBottom(), borderPaint);
            } else if ((i + 1) > (count - (count % columns))) {
                // Children past the last full row: with 7 children and 3 columns, 7 - 7 % 3 = 6,
                // so only i = 6 lands here.
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(),
                        child.getBottom(), borderPaint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom(), borderPaint);
            } else {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(),
                        child.getBottom(), borderPaint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom(), borderPaint);
            }
        }
    }

}
