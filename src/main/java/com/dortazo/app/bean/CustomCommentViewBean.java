/*
 * Carries display settings for a comment view: text, text colour and size, an exam-mode flag, a
 * lottie id, two show flags and three click listeners. The class has no logic, and every value set
 * here comes back unchanged from its getter.
 */
package com.dortazo.app.bean;

import android.view.View;

public class CustomCommentViewBean {
    private String content;

    /**
     * Each listener is held as a strong reference, so it and whatever it captures stay reachable
     * as long as this object is. All three listeners are null until set.
     */
    private View.OnClickListener contentClickListener;

    private boolean examMode;

    private View.OnClickListener imgClickListener;

    private View.OnClickListener lottieClickListener;

    private int lottieId;

    /**
     * This defaults to true, as does showLottie, so a new instance has both enabled until a setter
     * turns them off.
     */
    private boolean showImg = true;

    private boolean showLottie = true;

    /**
     * textColor, textSize and lottieId all read 0 when never set.
     */
    private int textColor;

    private int textSize;

    public String getContent() {
        return this.content;
    }

    public View.OnClickListener getContentClickListener() {
        return this.contentClickListener;
    }

    public View.OnClickListener getImgClickListener() {
        return this.imgClickListener;
    }

    public View.OnClickListener getLottieClickListener() {
        return this.lottieClickListener;
    }

    public int getLottieId() {
        return this.lottieId;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isExamMode() {
        return this.examMode;
    }

    public boolean isShowImg() {
        return this.showImg;
    }

    public boolean isShowLottie() {
        return this.showLottie;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setExamMode(boolean examMode) {
        this.examMode = examMode;
    }

    public void setImgClickListener(View.OnClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    public void setLottieClickListener(View.OnClickListener lottieClickListener) {
        this.lottieClickListener = lottieClickListener;
    }

    public void setLottieId(int lottieId) {
        this.lottieId = lottieId;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    public void setShowLottie(boolean showLottie) {
        this.showLottie = showLottie;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
