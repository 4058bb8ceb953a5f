/*
 * One entry in an exam catalog list. Only the type is set by the constructor; title, image, full
 * and pass scores, index, the base id list, km, cx, progress, count, an Examination list and two
 * click listeners are filled through setters and default to 0 or null. The bean holds what a list
 * row needs to draw itself and to react to clicks, without any logic of its own.
 */
package com.dortazo.app.module.license.bean;

import android.view.View;

import com.dortazo.app.greendao.Examination;

import java.util.List;

/**
 * Summary:考试首页对象
 */

public class ExamSpecialTrainingCatalogBean {

    /**
     * The only value the constructor requires; it can still be changed later with setType.
     */
    private int                  type;
    private String               title;
    private int                  imageRes;
    private int                  fullScore;
    private int                  passScore;
    private int                  index;
    /**
     * A single String; splitting it into separate ids is left to the caller.
     */
    private String               baseIdList;
    private String               km;
    private String               cx;
    private String               progress;
    /**
     * setExaminationList stores the caller's list reference itself, so later changes to that list
     * show through this bean.
     */
    private List<Examination>    examinationList;
    /**
     * Like progress, a String, so numeric use needs parsing.
     */
    private String               count;
    /**
     * The two listeners are set separately and each stays null unless set, so a row binder must
     * check before attaching or invoking them.
     */
    private View.OnClickListener onClickListener;
    private View.OnClickListener onBtnClickListener;

    /**
     * Sets only type; every other field starts at 0 or null.
     */
    public ExamSpecialTrainingCatalogBean(int type) {
        this.type = type;
    }

    public String getBaseIdList() {
        return baseIdList;
    }

    public String getCount() {
        return count;
    }

    public String getCx() {
        return cx;
    }

    public List<Examination> getExaminationList() {
        return examinationList;
    }

    public int getFullScore() {
        return fullScore;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIndex() {
        return index;
    }

    public String getKm() {
        return km;
    }

    public View.OnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getPassScore() {
        return passScore;
    }

    public String getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBaseIdList(String baseIdList) {
        this.baseIdList = baseIdList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setExaminationList(List<Examination> examinationList) {
        this.examinationList = examinationList;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
