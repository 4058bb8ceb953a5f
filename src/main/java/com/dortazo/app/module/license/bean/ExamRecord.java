/*
 * Mutable record of one answered question. It holds identifying fields, the standard and first
 * user answers, a temporary answer, the RC, EC and RCC counters, a time total and two Date fields.
 * There are three constructors: an empty one, one taking only the id, and one that fills the id,
 * identity and answer fields while leaving the counters at 0 and the time and Date fields at their
 * defaults. Fields keep their capitalised names, and the accessors mirror them, as in getSQH and
 * getRC.
 */
package com.dortazo.app.module.license.bean;

import java.util.Date;

/**
 * Summary:考试记录表
 */
public class ExamRecord {
    /**
     * A boxed Long, so it stays null until assigned.
     */
    private Long   id;
    private Integer SQH;//记录序号(用于加密识别);//存放服务器发放的序号数据
    private String DriveType;//驾照类型(用于加密识别);//驾考类别
    private String TikuID;//驾考题库类型(用于加密识别);//驾考类别题库　科目
    private Integer SortID;//试卷篇章类型(用于加密识别);//考试试卷篇章
    private String BaseID;//当前题目ID;//题号
    private String BaseDa;//题目答案(用于加密识别);//本题标准答案
    private String UserDa;//用户所选答案;//用户在本题的第一次答案
    private String UserDaTemp;//用户题目的临时答案;//用户做题过程
    private int RC;//对/错题数;//1-已对错，0-未作，-1-错
    private int EC;//错/对题数;//1-错过次，0-未错过，-1-对过次

    private int RCC;//是否在真题库中出现 1为在场景题库，0为错题库，-1为真题库
    /**
     * A long defaulting to 0; its unit is not fixed by this class.
     */
    private long TotalTime;//做题时长
    private Date DT; //做题的时间
    /**
     * Null until set, as with DT.
     */
    private Date ServerTime;//服务器保留字段同步练习答题数据时使用



    /**
     * Leaves every field at its default: null for objects and 0 for RC, EC, RCC and TotalTime.
     */
    public ExamRecord(){}

    public String getBaseDa() {
        return BaseDa;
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

    public int getEC() {
        return EC;
    }

    public Long getId() {
        return id;
    }

    public int getRC() {
        return RC;
    }

    public int getRCC() {
        return RCC;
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

    public String getTikuID() {
        return TikuID;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    public String getUserDa() {
        return UserDa;
    }

    public String getUserDaTemp() {
        return UserDaTemp;
    }

    public void setBaseDa(String baseDa) {
        BaseDa = baseDa;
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

    public void setEC(int EC) {
        this.EC = EC;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public void setRCC(int RCC) {
        this.RCC = RCC;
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

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }

    public void setTotalTime(long totalTime) {
        TotalTime = totalTime;
    }

    public void setUserDa(String userDa) {
        UserDa = userDa;
    }

    public void setUserDaTemp(String userDaTemp) {
        UserDaTemp = userDaTemp;
    }

    /**
     * Sets only id; all other fields keep their defaults.
     */
    public ExamRecord(Long id) {
        this.id = id;
    }

    /**
     * Fills the eight leading fields in order; UserDaTemp, RC, EC, RCC, TotalTime, DT and
     * ServerTime keep their defaults.
     */
    public ExamRecord(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID, String BaseID, String BaseDa, String UserDa) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.BaseDa = BaseDa;
        this.UserDa = UserDa;
    }
}
