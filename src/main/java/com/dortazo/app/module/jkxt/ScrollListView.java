/*
 * A ListView that sizes itself to all of its rows, so it shows its full content inside a scrolling
 * parent instead of a clipped part.
 */
package com.dortazo.app.module.jkxt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 该类用来处理嵌套于ScrollView中listview的显示问题
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    /**
     * AT_MOST with a huge limit lets the list measure every row and take their total height;
     * shifting right by 2 keeps the size within the bits MeasureSpec reserves for it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
