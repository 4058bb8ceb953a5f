/*
 * Declares an abstract FrameLayout for a header view that subclasses refresh with updateView from
 * an x position and a ChartValue, and that setMaxValue configures with an integer maximum.
 */
package com.view.ybchartskit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseHeadView extends FrameLayout {
    public BaseHeadView(Context context) {
        super(context);
    }

    public BaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    abstract public void updateView(float x, ChartValue value);

    public abstract void setMaxValue(int i);
}
