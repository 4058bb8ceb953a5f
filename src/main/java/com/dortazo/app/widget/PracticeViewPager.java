/*
 * A ViewPager whose page changes use a slower, ease-out scroller and a transformer that slides the
 * current page over the next one. Both are installed in the constructor; the scroller is swapped
 * in by reflection into ViewPager's private mScroller.
 */
package com.dortazo.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class PracticeViewPager extends ViewPager {
    private boolean setPageTransformer;

    public PracticeViewPager(Context context) {
        super(context);
        initViewPagerScroll();
    }

    public PracticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPagerScroll();
    }

    /**
     * 初始化页面间切换动画
     */
    private void initViewPagerScroll() {
        try {
            // If this reflection throws, the catch also skips the setPageTransformer call below,
            // so a caller could later install its own transformer.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new FixedScroller(getContext(), new PracticeInterpolator(2));
            mScroller.set(this, scroller);
            // 设置翻页动画，参数boolean是否反向绘制顺序。
            setPageTransformer(true, new PracticePageTransformer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只允许设置一次非空的PageTransformer
     *
     * @param reverseDrawingOrder 是否反转子View的绘制顺序
     * @param transformer         为空时忽略
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // The constructor already installs PracticePageTransformer, so later non-null transformers
        // are ignored; null is never passed on.
        if (transformer != null && !setPageTransformer) {
            super.setPageTransformer(reverseDrawingOrder, transformer);
            setPageTransformer = true;
        }
    }

    /**
     * 自定义切换动画效果
     */
    private class PracticePageTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // For the page to the right (position in 0 to 1), shifting it left by width*position
            // cancels its normal offset, so it stays still. With reverse drawing order, the page
            // to its left is drawn over it and slides away.
            if (position > 0 && position <= 1) {
                page.setTranslationX((int) (-page.getWidth() * position));
            } else {
                page.setTranslationX(0);
            }
        }

    }

    private class PracticeInterpolator extends AccelerateInterpolator {
        public PracticeInterpolator(float factor) {
            super(factor);
        }

        @Override
        public float getInterpolation(float input) {
            // Quintic ease-out, f(t) = (t-1)^5 + 1, fast at the start and slow at the end; for
            // example, t = 0.5 gives 1 - 0.03125 = 0.96875.
            input = input - 1.0f;
            return input * input * input * input * input + 1.0f;
        }
    }

    public class FixedScroller extends Scroller {
        public FixedScroller(Context context) {
            super(context);
        }

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }

        // 滚动时长至少500毫秒
        @SuppressLint("NewApi")
        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // A 200 ms request runs for 500 ms, and an 800 ms request keeps 800 ms.
            int time = Math.max(500, duration);
            super.startScroll(startX, startY, dx, dy, time);
        }
    }
}
