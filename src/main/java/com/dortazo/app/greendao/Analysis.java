/*
 * Mutable row model with one nullable wrapper per column. The no-argument constructor leaves every
 * field null. The full constructor takes all nine columns in field order, with id first.
 */
package com.dortazo.app.greendao;

/**
 * One row of app_exam_fx: the official analysis (type 1), a user analysis (type 2) or the answer tip (type 3)
 * of one question.
 */
public class Analysis {

  /**
   * Boxed Long, so the id can be null.
   */
  private Long id;
  private String baseId;
  private String content;
  /**
   * userSQH, taxi and type are boxed Integers, so unboxing an unset value into an int throws
   * NullPointerException.
   */
  private Integer userSQH;
  private String userNick;
  private String userPhoto;
  private Integer taxi;
  /**
   * baseIdTaxi is stored on its own and is not derived from baseId and taxi here; setting one
   * never updates the other.
   */
  private String baseIdTaxi;
  private Integer type;

  public Analysis() {
  }

  /**
   * Argument order matches field order. Several String and Integer parameters sit side by side, so
   * swapping two of them compiles but files values under the wrong columns.
   */
  public Analysis(Long id, String baseId, String content, Integer userSQH, String userNick, String userPhoto, Integer taxi, String baseIdTaxi, Integer type) {
    this.id = id;
    this.baseId = baseId;
    this.content = content;
    this.userSQH = userSQH;
    this.userNick = userNick;
    this.userPhoto = userPhoto;
    this.taxi = taxi;
    this.baseIdTaxi = baseIdTaxi;
    this.type = type;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getBaseId() {
    return this.baseId;
  }

  public void setBaseId(String baseId) {
    this.baseId = baseId;
  }

  public String getContent() {
    return this.content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Integer getUserSQH() {
    return this.userSQH;
  }

  public void setUserSQH(Integer userSQH) {
    this.userSQH = userSQH;
  }

  public String getUserNick() {
    return this.userNick;
  }

  public void setUserNick(String userNick) {
    this.userNick = userNick;
  }

  public String getUserPhoto() {
    return this.userPhoto;
  }

  public void setUserPhoto(String userPhoto) {
    this.userPhoto = userPhoto;
  }

  public Integer getTaxi() {
    return this.taxi;
  }

  public void setTaxi(Integer taxi) {
    this.taxi = taxi;
  }

  public String getBaseIdTaxi() {
    return this.baseIdTaxi;
  }

  public void setBaseIdTaxi(String baseIdTaxi) {
    this.baseIdTaxi = baseIdTaxi;
  }

  public Integer getType() {
    return this.type;
  }

  public void setType(Integer type) {
    this.type = type;
  }
}
