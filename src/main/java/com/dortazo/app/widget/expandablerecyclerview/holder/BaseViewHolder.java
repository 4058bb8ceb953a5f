package com.dortazo.app.widget.expandablerecyclerview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a BaseRecyclerViewAdapter row. The subclass names the clickable root of a group row
 * and of a child row; the adapter attaches its clicks there.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    public final int viewType;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public abstract int getGroupViewResId();

    public abstract int getChildViewResId();
}
