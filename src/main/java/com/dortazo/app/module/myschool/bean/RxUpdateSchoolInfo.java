/*
 * Carries an item code and two flags about a school info update, each behind a getter and setter;
 * item starts at 0 and both flags at false until set.
 */
package com.dortazo.app.module.myschool.bean;

public class RxUpdateSchoolInfo {
    //0审核中 1 训练场 2 课程 3 翻译，默认为0
    private int item;
    //无修改的内容
    private boolean isNoChangeItem;
    private boolean isNoSchool;

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public boolean isNoChangeItem() {
        return isNoChangeItem;
    }

    public void setNoChangeItem(boolean noChangeItem) {
        isNoChangeItem = noChangeItem;
    }

    public boolean isNoSchool() {
        return isNoSchool;
    }

    public void setNoSchool(boolean noSchool) {
        isNoSchool = noSchool;
    }
}
