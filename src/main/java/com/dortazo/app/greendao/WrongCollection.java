/*
 * Holds eleven values, including two java.util.Date fields and the ErrCount, RightCount and Status
 * integers, each set by a constructor or setter and returned as stored. The full constructor fills
 * ten of them. ServerTime can be set only through setServerTime, so a freshly built instance
 * always has it null.
 */
package com.dortazo.app.greendao;

public class WrongCollection {

  private Long id;
  private Integer SQH;
  private String DriveType;
  private String TikuID;
  private Integer SortID;
  private String BaseID;
  /**
   * Dates are kept by reference: getDT and getServerTime return the same mutable object they were
   * given. Changing that object later, through any holder of the reference, changes this record
   * too.
   */
  private java.util.Date DT;
  /**
   * These boxed counters start as null, not 0. Code that adds to them or unboxes them into an int
   * must handle null, or it throws NullPointerException.
   */
  private Integer ErrCount;
  private Integer RightCount;
  private Integer Status;
  private java.util.Date ServerTime;

  public WrongCollection() {
  }

  public String getBaseID() {
    return this.BaseID;
  }

  public java.util.Date getDT() {
    return this.DT;
  }

  public String getDriveType() {
    return this.DriveType;
  }

  public Integer getErrCount() {
    return this.ErrCount;
  }

  public Long getId() {
    return this.id;
  }

  public Integer getRightCount() {
    return this.RightCount;
  }

  public Integer getSQH() {
    return this.SQH;
  }

  public java.util.Date getServerTime() {
    return this.ServerTime;
  }

  public Integer getSortID() {
    return this.SortID;
  }

  public Integer getStatus() {
    return this.Status;
  }

  public String getTikuID() {
    return this.TikuID;
  }

  public void setBaseID(String BaseID) {
    this.BaseID = BaseID;
  }

  public void setDT(java.util.Date DT) {
    this.DT = DT;
  }

  public void setDriveType(String DriveType) {
    this.DriveType = DriveType;
  }

  public void setErrCount(Integer ErrCount) {
    this.ErrCount = ErrCount;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setRightCount(Integer RightCount) {
    this.RightCount = RightCount;
  }

  public void setSQH(Integer SQH) {
    this.SQH = SQH;
  }

  public void setServerTime(java.util.Date ServerTime) {
    this.ServerTime = ServerTime;
  }

  public void setSortID(Integer SortID) {
    this.SortID = SortID;
  }

  public void setStatus(Integer Status) {
    this.Status = Status;
  }

  public void setTikuID(String TikuID) {
    this.TikuID = TikuID;
  }

  public WrongCollection(Long id) {
    this.id = id;
  }

  /**
   * ServerTime is not a parameter and stays null after this constructor.
   */
  public WrongCollection(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID,
      String BaseID, java.util.Date DT, Integer ErrCount, Integer RightCount, Integer Status) {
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
  }
}
