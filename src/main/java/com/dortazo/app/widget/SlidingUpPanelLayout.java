/*
 * Extends the library's sliding panel layout so that it knows how far a GridView inside the panel
 * has scrolled. Each constructor installs a scroll-position helper. The helper reads the view
 * saved by setScrollableView, estimates a GridView's scroll offset from its first visible item,
 * and hands any other view to the library's default calculation.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
    /**
     * Set only by the setScrollableView override. The helper checks this field, not the
     * scrollableView argument it receives.
     */
    private View mScrollableView;

    public SlidingUpPanelLayout(Context context) {
        super(context);
        init();
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called after super in every constructor, so each construction path installs the same helper.
     */
    private void init() {
        setScrollableViewHelper(new ScrollableViewHelper() {

            @Override
            public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
                if (mScrollableView != null && mScrollableView instanceof GridView) {
                    GridView gridView = (GridView) mScrollableView;
                    if (gridView.getAdapter() == null) {
                        return 0;
                    }
                    View child = gridView.getChildAt(0);
                    if (gridView.getFirstVisiblePosition() != 0) {
                        // Offset is the first visible adapter position times the first child's
                        // height, plus how far that child sits above the top. Example: position 3,
                        // height 100, top -20 gives 300 + 20 = 320.
                        return gridView.getFirstVisiblePosition() * child.getHeight() - child.getTop();
                    } else {
                        // At position 0 the offset is just how far the first child has moved above
                        // the top. With no child laid out it is 0.
                        return child == null ? 0 : -child.getTop();
                    }
                } else {
                    return super.getScrollableViewScrollPosition(scrollableView, isSlidingUp);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setScrollableView(View view) {
        // The base class is updated first, then the field the helper reads.
        super.setScrollableView(view);
        mScrollableView = view;
    }
}
