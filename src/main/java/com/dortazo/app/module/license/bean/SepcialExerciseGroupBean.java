/*
 * Describes one grouping entry by a name string and two ints, specialImg and specialType, each
 * with a getter and setter. When unset, the name is null and both ints are 0.
 */
package com.dortazo.app.module.license.bean;

public class SepcialExerciseGroupBean {

    // 专项分组
    private String specialName;
    private int specialImg;
    private int specialType;

    public int getSpecialImg() {
        return specialImg;
    }

    public String getSpecialName() {
        return specialName;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialImg(int specialImg) {
        this.specialImg = specialImg;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
}
