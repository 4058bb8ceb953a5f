package com.dortazo.app.widget.expandablerecyclerview.listener;

import android.view.View;

/**
 * Click and long-click callbacks for a grouped list; group callbacks carry no childPosition.
 */
public interface OnRecyclerViewListener {

    interface OnItemClickListener{
        void onChildItemClick(int groupPosition, int childPosition, int flatPosition, View view);
        void onGroupItemClick(int groupPosition, int flatPosition, View view);
    }

    interface OnItemLongClickListener{
        void onChildItemLongClick(int groupPosition, int childPosition, int flatPosition, View view);
        void onGroupItemLongClick(int groupPosition, int flatPosition, View view);
    }

}
