/*
 * Serializable holder for one exam question's fields, with plain getters and setters that just
 * read and write them. AppExam extends it, overrides several setters to convert raw text, and
 * writes these protected fields directly in its constructors. The boxed Integer and Float fields
 * can be null, while sortID is a primitive that defaults to 0.
 */
package com.dortazo.app.bean;

import com.dortazo.app.type.AnswerStatus;

import java.io.Serializable;

public class AppBaseExam implements Serializable {
    protected String baseID;//	题目编号
    protected String question;//	题目内容
    protected String image;//	对应的图片
    protected String answer;//	答案
    /**
     * Boxed, so it starts null; AppExam.setQuestion unboxes it, which means type must be set
     * first.
     */
    protected Integer type;//	题目类型
    protected Integer easyRank;//	程度分级
    protected String specialID;//	特殊题目编号
    protected String analysis;//	题目解析
    protected String clearPicture;//	清晰图片编号
    protected String subjectType;//	科目
    /**
     * A primitive, so an unset value reads as 0, not null.
     */
    protected int sortID;//	题目排序类型

    /**
     * Stays null until a constructor or setStatus assigns it; AppExam's BaseExam constructor
     * starts it at AnswerStatus.NONE.
     */
    protected AnswerStatus status;
    protected String carType;//车型
    /**
     * The field name is capitalised, which is why setErrRate assigns it without this.
     */
    protected Float ErrRate;
    protected Integer themeId;
    /**
     * AppExam declares its own know and pca fields and overrides their accessors, so on AppExam
     * objects these base fields are not touched by those accessors.
     */
    protected String know;//知识点
    protected Integer pca;
    protected Integer taxi;

    public AppBaseExam() {
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getBaseID() {
        return baseID;
    }

    public String getCarType() {
        return carType;
    }

    public String getClearPicture() {
        return clearPicture;
    }

    public Integer getEasyRank() {
        return easyRank;
    }

    public Float getErrRate() {
        return ErrRate;
    }

    public String getImage() {
        return image;
    }

    public String getKnow() {
        return know;
    }

    public Integer getPca() {
        return pca;
    }

    public String getQuestion() {
        return question;
    }

    public int getSortID() {
        return sortID;
    }

    public String getSpecialID() {
        return specialID;
    }

    public AnswerStatus getStatus() {
        return status;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public Integer getTaxi() {
        return taxi;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public Integer getType() {
        return type;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }


    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setClearPicture(String clearPicture) {
        this.clearPicture = clearPicture;
    }

    public void setEasyRank(Integer easyRank) {
        this.easyRank = easyRank;
    }

    public void setErrRate(Float errRate) {
        ErrRate = errRate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    public void setPca(Integer pca) {
        this.pca = pca;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    public void setSpecialID(String specialID) {
        this.specialID = specialID;
    }

    public void setStatus(AnswerStatus status) {
        this.status = status;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
