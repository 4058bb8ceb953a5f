/*
 * Reusable confirmation dialog whose cover image, title, content and left and right buttons are
 * all driven by a CustomDialogBean. The constructor only stores the bean; ButterKnife binds the
 * views in onCreate, which then runs init. Until the dialog is first created the view fields are
 * null, which is why the public setters check for null. init hides each part whose text or id is
 * empty and collapses a whole section when both of its parts are empty.
 */
package com.dortazo.app.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortazo.app.base.BaseDialog;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

public class NewCustomDialog extends BaseDialog {

    ImageView ivCover;
    TextView tvTitle;
    TextView tvContent;
    TextView tvLeftButton;
    TextView tvRightButton;
    View bottomButtonView;
    View mTitleContentView;


    /**
     * Source of every text, color, size and listener applied in init, and read only there.
     */
    private CustomDialogBean mCustomDialogBean;


    /**
     * When true, onBackPressed swallows the back key; outside-touch cancelling is set separately.
     */
    private boolean mIgnoreBackKey;

    public NewCustomDialog(@NonNull Context context,CustomDialogBean customDialogBean) {
        super(context, R.style.Dialog_tip);
        mCustomDialogBean = customDialogBean;

    }

    @Override
    protected void init() {
        int coverId = mCustomDialogBean.getCoverId();
        // A cover id of 0 means no image. A visible cover reuses the right button's listener, so
        // tapping the image acts like confirming.
        if (coverId != 0){
            ivCover.setVisibility(View.VISIBLE);
            ivCover.setImageResource(coverId);
            ivCover.setOnClickListener(mCustomDialogBean.getRightClickListener());
        }else {
            ivCover.setVisibility(View.GONE);
        }
        final String title = mCustomDialogBean.getTitle();
        if (!StringUtils.isEmpty(title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        String content = mCustomDialogBean.getContent();
        if (!StringUtils.isEmpty(content)){
            tvContent.setText(content);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Line count is known only after layout, so the check is posted. Content longer than 3
            // lines is left-aligned; shorter content keeps the layout's gravity.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvContent.getLineCount();
                    if (lineCount > 3){
                        tvContent.setGravity(Gravity.LEFT);
                    }
                }
            });
        }else {
            tvContent.setVisibility(View.GONE);
        }

        // Title and content share one container, which is hidden only when both are empty.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)){
            mTitleContentView.setVisibility(View.GONE);
        }
        String leftButton = mCustomDialogBean.getLeftButton();
        if (!StringUtils.isEmpty(leftButton)){
            tvLeftButton.setVisibility(View.VISIBLE);
            tvLeftButton.setText(leftButton);
            // A zero color or zero size means keep the layout default; sizes are applied as dp.
            if (mCustomDialogBean.getLeftButtonTextColor() != 0){
                tvLeftButton.setTextColor(mCustomDialogBean.getLeftButtonTextColor());
            }
            if (mCustomDialogBean.getLeftButtonTextSize() != 0){
                tvLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mCustomDialogBean.getLeftButtonTextSize());
            }
            View.OnClickListener leftClickListener = mCustomDialogBean.getLeftClickListener();
            if (leftClickListener != null){
                tvLeftButton.setOnClickListener(leftClickListener);
            }
            // Sets the bean's listener again without the null check, so a null listener leaves the
            // left button with no click handler.
            tvLeftButton.setOnClickListener(mCustomDialogBean.getLeftClickListener());
        }else {
            tvLeftButton.setVisibility(View.GONE);
        }
        String rightButton = mCustomDialogBean.getRightButton();
        if (!StringUtils.isEmpty(rightButton)){
            tvRightButton.setVisibility(View.VISIBLE);
            tvRightButton.setText(rightButton);
            View.OnClickListener rightClickListener = mCustomDialogBean.getRightClickListener();
            if (rightClickListener != null){
                tvRightButton.setOnClickListener(rightClickListener);
            }
        }else {
            tvRightButton.setVisibility(View.GONE);
        }
        // Right button color and size are applied even when that button is hidden; a nonzero size
        // also makes its text bold.
        int rightButtonTextColor = mCustomDialogBean.getRightButtonTextColor();
        if (rightButtonTextColor != 0){
            tvRightButton.setTextColor(rightButtonTextColor);
        }
        int rightButtonTextSize = mCustomDialogBean.getRightButtonTextSize();
        if (rightButtonTextSize != 0){
            tvRightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightButtonTextSize);
            tvRightButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // With no button text at all, both the button bar and its divider line are hidden.
        if (StringUtils.isEmpty(leftButton) && StringUtils.isEmpty(rightButton)){
            bottomButtonView.setVisibility(View.GONE);
            findViewById(R.id.view_line_h).setVisibility(View.GONE);

        }

    }

    @Override
    public void onBackPressed() {
        if (!mIgnoreBackKey){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // ButterKnife.bind fills the view fields through NewCustomDialog_ViewBinding, and the
        // unbinder is kept in BaseDialog's mUnbinder. init must run after this call because it
        // uses those fields.
        mUnbinder = ButterKnife.bind(this);
        init();
    }
    /**
     * 设置内容文字显示位置
     */
    public void setContentGravity(int gravity){
        // Takes effect only after onCreate has bound the views; called earlier, it does nothing.
        // init's posted line-count check may still switch long content to left alignment
        // afterwards.
        if (tvContent != null){
            tvContent.setGravity(gravity);
        }
    }

    /**
     * 是否忽略返回键
     *
     * @param ignoreBackKey
     */
    public void setIgnoreBackKey(boolean ignoreBackKey) {
        this.mIgnoreBackKey = ignoreBackKey;
    }
    /**
     *
     * 描述：修改左边按钮点击事件
     */
    public void setLeftButtonClickListener(View.OnClickListener listener){
        // Replaces the listener that init took from the bean. Before the dialog is created the
        // call is ignored, and init later applies the bean's listener anyway.
        if (tvLeftButton != null){
            tvLeftButton.setOnClickListener(listener);
        }
    }
    /**
     *
     * 描述：修改右边按钮点击事件
     */
    public void setRightButtonClickListener(View.OnClickListener listener){
        // Same rule as the left button: before creation the call is ignored, and init installs the
        // bean's right listener.
        if (tvRightButton != null){
            tvRightButton.setOnClickListener(listener);
        }
    }
}
