/*
 * Holds ten values in one mutable object that has a no-argument, an id-only and a full
 * constructor, and exposes each value through a plain getter and setter with no checks. It
 * implements Serializable, and since every field is a Long, Integer or String, Java serialization
 * writes all of them along with the object.
 */
package com.dortazo.app.greendao;

import java.io.Serializable;

public class PCA implements Serializable {

  private Long id;
  /**
   * Integer field that shares the class's name: getPCA and setPCA reach this number, not another
   * PCA object, and it is separate from the String field PCAs.
   */
  private Integer PCA;
  private String DiquName;
  private String PinYin;
  private String PY;
  private String URL;
  private String Names;
  private String PCAs;
  /**
   * Boxed, so unboxing a Layer that was never set into an int throws NullPointerException.
   */
  private Integer Layer;
  private String ABC;

  public PCA() {
  }

  public String getABC() {
    return this.ABC;
  }

  public String getDiquName() {
    return this.DiquName;
  }

  public Long getId() {
    return this.id;
  }

  public Integer getLayer() {
    return this.Layer;
  }

  public String getNames() {
    return this.Names;
  }

  public Integer getPCA() {
    return this.PCA;
  }

  public String getPCAs() {
    return this.PCAs;
  }

  public String getPY() {
    return this.PY;
  }

  public String getPinYin() {
    return this.PinYin;
  }

  public String getURL() {
    return this.URL;
  }

  public void setABC(String ABC) {
    this.ABC = ABC;
  }

  public void setDiquName(String DiquName) {
    this.DiquName = DiquName;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLayer(Integer Layer) {
    this.Layer = Layer;
  }

  public void setNames(String Names) {
    this.Names = Names;
  }

  public void setPCA(Integer PCA) {
    this.PCA = PCA;
  }

  public void setPCAs(String PCAs) {
    this.PCAs = PCAs;
  }

  public void setPY(String PY) {
    this.PY = PY;
  }

  public void setPinYin(String PinYin) {
    this.PinYin = PinYin;
  }

  public void setURL(String URL) {
    this.URL = URL;
  }

  public PCA(Long id) {
    this.id = id;
  }

  public PCA(Long id, Integer PCA, String DiquName, String PinYin, String PY, String URL,
      String Names, String PCAs, Integer Layer, String ABC) {
    this.id = id;
    this.PCA = PCA;
    this.DiquName = DiquName;
    this.PinYin = PinYin;
    this.PY = PY;
    this.URL = URL;
    this.Names = Names;
    this.PCAs = PCAs;
    this.Layer = Layer;
    this.ABC = ABC;
  }
}
