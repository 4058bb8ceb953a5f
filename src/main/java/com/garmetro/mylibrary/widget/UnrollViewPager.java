/*
 * A ViewPager that neither intercepts nor handles touches, so swipes never reach its paging logic
 * and pages change only from code.
 */
package com.garmetro.mylibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: UnrollViewPager
 * @Description: 不能手指滑动翻页的 ViewPager，只由 setCurrentItem 切换页面
 */
public class UnrollViewPager extends ViewPager {
    public UnrollViewPager(Context context) {
        super(context);
    }

    public UnrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸事件交给页面里的子 View
        return false;
    }

    /**
     * Returning false on the down event also stops the rest of that gesture being sent to the
     * pager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
