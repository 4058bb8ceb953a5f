/*
 * A ListView that measures itself at full content height so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 用很大的AT_MOST高度测量，让列表在ScrollView中完整展开
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifted right by two because a MeasureSpec keeps its mode in the top two bits, so the
        // size must fit in the remaining 30.
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, maxHeightSpec);
    }
}
