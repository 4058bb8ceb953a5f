/*
 * Shows a full-width, untitled dialog that displays three given strings and closes when its button
 * is tapped. The constructor runs init first, which sets the content view, window width, animation
 * and a white background with rounded bottom corners. Only then does it look up the text views,
 * since they exist only after setContentView.
 */
package com.dortazo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.ScreenUtils;

public class ChangePcaDialog extends Dialog {
    private LinearLayout mLlContainer;
    private TextView mTvPca;
    private TextView mTvType;
    private TextView mTvCount;
    private TextView mTvButton;
    private Context mContext;

    public ChangePcaDialog(@NonNull Context context, String pca, String type, String count) {
        super(context, R.style.ExtDialogStyle);
        this.mContext = context;
        init();
        mTvPca = findViewById(R.id.tv_pca);
        mTvType = findViewById(R.id.tv_type);
        mTvCount = findViewById(R.id.tv_count);
        mTvButton = findViewById(R.id.tv_btn);

        mTvPca.setText(pca);
        mTvType.setText(type);
        mTvCount.setText(count);
        mTvButton.setOnClickListener(v -> dismiss());
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jkydts_dialog_change_pca);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width comes from the stored screen width; the height keeps the window's existing value.
        p.width = BaseVariable.WIDTH;
        //窗口动画
        window.setWindowAnimations(R.style.PcaDialogAnimStyle);
        // A transparent window background lets the container's rounded corners show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        //将属性设置给窗体
        window.setAttributes(p);
        mLlContainer = findViewById(R.id.ll_container);
        setViewBottomCornersRadius(mLlContainer);
    }

    /**
     * 设置底部带圆角的背景
     */
    private void setViewBottomCornersRadius(View view) {
        if (view != null) {
            int radius = ScreenUtils.dip2px(mContext, 8);
            GradientDrawable bgColor = new GradientDrawable();
            bgColor.setShape(GradientDrawable.RECTANGLE); // 设置为矩形
            bgColor.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the bottom corners get the 8dp curve.
            float[] outerR = new float[]{0, 0, 0, 0, radius, radius, radius, radius};// 定义4个角
            bgColor.setCornerRadii(outerR);
            // A single color with no gradient colors set gives a solid white fill.
            bgColor.setColor(mContext.getResources().getColor(android.R.color.white));
            view.setBackground(bgColor);
        }
    }
}
