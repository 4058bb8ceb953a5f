/*
 * Bottom sheet shown after an exam: it draws the accuracy percentage on a ColorArcProgressBar,
 * colors it by score band, picks a trend arrow from a flag, and offers close, clear-history and
 * next-set actions. The constructor stores the rate and flag before init runs, because init sizes
 * and anchors the window and then initView reads those fields. Each action button opens a
 * NewCustomDialog confirmation held in mDialog. Only that confirmation's right button dismisses
 * both dialogs and posts an event code on the default RxBus.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortazo.app.widget.ColorArcProgressBar;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;

/**
 *
 * <p> 描述：考试结束弹框 </p>
 */

public class ExamCompleteDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private View mDialogLayout,mViewClearHistory,mViewNextStep;
    private ImageView mIvCancel;
    private ColorArcProgressBar mBar;
    /**
     * Accuracy as a whole percentage; it sets both the arc value and the color band.
     */
    private int mAccuracyRate;
    /**
     * Trend indicator: 1, -1 and 0 each pick an arrow drawable, and any other value hides the
     * arrow.
     */
    private int mFlag;
    /**
     * Latest confirmation dialog, replaced on each action click; its own button listeners read
     * this field when clicked.
     */
    private NewCustomDialog mDialog;
    public ExamCompleteDialog(@NonNull Context context,int accuracyRate,int flag) {
        super(context);
        this.mContext = context;
        mAccuracyRate = accuracyRate;
        this.mFlag = flag;
        init();
    }

    /**
     * The window is set up before any view lookup. If getWindow returns null, the method returns
     * early, so no view is styled and no click listener is attached.
     */
    private void init(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_exam_complete);
        Window win = this.getWindow();
        if (win == null)return;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width comes from BaseVariable.WIDTH; with bottom gravity and a transparent background,
        // only the layout's own panel is visible.
        lp.width = BaseVariable.WIDTH;
        this.getWindow().setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.exam_dialog_anim_style);
        initView();
        initData();
    }

    private void initData() {

    }


    private void initView() {
        mDialogLayout = findViewById(R.id.dialog_exam_complete_layout);
        mIvCancel = findViewById(R.id.iv_close);
        mBar = findViewById(R.id.bar_accuracy);
        mViewClearHistory = findViewById(R.id.view_clear_history);
        mViewNextStep = findViewById(R.id.view_next_step);
        // The radius is 10 dp converted to pixels, so the rounding keeps the same visual size
        // across screen densities.
        float scale = ScreenUtils.dip2px(mContext, 10);
        // Radii are x/y pairs per corner, so the four scale values round only the top two corners,
        // and the zeros keep the bottom edge square against the screen bottom.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        //设置 （左上，右上，右下，左下）为要设置圆角半径的角
        drawable.setCornerRadii(new float[]{scale, scale, scale, scale, 0, 0, 0, 0});//З设置填充颜色

        drawable.setColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        // View.setBackground needs API 16 (JELLY_BEAN); older devices get plain white with no
        // rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDialogLayout.setBackground(drawable);
        }else {
            mDialogLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        }

        mIvCancel.setOnClickListener(this);
        mViewClearHistory.setOnClickListener(this);
        mViewNextStep.setOnClickListener(this);

        mBar.setTitle("正确率");
        mBar.setCurrentValues(mAccuracyRate);
        // Bands are tested top-down: 0-30 gives a red arc and red text, 31-60 a red arc with dark
        // text, 61-99 a green arc with dark text, and exactly 100 green for both. For example, 75
        // fails the first two tests and lands in green/dark. A value above 100 matches no branch
        // and keeps the bar's own colors.
        if (mAccuracyRate <= 30){
            mBar.setColor("#FF5A5A");
            mBar.setTextColor("#FF5A5A");
        }else if (mAccuracyRate <= 60){
            mBar.setColor("#FF5A5A");
            mBar.setTextColor("#4A4A4A");
        }else if (mAccuracyRate <100){
            mBar.setColor("#32C45D");
            mBar.setTextColor("#4A4A4A");
        }else if (mAccuracyRate == 100){
            mBar.setColor("#32C45D");
            mBar.setTextColor("#32C45D");
        }

        // The final else calls setNeedArrow(false), so an unknown flag shows no arrow rather than
        // a default one.
        if (mFlag == 1){
            mBar.setArrowResource(R.drawable.icon_exam_up);
        }else if (mFlag == -1){
            mBar.setArrowResource(R.drawable.icon_exam_down);
        }else if (mFlag == 0){
            mBar.setArrowResource(R.drawable.icon_exam_flat);
        }else {
            mBar.setNeedArrow(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; initView registers only the close icon and the two action views
        // with this listener.
        switch (v.getId()){
            case R.id.iv_close://关闭
                dismiss();
                break;
            case R.id.view_clear_history://清空当前记录
                // Clearing needs confirmation: the left button closes only the confirmation, while
                // the right one closes both dialogs and posts event 20019.
                CustomDialogBean clearBean = new CustomDialogBean();
                clearBean.setTitle("温馨提示");
                clearBean.setContent("您确定要清空当前做题记录并重新开始吗？");
                clearBean.setLeftButton("取消");
                clearBean.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mDialog is read at click time, not when this listener is built, so it
                        // refers to the dialog assigned a few lines below.
                        mDialog.dismiss();
                    }
                });
                clearBean.setRightButton("确定");
                clearBean.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();//关闭自己
                        mDialog.dismiss();
                        //清空做题记录
                        RxBus.getDefault().post(RxBean.instance(20019));
                    }
                });
                mDialog = new NewCustomDialog(mContext, clearBean);
                // The back key and outside taps are both disabled, so the user must choose one of
                // the two buttons.
                mDialog.setIgnoreBackKey(true);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                break;
            case R.id.view_next_step://开始下一套
                // Same confirmation flow as clearing, except the right button posts event 20020.
                CustomDialogBean nextStepBean = new CustomDialogBean();
                nextStepBean.setTitle("温馨提示");
                nextStepBean.setContent("您确定要更换一套新的题目吗？");
                nextStepBean.setLeftButton("取消");
                nextStepBean.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                nextStepBean.setRightButton("确定");
                nextStepBean.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both dialogs are dismissed, this one first and then the confirmation
                        // above it, before the request is broadcast.
                        dismiss();//关闭自己
                        mDialog.dismiss();
                        //请求下一套题目
                        RxBus.getDefault().post(RxBean.instance(20020));
                    }
                });
                mDialog = new NewCustomDialog(mContext, nextStepBean);
                mDialog.setIgnoreBackKey(true);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                break;
            default:
                break;
        }
    }
}
