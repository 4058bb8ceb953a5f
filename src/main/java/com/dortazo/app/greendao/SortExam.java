/*
 * Holds five values, set through the full constructor or through setters, and returns them
 * unchanged through getters, with no checks on any of them.
 */
package com.dortazo.app.greendao;

public class SortExam {

  /**
   * This is an Integer, not a Long as in Exercise and WrongCollection, so ids from those classes
   * need a conversion before they fit here.
   */
  private Integer id;
  private String TikuID;
  private Integer SortID;
  private String SortName;
  private String DriveType;

  public SortExam() {
  }

  public String getDriveType() {
    return this.DriveType;
  }

  public Integer getId() {
    return this.id;
  }

  public Integer getSortID() {
    return this.SortID;
  }

  public String getSortName() {
    return this.SortName;
  }

  public String getTikuID() {
    return this.TikuID;
  }

  public void setDriveType(String DriveType) {
    this.DriveType = DriveType;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setSortID(Integer SortID) {
    this.SortID = SortID;
  }

  public void setSortName(String SortName) {
    this.SortName = SortName;
  }

  public void setTikuID(String TikuID) {
    this.TikuID = TikuID;
  }

  /**
   * Leaves TikuID, SortID, SortName and DriveType null.
   */
  public SortExam(Integer id) {
    this.id = id;
  }

  public SortExam(Integer id, String TikuID, Integer SortID, String SortName, String DriveType) {
    this.id = id;
    this.TikuID = TikuID;
    this.SortID = SortID;
    this.SortName = SortName;
    this.DriveType = DriveType;
  }
}
