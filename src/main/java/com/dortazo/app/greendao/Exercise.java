/*
 * Holds one record of eight values, set either all at once through the full constructor or one by
 * one through setters, and read back unchanged through getters. Every field is a boxed type, so
 * null stands for a value never set. Nothing here checks or converts any value.
 */
package com.dortazo.app.greendao;

public class Exercise {

  private Long id;
  private Integer SQH;
  private String DriveType;
  private String TikuID;
  private Integer SortID;
  private String BaseID;
  private String BaseDa;
  private String UserDa;

  public Exercise() {
  }

  public String getBaseDa() {
    return this.BaseDa;
  }

  public String getBaseID() {
    return this.BaseID;
  }

  public String getDriveType() {
    return this.DriveType;
  }

  public Long getId() {
    return this.id;
  }

  public Integer getSQH() {
    return this.SQH;
  }

  public Integer getSortID() {
    return this.SortID;
  }

  public String getTikuID() {
    return this.TikuID;
  }

  public String getUserDa() {
    return this.UserDa;
  }

  public void setBaseDa(String BaseDa) {
    this.BaseDa = BaseDa;
  }

  public void setBaseID(String BaseID) {
    this.BaseID = BaseID;
  }

  public void setDriveType(String DriveType) {
    this.DriveType = DriveType;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setSQH(Integer SQH) {
    this.SQH = SQH;
  }

  public void setSortID(Integer SortID) {
    this.SortID = SortID;
  }

  public void setTikuID(String TikuID) {
    this.TikuID = TikuID;
  }

  public void setUserDa(String UserDa) {
    this.UserDa = UserDa;
  }

  /**
   * Sets only id; every other field stays null until its setter is called.
   */
  public Exercise(Long id) {
    this.id = id;
  }

  /**
   * Assigns the arguments in field order. Because five of the parameters are Strings, passing two
   * of them in the wrong order still compiles and stores each in the wrong field.
   */
  public Exercise(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID,
      String BaseID, String BaseDa, String UserDa) {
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
