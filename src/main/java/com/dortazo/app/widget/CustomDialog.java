/*
 * Wraps a two-button alert from the YBAlert library: the constructor stores the texts and
 * listeners and builds the alert at once through init, and show, dismiss and isShowing delegate to
 * it. Each button click dismisses the alert and then runs the matching listener with the alert's
 * view. The back-key flag is read only in init, so setIgnoreBackKey matters only if init is called
 * again afterwards, and this class invokes the dismiss listener only from dismiss(), not when a
 * button closes the alert.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;

public class CustomDialog {
    private YBAlert alertView;

    private DialogInterface.OnDismissListener mOnDismissListener ;   /* 弹框消失监听 */
    private boolean mIgnoreBackKey = false ;                   /* 是否忽略返回键 */

    public String contentString ;
    public String titleString ;
    public String[] buttonStrings ;
    public View.OnClickListener[] onClickListeners ;
    public Context content ;

    public CustomDialog(Context context, View.OnClickListener[] onClickListeners
            , String[] buttonStrings, String titleString, String contentString) {
        this.content = context;
        this.onClickListeners = onClickListeners;
        this.contentString = contentString;
        this.titleString = titleString;
        this.buttonStrings = buttonStrings;

        init();
    }

    /**
     * Pads or truncates the labels to exactly two: null or empty input gives two empty strings,
     * one label leaves the right one empty, and labels past the second are ignored.
     */
    private String[] getButtonstring(String[] buttonStrings){
        String []buttons = new String[2];
        if (buttonStrings == null || buttonStrings.length == 0) {
            buttons[0] = "" ;
            buttons[1] = "" ;

        } else if(buttonStrings.length==1){
            buttons[0] = buttonStrings[0];
            buttons[1] = "";
        }else {
            buttons[0] = buttonStrings[0];
            buttons[1] = buttonStrings[1];
        }
        return buttons ;
    }

    /**
     * Does nothing unless the alert and its view exist; after dismissing, the listener receives
     * the alert view's dialog.
     */
    public void dismiss() {
        if (alertView != null && alertView.getAlertView() != null) {
            alertView.getAlertView().dismiss();
            if (mOnDismissListener != null) {
                if (alertView != null && alertView.getAlertView() != null) {
                    mOnDismissListener.onDismiss(alertView.getAlertView().getDialog());
                } else {
                    mOnDismissListener.onDismiss(null);
                }
            }
        }

    }

    public void init() {
        String[] buttons = getButtonstring(buttonStrings);
        YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();

        // Read at build time, so later changes to mIgnoreBackKey don't affect an alert already
        // built.
        builder.setCancelable(!mIgnoreBackKey);

        builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
            @Override
            public void leftBtnClick(AlertView view) {
                view.dismiss();
                // The alert is dismissed before the listener runs; a null array or a null first
                // entry just closes it.
                if (null != onClickListeners && null != onClickListeners[0]) {
                    onClickListeners[0].onClick(view.getView());
                }
            }

            @Override
            public void rightBtnClick(AlertView view) {
                view.dismiss();
                // The length check lets a one-element listener array leave the right button as
                // close-only.
                if (null != onClickListeners && onClickListeners.length > 1 && null != onClickListeners[1]) {
                    onClickListeners[1].onClick(view.getView());
                }
            }
        });
        YBAlert.TextStyle leftTextStyle = new YBAlert.TextStyle();
        leftTextStyle.applySmallButtonStyle();
        builder.setLeftButtonStyle(leftTextStyle);
        YBAlert.TextStyle righTextStyle = new YBAlert.TextStyle();
        righTextStyle.applySmallButtonStyle();
        builder.setRightButtonStyle(righTextStyle);
        alertView = builder.createWithBothButtons(this.content, this.titleString, contentString, buttons[0], buttons[1]);
    }

    public boolean isShowing() {
        // True only while the alert view exists and reports itself added.
        return alertView != null&&alertView.getAlertView()!=null && alertView.getAlertView().isAdded();
    }

    public void setContentGravity(int gravity) {
    }

    /**
     * 设置忽略返回键
     */
    public void setIgnoreBackKey(boolean ignoreBackKey) {
        mIgnoreBackKey = ignoreBackKey ;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener ;
    }



    public void show() {
        // Relies on the alert built by the init call in the constructor.
        alertView.show();
    }
}
