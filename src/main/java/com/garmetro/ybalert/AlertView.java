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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The alert that YBAlert shows: title, subtitle, message, an optional custom view and up to two
 * buttons, drawn from the builder's text styles on a white card with the builder's corner radius.
 * A button whose text is empty is not shown. The buttons call the builder's click listener with
 * this view; closing is left to the listener.
 */
public class AlertView extends DialogFragment {

    private YBAlert.AlertBuilder builder;

    public AlertView() {
    }

    public void setBuilder(YBAlert.AlertBuilder builder) {
        this.builder = builder;
    }

    public void show(FragmentManager manager) {
        show(manager, "AlertView");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean cancelable = builder == null || builder.isCancelable();
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && builder != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(builder.getDimAmount());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (builder == null) {
            // Recreated by the system without its builder: nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        int dp16 = dp(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(YBAlert.DensityUtils.dpToPx(builder.getCornerRadius(), getContext()));
        root.setBackground(card);
        root.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 3 / 4);

        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp16, dp16, dp16, dp16);
        root.addView(body);
        addText(body, builder.getTitleStyle());
        if (!TextUtils.isEmpty(builder.getSubtitle())) {
            TextView subtitle = new TextView(getContext());
            subtitle.setText(builder.getSubtitle());
            subtitle.setTextColor(Color.parseColor(builder.getTextColor()));
            subtitle.setGravity(builder.getMessageStyle().getGravity());
            body.addView(subtitle);
        }
        addText(body, builder.getMessageStyle());
        if (builder.getCustomView() != null) {
            if (builder.getCustomView().getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.getCustomView().getParent()).removeView(builder.getCustomView());
            }
            body.addView(builder.getCustomView());
        }

        YBAlert.TextStyle left = builder.getLeftButtonStyle();
        YBAlert.TextStyle right = builder.getRightButtonStyle();
        boolean hasLeft = !TextUtils.isEmpty(left.getText());
        boolean hasRight = !TextUtils.isEmpty(right.getText());
        if (hasLeft || hasRight) {
            root.addView(divider(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            if (hasLeft) {
                TextView leftView = button(left);
                leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.getClickListener() != null) {
                            builder.getClickListener().leftBtnClick(AlertView.this);
                        }
                    }
                });
                buttons.addView(leftView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            if (hasLeft && hasRight) {
                buttons.addView(divider(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (hasRight) {
                TextView rightView = button(right);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.getClickListener() != null) {
                            builder.getClickListener().rightBtnClick(AlertView.this);
                        }
                    }
                });
                buttons.addView(rightView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        return root;
    }

    private void addText(LinearLayout parent, YBAlert.TextStyle style) {
        if (TextUtils.isEmpty(style.getText())) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(style.getText());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        view.setTextColor(Color.parseColor(style.getTextColor()));
        view.setGravity(style.getGravity());
        view.setPadding(0, dp(4), 0, dp(4));
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(YBAlert.TextStyle style) {
        TextView view = new TextView(getContext());
        view.setText(style.getText());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        view.setTextColor(Color.parseColor(style.getTextColor()));
        view.setGravity(style.getGravity());
        return view;
    }

    private View divider(int width, int height) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor(builder.getDividerColor()));
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    private int dp(float value) {
        return (int) YBAlert.DensityUtils.dpToPx(value, getContext());
    }
}
