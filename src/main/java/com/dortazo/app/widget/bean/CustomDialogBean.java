/*
 * Mutable holder of what one custom dialog shows: a cover, texts and, for each of two buttons, its
 * label, color, size and click handler. It only stores what its setters receive; the conventions
 * in the field notes (0 for no cover or default style, empty label for no button) are not checked
 * here.
 */
package com.dortazo.app.widget.bean;

import android.view.View;

/**
 * NewCustomDialog 的内容：封面、标题、正文和左右两个按钮。
 */
public class CustomDialogBean {

    /** 封面图资源 id，0 为无封面 */
    private int coverId;
    /**
     * Title and body text, stored as given; both stay null until set.
     */
    private String title;
    private String content;
    /** 左按钮文字，空则不显示 */
    private String leftButton;
    /** 0 为默认颜色 */
    private int leftButtonTextColor;
    /** 单位 dp，0 为默认大小 */
    private int leftButtonTextSize;
    /**
     * Left-button handler, stored as given and null until set.
     */
    private View.OnClickListener leftClickListener;
    /** 右按钮文字，空则不显示 */
    private String rightButton;
    /** 0 为默认颜色 */
    private int rightButtonTextColor;
    /** 单位 dp，0 为默认大小 */
    private int rightButtonTextSize;
    /**
     * Right-button handler, the counterpart of leftClickListener.
     */
    private View.OnClickListener rightClickListener;

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public int getLeftButtonTextColor() {
        return leftButtonTextColor;
    }

    public void setLeftButtonTextColor(int leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
    }

    public int getLeftButtonTextSize() {
        return leftButtonTextSize;
    }

    public void setLeftButtonTextSize(int leftButtonTextSize) {
        this.leftButtonTextSize = leftButtonTextSize;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public int getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    public int getRightButtonTextSize() {
        return rightButtonTextSize;
    }

    public void setRightButtonTextSize(int rightButtonTextSize) {
        this.rightButtonTextSize = rightButtonTextSize;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
