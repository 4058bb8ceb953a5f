/*
 * A DialogFragment that builds all of its content in code from a YBAlert.AlertBuilder set before
 * show. The content is a white rounded column holding a title, an optional subtitle, then either
 * the message or the builder's custom view, followed by a divider and a row of one or two buttons.
 * onCreateView reads the content, cancelability and show animation from the builder. onStart sizes
 * the window and clears its background so the rounded corners show. Button clicks go to the
 * builder's listener, which then has to dismiss the dialog; without a listener, a click just
 * dismisses it.
 */
package com.garmetro.ybalert;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog YBAlert shows: title, subtitle, message or custom view, and up to two buttons side by
 * side, all taken from the AlertBuilder. A button whose text is empty is left out.
 */
public class AlertView extends DialogFragment {

    /**
     * Not written to any saved state, so after the system re-creates this fragment it is null and
     * onCreateView closes the dialog.
     */
    private YBAlert.AlertBuilder builder;

    public void setBuilder(YBAlert.AlertBuilder builder) {
        this.builder = builder;
    }

    public void show(FragmentManager manager) {
        // Fixed tag, so every alert shown this way uses the same tag in the manager.
        show(manager, "YBAlert");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the platform title bar so the title appears only as an ordinary TextView; window
        // features must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (builder == null) {
            // With no builder there is nothing to show; the state-loss variant avoids an exception
            // if the activity's state has already been saved.
            dismissAllowingStateLoss();
            return null;
        }
        setCancelable(builder.isCancelable());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The builder gives the radius in dp; dpToPx converts it for the drawable, which works in
        // pixels.
        background.setCornerRadius(YBAlert.DensityUtils.dpToPx(builder.getCornerRadius(), getContext()));
        root.setBackground(background);
        // One padding value is shared: text rows use it left, top and right, and buttons use it
        // top and bottom.
        int padding = (int) YBAlert.DensityUtils.dpToPx(16, getContext());

        // addText skips a style with empty text, so an alert without a title or message simply has
        // no such row.
        addText(root, builder.getTitleStyle(), padding);
        if (!TextUtils.isEmpty(builder.getSubtitle())) {
            addText(root, new YBAlert.TextStyle().applySmallStyle().setText(builder.getSubtitle()), padding);
        }
        if (builder.getCustomView() != null) {
            // A view can have only one parent; a custom view still attached elsewhere, for example
            // from an earlier showing of the same builder, is detached first, or addView would
            // throw IllegalStateException.
            if (builder.getCustomView().getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.getCustomView().getParent()).removeView(builder.getCustomView());
            }
            root.addView(builder.getCustomView());
        } else {
            addText(root, builder.getMessageStyle(), padding);
        }

        // Whether a button exists depends on its text alone; if both texts are empty, neither the
        // divider nor the button row is added.
        boolean hasLeft = !TextUtils.isEmpty(builder.getLeftButtonStyle().getText());
        boolean hasRight = !TextUtils.isEmpty(builder.getRightButtonStyle().getText());
        if (hasLeft || hasRight) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor(builder.getDividerColor()));
            // The divider is exactly one pixel high, not one dp, so it stays a hairline on every
            // density.
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (hasLeft) {
                TextView left = addButton(buttons, builder.getLeftButtonStyle(), padding);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives this fragment and must dismiss it itself; a click
                        // closes the dialog on its own only when no listener is set.
                        if (builder.getClickListener() != null) {
                            builder.getClickListener().leftBtnClick(AlertView.this);
                        } else {
                            dismiss();
                        }
                    }
                });
            }
            // The vertical one-pixel line is added only between two buttons, never beside a single
            // one.
            if (hasLeft && hasRight) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor(builder.getDividerColor()));
                buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (hasRight) {
                TextView right = addButton(buttons, builder.getRightButtonStyle(), padding);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.getClickListener() != null) {
                            builder.getClickListener().rightBtnClick(AlertView.this);
                        } else {
                            dismiss();
                        }
                    }
                });
            }
            root.addView(buttons);
        }
        if (builder.getShowAnimation() != null) {
            // The animation runs on the content view, not on the window, so the dim appears
            // without it.
            root.startAnimation(builder.getShowAnimation());
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the fragment, so the size, dim and background are applied again
        // each time.
        if (builder != null && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(builder.getDimAmount());
            // The width is 80% of the screen's pixel width, so a 1080 px screen gives 864 px; the
            // height follows the content.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addText(LinearLayout root, YBAlert.TextStyle style, int padding) {
        // A null or empty text adds no view at all, not even its padding.
        if (TextUtils.isEmpty(style.getText())) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(style.getText());
        textView.setGravity(style.getGravity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        // parseColor throws for an unreadable colour string, so a bad style colour stops building
        // the view.
        textView.setTextColor(Color.parseColor(style.getTextColor()));
        textView.setPadding(padding, padding, padding, 0);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(LinearLayout buttons, YBAlert.TextStyle style, int padding) {
        TextView button = new TextView(getContext());
        button.setText(style.getText());
        button.setGravity(style.getGravity());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        button.setTextColor(Color.parseColor(style.getTextColor()));
        button.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 makes the buttons split the row equally; with two buttons and
        // the line between them, each gets half of what the line leaves.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
