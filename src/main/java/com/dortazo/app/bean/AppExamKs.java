/*
 * Holds one exam record as plain mutable state: dates and their separate string forms,
 * identifiers, answer strings, a point value and a status. Each field has one getter and one
 * setter and nothing links the fields. Nothing is validated, copied or derived, so every value
 * reads back exactly as it was last set.
 */
package com.dortazo.app.bean;

import java.util.Date;

public class AppExamKs {
    /**
     * The field name starts with a capital, but its accessors are getServerTime and setServerTime.
     * A mapper that reads fields directly therefore sees ServerTime, while one that uses bean
     * accessors sees serverTime.
     */
    private Date ServerTime;

    private Date beginDt;

    /**
     * This is stored separately from beginDt, and setting one never updates the other, so the two
     * can disagree. endDt and endDtValue work the same way.
     */
    private String beginDtValue;

    private String driveType;

    private Date endDt;

    private String endDtValue;

    private String examDa;

    private String examId;

    private int examPoint;

    private int id;

    private String mode;

    private String sortId;

    /**
     * This is set to 0 explicitly, which is also the int default, so an sqh that was never set
     * reads the same as a real 0.
     */
    private int sqh = 0;

    /**
     * Unlike the int fields this is boxed, so it stays null until set. Unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer Status;

    private String tag;

    private String tikuId;

    private String userDa;

    public Date getBeginDt() {
        return this.beginDt;
    }

    public String getBeginDtValue() {
        return this.beginDtValue;
    }

    public String getDriveType() {
        return this.driveType;
    }

    public Date getEndDt() {
        return this.endDt;
    }

    public String getEndDtValue() {
        return this.endDtValue;
    }

    public String getExamDa() {
        return this.examDa;
    }

    public String getExamId() {
        return this.examId;
    }

    public int getExamPoint() {
        return this.examPoint;
    }

    public int getId() {
        return this.id;
    }

    public String getMode() {
        return this.mode;
    }

    public Date getServerTime() {
        return this.ServerTime;
    }

    public String getSortId() {
        return this.sortId;
    }

    public int getSqh() {
        return this.sqh;
    }

    public Integer getStatus() {
        return this.Status;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTikuId() {
        return this.tikuId;
    }

    public String getUserDa() {
        return this.userDa;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date object show through
     * getBeginDt. The other Date setters behave the same way.
     */
    public void setBeginDt(Date beginDt) {
        this.beginDt = beginDt;
    }

    public void setBeginDtValue(String beginDtValue) {
        this.beginDtValue = beginDtValue;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setEndDt(Date endDt) {
        this.endDt = endDt;
    }

    public void setEndDtValue(String endDtValue) {
        this.endDtValue = endDtValue;
    }

    public void setExamDa(String examDa) {
        this.examDa = examDa;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamPoint(int examPoint) {
        this.examPoint = examPoint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setServerTime(Date serverTime) {
        this.ServerTime = serverTime;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSqh(int sqh) {
        this.sqh = sqh;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTikuId(String tikuId) {
        this.tikuId = tikuId;
    }

    public void setUserDa(String userDa) {
        this.userDa = userDa;
    }
}
