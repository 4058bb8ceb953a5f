/*
 * Adds a fixed pixel gap before every RecyclerView child except the one at layout position 0, so
 * gaps fall only between items. The gap goes on the top edge when orientation equals
 * RecyclerView.HORIZONTAL and on the left edge otherwise.
 */
package com.dortazo.app.module.community.adapter.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public int orientation = RecyclerView.HORIZONTAL;

    public SpaceItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int _position = parent.getChildLayoutPosition(view);
        if (_position != 0) {
            if (orientation != RecyclerView.HORIZONTAL) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
