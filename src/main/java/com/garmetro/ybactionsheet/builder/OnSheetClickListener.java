/*
 * Receives the clicks ActionSheetBuilder forwards: an option with its position, or the cancel row.
 */
package com.garmetro.ybactionsheet.builder;

import com.garmetro.ybactionsheet.ActionSheetView;

public interface OnSheetClickListener {
    void onItemClick(int position, ActionSheetView view);

    void onCancelClick(ActionSheetView view);
}
