/*
 * Mutable holder for one stored question. It has an empty constructor and an all-fields
 * constructor whose eighteen parameters follow field order. Most columns are boxed and may be
 * null. themeId and ErrRate are primitives, so they read 0 and 0.0 when never set.
 */
package com.dortazo.app.greendao;

/**
 * One row of app_exam_base: a question as stored in the bank, before AppExam splits it into parts.
 */
public class BaseExam {

  private String BaseID;
  private String TikuID;
  /**
   * SortID is an Integer here but a String in Examination, so copying between the two needs a
   * conversion.
   */
  private Integer SortID;
  private String DriveType;
  private Integer Taxi;
  /**
   * PCA is a boxed Integer, while UserInfo keeps PCA as a String, so matching them needs a
   * conversion and a null check.
   */
  private Integer PCA;
  private String tm;
  private String tp;
  private String da;
  private Integer tx;
  /**
   * EasyRank is boxed; unboxing it to an int throws when the column was never filled.
   */
  private Integer EasyRank;
  /**
   * SpecialID and tags are plain strings; any list format inside them is not parsed in this class.
   */
  private String SpecialID;
  private String fx;
  private String know;
  private String tpb;
  /**
   * themeId is a primitive int, so a row that never set it reads 0, not null.
   */
  private int themeId;
  /**
   * ErrRate is a primitive float, so an unset rate reads 0.0, which is indistinguishable from a
   * real zero error rate.
   */
  private float ErrRate;
  private String tags;

  public BaseExam() {
  }

  /**
   * Every argument is stored as given, with no check or default. The String and Integer parameters
   * come in long runs of one type, so a swapped pair compiles and silently misfiles data.
   */
  public BaseExam(String BaseID, String TikuID, Integer SortID, String DriveType, Integer Taxi, Integer PCA, String tm, String tp, String da, Integer tx, Integer EasyRank, String SpecialID, String fx, String know, String tpb, int themeId, float ErrRate, String tags) {
    this.BaseID = BaseID;
    this.TikuID = TikuID;
    this.SortID = SortID;
    this.DriveType = DriveType;
    this.Taxi = Taxi;
    this.PCA = PCA;
    this.tm = tm;
    this.tp = tp;
    this.da = da;
    this.tx = tx;
    this.EasyRank = EasyRank;
    this.SpecialID = SpecialID;
    this.fx = fx;
    this.know = know;
    this.tpb = tpb;
    this.themeId = themeId;
    this.ErrRate = ErrRate;
    this.tags = tags;
  }

  public String getBaseID() {
    return this.BaseID;
  }

  public void setBaseID(String BaseID) {
    this.BaseID = BaseID;
  }

  public String getTikuID() {
    return this.TikuID;
  }

  public void setTikuID(String TikuID) {
    this.TikuID = TikuID;
  }

  public Integer getSortID() {
    return this.SortID;
  }

  public void setSortID(Integer SortID) {
    this.SortID = SortID;
  }

  public String getDriveType() {
    return this.DriveType;
  }

  public void setDriveType(String DriveType) {
    this.DriveType = DriveType;
  }

  public Integer getTaxi() {
    return this.Taxi;
  }

  public void setTaxi(Integer Taxi) {
    this.Taxi = Taxi;
  }

  public Integer getPCA() {
    return this.PCA;
  }

  public void setPCA(Integer PCA) {
    this.PCA = PCA;
  }

  public String getTm() {
    return this.tm;
  }

  public void setTm(String tm) {
    this.tm = tm;
  }

  public String getTp() {
    return this.tp;
  }

  public void setTp(String tp) {
    this.tp = tp;
  }

  public String getDa() {
    return this.da;
  }

  public void setDa(String da) {
    this.da = da;
  }

  public Integer getTx() {
    return this.tx;
  }

  public void setTx(Integer tx) {
    this.tx = tx;
  }

  public Integer getEasyRank() {
    return this.EasyRank;
  }

  public void setEasyRank(Integer EasyRank) {
    this.EasyRank = EasyRank;
  }

  public String getSpecialID() {
    return this.SpecialID;
  }

  public void setSpecialID(String SpecialID) {
    this.SpecialID = SpecialID;
  }

  public String getFx() {
    return this.fx;
  }

  public void setFx(String fx) {
    this.fx = fx;
  }

  public String getKnow() {
    return this.know;
  }

  public void setKnow(String know) {
    this.know = know;
  }

  public String getTpb() {
    return this.tpb;
  }

  public void setTpb(String tpb) {
    this.tpb = tpb;
  }

  public int getThemeId() {
    return this.themeId;
  }

  public void setThemeId(int themeId) {
    this.themeId = themeId;
  }

  public float getErrRate() {
    return this.ErrRate;
  }

  public void setErrRate(float ErrRate) {
    this.ErrRate = ErrRate;
  }

  public String getTags() {
    return this.tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }
}
