/*
 * ScrollView that forwards each scroll change to one optional listener, passing itself with the
 * new and old offsets.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the album detail page that reports every scroll change to its listener.
 */
public class ZoomScrollView extends ScrollView {
    /**
     * Only one listener is kept; setting another replaces it, and null stops the reports.
     */
    private OnScrollListener scrollViewListener;

    public ZoomScrollView(Context context) {
        super(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the change first, then the listener sees the same offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(ZoomScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
