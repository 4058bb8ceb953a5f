/*
 * A Dialog built entirely in code: the constructor sets up a bottom-anchored, full-width window
 * with a transparent background around a white column of rows, and setItems clears and refills
 * that column on each call. newRow gives all rows the same centred text and density-scaled
 * padding, and clicks are only forwarded to the listener, so the view never dismisses itself.
 */
package com.garmetro.ybactionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作列表：可选的标题行、若干选项和一个取消行。
 * 选项和取消由 ItemClickListener 回调，是否关闭由回调方决定。
 */
public class ActionSheetView extends Dialog {

    public interface ItemClickListener {
        void onItemClick(int position, ActionSheetView view);

        void onCancelClick(ActionSheetView view);
    }

    private final LinearLayout itemLayout;
    private final float density;

    public ActionSheetView(Context context) {
        super(context);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Scale from dp to px: 14 dp of padding at density 3 becomes 42 px.
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // Only this column is white; the root and window stay transparent, so the 8 dp gap above
        // the cancel row shows what is behind the dialog.
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 填入各行。title 为 null 时不显示标题行，cancel 为 null 时不显示取消行。
     */
    public void setItems(String title, String[] items, String cancel, int textColor, final ItemClickListener listener) {
        itemLayout.removeAllViews();
        if (title != null) {
            // The title is grey, smaller and has no click listener, so it never triggers a
            // callback.
            TextView titleView = newRow(title, Color.GRAY, 13);
            itemLayout.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            // position is the index in items, independent of whether a title row exists.
            TextView row = newRow(items[i], textColor, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, ActionSheetView.this);
                    }
                }
            });
            itemLayout.addView(row);
        }
        if (cancel != null) {
            TextView cancelView = newRow(cancel, textColor, 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (8 * density);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelClick(ActionSheetView.this);
                    }
                }
            });
            itemLayout.addView(cancelView, params);
        }
    }

    private TextView newRow(String text, int color, int sizeSp) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        // The single-argument setTextSize takes scaled pixels (sp), so text follows the user's
        // font-size setting.
        row.setTextSize(sizeSp);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
