/*
 * Serializable holder for one exam record to sync. All eight fields are Strings, times included,
 * so the caller formats and parses them.
 */
package com.dortazo.app.module.license.bean;

import java.io.Serializable;

/**
 * Summary:同步考试记录实体
 */

public class ExamSyncKsjlData implements Serializable {

    private String bdt;//开始时间yyyy-MM-dd HH:mm:ss
    /**
     * A String, so a score is stored as text and must be parsed before comparison.
     */
    private String point;//得分
    private String sid;//科目 atlas_c1/km1/km4
    private String uda;//用户答案
    /**
     * Compared as text, so "0" and "1" are the expected values rather than ints.
     */
    private String tag;//是否补考 0：不是 1：是
    private String edt;//到达时间yyyy-MM-dd HH:mm:ss
    private String eid;//试卷编号
    /**
     * Stored as given, beside uda, with no check between the two.
     */
    private String eda;//标准答案

    public String getBdt() {
        return bdt;
    }

    public String getEda() {
        return eda;
    }

    public String getEdt() {
        return edt;
    }

    public String getEid() {
        return eid;
    }

    public String getPoint() {
        return point;
    }

    public String getSid() {
        return sid;
    }

    public String getTag() {
        return tag;
    }

    public String getUda() {
        return uda;
    }

    public void setBdt(String bdt) {
        this.bdt = bdt;
    }

    public void setEda(String eda) {
        this.eda = eda;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUda(String uda) {
        this.uda = uda;
    }
}
