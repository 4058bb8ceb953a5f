/*
 * Collects an action sheet's settings through setters and, in build, turns them into an
 * ActionSheetView. Only each SheetItem's text reaches the view, together with one text colour and
 * a click wrapper that forwards to the stored OnSheetClickListener. Setters can run in any order
 * before build, and nothing is checked until then.
 */
package com.garmetro.ybactionsheet.builder;

import android.app.Activity;
import android.graphics.Color;

import com.garmetro.ybactionsheet.ActionSheetView;

import java.util.List;

/**
 * 组装 ActionSheetView：文字颜色、标题行、选项、取消行和点击回调。
 */
public class ActionSheetBuilder {

    private int textColor = Color.BLACK;
    private SheetItem titleItem;
    private List<SheetItem> items;
    private SheetItem cancelItem;
    private OnSheetClickListener listener;

    /** 颜色串，如 "#111111" */
    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a bad
        // colour fails here rather than in build.
        textColor = Color.parseColor(color);
    }

    public void setTitleItem(SheetItem titleItem) {
        this.titleItem = titleItem;
    }

    public void setItems(List<SheetItem> items) {
        this.items = items;
    }

    public void setCancelItem(SheetItem cancelItem) {
        this.cancelItem = cancelItem;
    }

    public void setOnSheetClickListener(OnSheetClickListener listener) {
        this.listener = listener;
    }

    public ActionSheetView build(Activity activity) {
        // A null item list gives an empty text array, so the sheet is built with no options.
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        ActionSheetView view = new ActionSheetView(activity);
        // The wrapper reads listener when a row is clicked, not now, so a listener set after build
        // is still reached; with none set, a click does nothing.
        view.setItems(titleItem == null ? null : titleItem.getText(), texts,
                cancelItem == null ? null : cancelItem.getText(), textColor, new ActionSheetView.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionSheetView sheet) {
                        if (listener != null) {
                            listener.onItemClick(position, sheet);
                        }
                    }

                    @Override
                    public void onCancelClick(ActionSheetView sheet) {
                        if (listener != null) {
                            listener.onCancelClick(sheet);
                        }
                    }
                });
        return view;
    }
}
