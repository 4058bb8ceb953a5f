/*
 * Mutable record of one finished exam with two constructors. The eleven-argument one fills the
 * columns up to EndDT. The fourteen-argument one delegates to it and then adds tag, ServerTime and
 * Status. Two helpers render the start and end times as text.
 */
package com.dortazo.app.greendao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of app_exam_ks: a finished mock exam. ExamID, ExamDa and UserDa are parallel comma lists.
 */
public class Examination {

  private Long id;
  private Integer SQH;
  private String DriveType;
  private String TikuID;
  /**
   * ExamPoint is boxed, so unboxing an unset score throws NullPointerException.
   */
  private Integer ExamPoint;
  private String ExamID;
  private String SortID;
  private String ExamDa;
  private String UserDa;
  private Date BeginDT;
  private Date EndDT;
  private String tag;
  private Date ServerTime;
  /**
   * Status is a primitive int, so an object built through the eleven-argument constructor reads 0.
   */
  private int Status;

  public Examination() {
  }

  /**
   * Leaves tag and ServerTime null and Status 0.
   */
  public Examination(Long id, Integer SQH, String DriveType, String TikuID, Integer ExamPoint, String ExamID, String SortID, String ExamDa, String UserDa, Date BeginDT, Date EndDT) {
    this.id = id;
    this.SQH = SQH;
    this.DriveType = DriveType;
    this.TikuID = TikuID;
    this.ExamPoint = ExamPoint;
    this.ExamID = ExamID;
    this.SortID = SortID;
    this.ExamDa = ExamDa;
    this.UserDa = UserDa;
    this.BeginDT = BeginDT;
    this.EndDT = EndDT;
  }

  public Examination(Long id, Integer SQH, String DriveType, String TikuID, Integer ExamPoint, String ExamID, String SortID, String ExamDa, String UserDa, Date BeginDT, Date EndDT, String tag, Date ServerTime, int Status) {
    // Delegating keeps the eleven shared assignments in one constructor, so a change to that group
    // is made in one place.
    this(id, SQH, DriveType, TikuID, ExamPoint, ExamID, SortID, ExamDa, UserDa, BeginDT, EndDT);
    this.tag = tag;
    this.ServerTime = ServerTime;
    this.Status = Status;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Integer getSQH() {
    return this.SQH;
  }

  public void setSQH(Integer SQH) {
    this.SQH = SQH;
  }

  public String getDriveType() {
    return this.DriveType;
  }

  public void setDriveType(String DriveType) {
    this.DriveType = DriveType;
  }

  public String getTikuID() {
    return this.TikuID;
  }

  public void setTikuID(String TikuID) {
    this.TikuID = TikuID;
  }

  public Integer getExamPoint() {
    return this.ExamPoint;
  }

  public void setExamPoint(Integer ExamPoint) {
    this.ExamPoint = ExamPoint;
  }

  public String getExamID() {
    return this.ExamID;
  }

  public void setExamID(String ExamID) {
    this.ExamID = ExamID;
  }

  public String getSortID() {
    return this.SortID;
  }

  public void setSortID(String SortID) {
    this.SortID = SortID;
  }

  public String getExamDa() {
    return this.ExamDa;
  }

  public void setExamDa(String ExamDa) {
    this.ExamDa = ExamDa;
  }

  public String getUserDa() {
    return this.UserDa;
  }

  public void setUserDa(String UserDa) {
    this.UserDa = UserDa;
  }

  public Date getBeginDT() {
    return this.BeginDT;
  }

  public void setBeginDT(Date BeginDT) {
    this.BeginDT = BeginDT;
  }

  public Date getEndDT() {
    return this.EndDT;
  }

  public void setEndDT(Date EndDT) {
    this.EndDT = EndDT;
  }

  public String getTag() {
    return this.tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public Date getServerTime() {
    return this.ServerTime;
  }

  public void setServerTime(Date ServerTime) {
    this.ServerTime = ServerTime;
  }

  public int getStatus() {
    return this.Status;
  }

  public void setStatus(int Status) {
    this.Status = Status;
  }

  public String getBeginDtValue() {
    // A null BeginDT yields an empty string rather than throwing. Otherwise it formats as
    // zero-padded 24-hour time in the device's default time zone. A fresh SimpleDateFormat per
    // call means concurrent callers share no formatter state.
    return this.BeginDT == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.BeginDT);
  }

  public String getEndDtValue() {
    // Same pattern and null rule as getBeginDtValue, applied to EndDT.
    return this.EndDT == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.EndDT);
  }
}
