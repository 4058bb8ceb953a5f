/*
 * A NestedScrollView that passes each scroll position change to one optional listener.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ChangeScrollNestedScrollView extends NestedScrollView {
    /**
     * 改变滚动接口
     */
    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldL, int oldT);
    }

    public ChangeScrollNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public ChangeScrollNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeScrollNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnScrollChanged mOnScrollChanged;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own handling is done before the listener sees
        // the new offsets; with no listener set nothing else happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }
}
