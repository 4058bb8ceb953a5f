/*
 * Extends ViewPager with timed paging and control over swipes past either end. A single
 * self-reposting runnable on the main-thread handler advances one page per interval while the
 * autoScrolling flag is set; start, stop and the attach and detach hooks add or remove it. The
 * touch override decides on each move whether the parent may intercept or the pager jumps to the
 * other end.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager: after startAutoScroll it moves to the next page every interval ms, and from
 * the last page back to the first, until stopAutoScroll.
 * The slide border mode says what a swipe beyond the first or last page does: 0 nothing, 1 jump to
 * the other end, 2 hand the swipe to the parent.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScrolling = false;
    private float downX;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks the flag first, so a run already taken off the queue after stopAutoScroll does
     * nothing and ends the loop.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Removing first keeps a single pending run, so calling start twice doesn't page twice as
        // fast.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Past the end it jumps to 0 without animation: with 3 pages, from item 2 the next is 3,
        // so item 0 is shown. With fewer than 2 pages nothing moves, but the loop keeps running.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (action == MotionEvent.ACTION_MOVE) {
                int count = getAdapter().getCount();
                int current = getCurrentItem();
                float dx = ev.getX() - downX;
                // A rightward drag (dx > 0) on the first page or a leftward one on the last pulls
                // past the edge; with 4 pages in CYCLE mode, dragging right on item 0 jumps to
                // item 3.
                boolean beyondFirst = current == 0 && dx > 0;
                boolean beyondLast = current == count - 1 && dx < 0;
                if (beyondFirst || beyondLast) {
                    if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (count > 1) {
                        setCurrentItem(beyondFirst ? count - 1 : 0, false);
                    }
                    return super.dispatchTouchEvent(ev);
                }
            }
            // Other events in CYCLE or TO_PARENT mode keep the parent from intercepting, so the
            // pager gets the drag; NONE mode leaves interception alone.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag survives detach, which removes only the pending run, so a pager that was
        // scrolling resumes when attached again.
        if (autoScrolling) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
