/*
 * Holds four values (id, SpeID, SpeName and ParentID), each stored and returned exactly as given.
 */
package com.dortazo.app.greendao;

public class SpecialExam {

  private Integer id;
  private Integer SpeID;
  private String SpeName;
  /**
   * Stored as is: nothing here checks that it matches the SpeID of any other SpecialExam, and null
   * is accepted.
   */
  private Integer ParentID;

  public SpecialExam() {
  }

  public Integer getId() {
    return this.id;
  }

  public Integer getParentID() {
    return this.ParentID;
  }

  public Integer getSpeID() {
    return this.SpeID;
  }

  public String getSpeName() {
    return this.SpeName;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setParentID(Integer ParentID) {
    this.ParentID = ParentID;
  }

  public void setSpeID(Integer SpeID) {
    this.SpeID = SpeID;
  }

  public void setSpeName(String SpeName) {
    this.SpeName = SpeName;
  }

  /**
   * Leaves SpeID, SpeName and ParentID null.
   */
  public SpecialExam(Integer id) {
    this.id = id;
  }

  public SpecialExam(Integer id, Integer SpeID, String SpeName, Integer ParentID) {
    this.id = id;
    this.SpeID = SpeID;
    this.SpeName = SpeName;
    this.ParentID = ParentID;
  }
}
