/*
 * Serializable record of one question entry: id, numeric type, answer, sort position and score. It
 * has plain accessors and a constructor that parses type and sortID from strings.
 */
package com.dortazo.app.bean;

import java.io.Serializable;

public class AppBase implements Serializable {
    protected String baseID;//	题目编号
    protected int type;//	题目类型
    protected String answer;//	答案
    protected int sortID;//	题目排序
    protected int score;

    public AppBase() {
    }

    public AppBase(String baseID, String type, String sortID, String answer, int score) {
        this.baseID = baseID;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string; for
        // example "3" gives 3.
        this.type = Integer.valueOf(type);
        this.answer = answer;
        // Parsed the same way as type, so both strings must hold decimal integers.
        this.sortID = Integer.valueOf(sortID);
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public String getBaseID() {
        return baseID;
    }


    public int getScore() {
        return score;
    }

    public int getSortID() {
        return sortID;
    }

    public int getType() {
        return type;
    }


    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
