/*
 * Defines separate tap and long-press callbacks for an expandable list, each split into group rows
 * and child rows, reporting the flat position plus the group and child positions and the view.
 */
package com.dortazo.app.widget.expandablerecyclerview.listener;

import android.view.View;

public interface OnRecyclerViewListener {

    interface OnItemClickListener{
        void onChildItemClick(int flatPosition, int groupPosition, int childPosition, View view);
        void onGroupItemClick(int flatPosition, int groupPosition, View view);
    }

    interface OnItemLongClickListener{
        void onChildItemLongClick(int flatPosition, int groupPosition, int childPosition, View view);
        void onGroupItemLongClick(int flatPosition, int groupPosition, View view);
    }

}
