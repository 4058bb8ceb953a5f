/*
 * Shows a comment row made of a text, an image and a Lottie view, configured from a
 * CustomCommentViewBean. The constructor inflates the children, onFinishInflate binds them and
 * sets the default icon and white background, and setCustomCommentViewBean then copies the bean's
 * text, style, visibility and click listeners onto them. The bean must therefore be set after
 * inflation finishes. doContentClick later replays a click on the text.
 */
package com.dortazo.app.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dortazo.app.bean.CustomCommentViewBean;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

public class CustomCommentView extends FrameLayout {
    private TextView mTvContent;
    private ImageView mIvFirstImg;
    private LottieAnimationView mLottieAnimationView;
    private CustomCommentViewBean mCustomCommentViewBean;

    /**
     * The only constructor takes an AttributeSet, so the view is built from XML, where the
     * framework calls onFinishInflate after this runs.
     */
    public CustomCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dortazo_custom_view_comment_img, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mTvContent = findViewById(R.id.tv_content);
        mIvFirstImg = findViewById(R.id.iv_img);
        mLottieAnimationView = findViewById(R.id.lottieAnimationView);
        // Default static icon; a nonzero lottie id from the bean replaces it.
        mLottieAnimationView.setImageResource(R.drawable.icon_dortazo_comment);

        setBackgroundColor(getResources().getColor(R.color.dortazo_common_white));
    }

    /**
     * Each setting is applied only when it has a value: 0 means unset for size, color and lottie
     * id, an empty string keeps the current text, and null listeners leave earlier ones in place.
     * The show flags only hide views, so a later bean with a flag true does not make a hidden view
     * visible again.
     */
    private void initData(){
        if (mCustomCommentViewBean != null) {
            String content = mCustomCommentViewBean.getContent();

            if (mCustomCommentViewBean.isExamMode()) {
                Drawable drawable = getResources().getDrawable(R.drawable.dortazo_icon_yellow_radio_v);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvContent.setCompoundDrawables(drawable, null, null, null);
            }

            if (!StringUtils.isEmpty(content)) {
                mTvContent.setText(content);
            }

            int textSize = mCustomCommentViewBean.getTextSize();
            if (textSize != 0) {
                // The size is read as dip, so 14 gives 14dp text.
                mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            }

            int textColor = mCustomCommentViewBean.getTextColor();
            // Because 0 counts as unset, fully transparent black cannot be set through the bean.
            if (textColor != 0) {
                mTvContent.setTextColor(textColor);
            }

            if (!mCustomCommentViewBean.isShowImg()) {
                mIvFirstImg.setVisibility(GONE);
            }

            if (!mCustomCommentViewBean.isShowLottie()) {
                mLottieAnimationView.setVisibility(GONE);
            }

            if (mCustomCommentViewBean.getLottieId() != 0) {
                mLottieAnimationView.setImageResource(mCustomCommentViewBean.getLottieId());
            }

            View.OnClickListener contentClickListener = mCustomCommentViewBean.getContentClickListener();
            if (contentClickListener != null) {
                mTvContent.setOnClickListener(contentClickListener);
            }

            View.OnClickListener imgClickListener = mCustomCommentViewBean.getImgClickListener();
            if (imgClickListener != null) {
                mIvFirstImg.setOnClickListener(imgClickListener);
            }

            View.OnClickListener lottieClickListener = mCustomCommentViewBean.getLottieClickListener();
            if (lottieClickListener != null) {
                mLottieAnimationView.setOnClickListener(lottieClickListener);
            }
        }
    }

    public void setCustomCommentViewBean(CustomCommentViewBean customCommentViewBean) {
        this.mCustomCommentViewBean = customCommentViewBean;
        initData();
    }

    /**
     * Posts the click to the text view's queue so it runs after the current work, firing whatever
     * listener the bean installed; before initView has bound the view, nothing happens.
     */
    public void doContentClick(){
        if (mTvContent != null) {
            mTvContent.post(new Runnable() {
                @Override
                public void run() {
                    mTvContent.performClick();
                }
            });
        }
    }
}
