/*
 * Holds one recommended question's id, text, image, type, difficulty rank and error rate. It is
 * built either all at once through the full constructor, or empty and then filled by setters.
 */
package com.dortazo.app.module.license.bean;

/**
 * 智能推荐试题详情
 */
public class QuestionResultBean {

    /**
     * Public and set by neither constructor, so it stays false unless assigned directly.
     */
    public boolean noBuy = false;

    protected String baseID;
    protected String question;
    protected String image;
    /**
     * Boxed Integer: after the no-argument constructor, type and easyRank are null, and unboxing
     * either into an int throws NullPointerException.
     */
    protected Integer type;
    protected Integer easyRank;
    /**
     * A primitive float, so it reads 0.0 rather than null when not given.
     */
    protected float errorRate;

    public QuestionResultBean(String baseID, String question, String image, Integer type, Integer easyRank, float errorRate) {
        this.baseID = baseID;
        this.question = question;
        this.image = image;
        this.type = type;
        this.easyRank = easyRank;
        this.errorRate = errorRate;
    }

    public QuestionResultBean() {
        super();
    }

    public String getBaseID() {
        return baseID;
    }

    public Integer getEasyRank() {
        return easyRank;
    }

    public float getErrorRate() {
        return errorRate;
    }

    public String getImage() {
        return image;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getType() {
        return type;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public void setEasyRank(Integer easyRank) {
        this.easyRank = easyRank;
    }

    public void setErrorRate(float errorRate) {
        this.errorRate = errorRate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
