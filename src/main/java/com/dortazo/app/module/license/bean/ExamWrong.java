/*
 * Mutable record of one wrongly answered question. It holds identifying fields, the time it was
 * answered, error and right counts, a status flag and a server time. There are three constructors:
 * an empty one, one taking only the id, and one that fills every field in declaration order. Every
 * number is a boxed type left null until set.
 */
package com.dortazo.app.module.license.bean;

import java.util.Date;

/**
 * Summary:错题表
 */
public class ExamWrong {
    /**
     * A boxed Long that stays null until assigned.
     */
    private Long    id;
    private Integer SQH;//记录序号(用于加密识别)
    private String  DriveType;//驾照类型(用于加密识别)
    private String  TikuID;//驾考题库类型(用于加密识别)
    private Integer SortID;//试卷篇章类型(用于加密识别)
    private String  BaseID;//当前题目ID(varchar(24)
    private Date    DT;//做题时间
    /**
     * ErrCount, RightCount and Status are boxed Integers, so unboxing one that was never set, as
     * in getErrCount() + 1, throws a NullPointerException.
     */
    private Integer ErrCount;//错误次数
    private Integer RightCount;//正确次数
    private Integer Status;//0为未修改，1为已修改
    private Date    ServerTime;//服务器保留字段同步练习答题数据时使用

    /**
     * Every field starts null.
     */
    public ExamWrong() {
    }

    public String getBaseID() {
        return BaseID;
    }

    public Date getDT() {
        return DT;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Integer getErrCount() {
        return ErrCount;
    }

    public Long getId() {
        return id;
    }

    public Integer getRightCount() {
        return RightCount;
    }

    public Integer getSQH() {
        return SQH;
    }

    public Date getServerTime() {
        return ServerTime;
    }

    public Integer getSortID() {
        return SortID;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getTikuID() {
        return TikuID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public void setDT(Date DT) {
        this.DT = DT;
    }

    public void setDriveType(String driveType) {
        DriveType = driveType;
    }

    public void setErrCount(Integer errCount) {
        ErrCount = errCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRightCount(Integer rightCount) {
        RightCount = rightCount;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public void setServerTime(Date serverTime) {
        ServerTime = serverTime;
    }

    public void setSortID(Integer sortID) {
        SortID = sortID;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }

    /**
     * Sets only id; all other fields stay null.
     */
    public ExamWrong(Long id) {
        this.id = id;
    }

    /**
     * Sets all eleven fields in declaration order, so swapping two Integer or two Date arguments
     * compiles without error.
     */
    public ExamWrong(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID, String BaseID, Date DT, Integer ErrCount, Integer RightCount, Integer Status, Date ServerTime) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.DT = DT;
        this.ErrCount = ErrCount;
        this.RightCount = RightCount;
        this.Status = Status;
        this.ServerTime = ServerTime;
    }
}
