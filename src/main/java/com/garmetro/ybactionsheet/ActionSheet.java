/*
 * A mutable Builder gathers title, item texts, an optional cancel row and a listener, then build
 * creates an ActionSheetView and fills it with black text through setItems, adapting the view's
 * ItemClickListener to OnActionListener. build does not show the dialog and no callback dismisses
 * it, so the caller does both.
 */
package com.garmetro.ybactionsheet;

import android.app.Activity;
import android.graphics.Color;

/**
 * 底部操作列表的另一组入口（Builder / Items / CancelItem / OnActionListener），与
 * builder.ActionSheetBuilder 一样组装 ActionSheetView。
 */
public class ActionSheet {

    /**
     * position is the index into the Items texts; the title row is not counted.
     */
    public interface OnActionListener {
        void onItemClick(int position, ActionSheetView sheetView);

        void onCancel(ActionSheetView sheetView);
    }

    /** 选项文字 */
    public static class Items {
        private final String[] texts;

        private Items(String[] texts) {
            this.texts = texts;
        }

        public static Items of(String[] texts) {
            return new Items(texts);
        }
    }

    /** 取消行：enable 之后才显示 */
    public static class CancelItem {
        private boolean enabled;
        private String text;

        public void enable() {
            enabled = true;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class Builder {
        private String title;
        private Items items;
        private CancelItem cancelItem;
        private OnActionListener listener;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setItems(Items items) {
            this.items = items;
        }

        public void setCancelItem(CancelItem cancelItem) {
            this.cancelItem = cancelItem;
        }

        public void setListener(OnActionListener listener) {
            this.listener = listener;
        }

        public ActionSheetView build(Activity activity) {
            ActionSheetView view = new ActionSheetView(activity);
            // The cancel row appears only with a CancelItem that was enabled and has non-null
            // text.
            String cancel = cancelItem != null && cancelItem.enabled ? cancelItem.text : null;
            // Null items give an empty array, leaving only title and cancel rows. The listener
            // field is read at click time, so setListener after build still takes effect.
            view.setItems(title, items == null ? new String[0] : items.texts, cancel, Color.BLACK,
                    new ActionSheetView.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, ActionSheetView sheet) {
                            if (listener != null) {
                                listener.onItemClick(position, sheet);
                            }
                        }

                        @Override
                        public void onCancelClick(ActionSheetView sheet) {
                            if (listener != null) {
                                listener.onCancel(sheet);
                            }
                        }
                    });
            return view;
        }
    }
}
