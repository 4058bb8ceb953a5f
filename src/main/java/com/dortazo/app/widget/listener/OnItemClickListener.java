/*
 * Reports a tapped item with its view, index and data.
 */
package com.dortazo.app.widget.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    /**
     * 点击事件
     *
     * @param view  被点击的view
     */
    void onItemClick(View view, int index, T item);
}
