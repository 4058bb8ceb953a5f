/*
 * Reports WebView scroll changes to a single listener, sorted into reaching the bottom, being at
 * the top, or an ordinary scroll. onScrollChanged compares the content height, scaled by the zoom
 * factor, with the visible bottom edge to choose the callback.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    //暴露出来的回调接口

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Holds one listener at a time; while it is null, scroll changes are not reported.
     */
    public OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        //获得网页内容的实际高度
        float scrollViewHeight = getContentHeight() * getScale();
        //控件高度+偏移距离
        float height = getHeight() + getScrollY();
        //滑到底部时两个高度相等，这里差值设为1是为了防止误判
        if (Math.abs(scrollViewHeight - height) < 1) {
            //滑动到底部了
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            // Reached only when the bottom test failed. A page of 400 at scale 2 in an 800-high
            // view at scrollY 0 gives 800 against 800, so it reports onPageEnd rather than
            // onPageTop.
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            // Any other position, such as content height 1000 at scale 2 with view height 800 and
            // scrollY 600, which gives 2000 against 1400.
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(
            OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
}
