/*
 * Serializable bean for one knowledge-point record with fields id, pid, name, km, cx, intro and
 * taxi. It has plain getters and setters, a full constructor and an empty one.
 */
package com.dortazo.app.bean;

import java.io.Serializable;

public class AppExamKnow implements Serializable {
    /**
     * A boxed Long, so it stays null when the object comes from the no-argument constructor.
     */
    private Long id;
    private Integer pid;
    private String name;
    private String km;
    private String cx;
    private String intro;
    private Integer taxi;

    /**
     * Stores every argument as given, with no checks, so any of them may be null.
     */
    public AppExamKnow(Long id, Integer pid, String name, String km, String cx, String intro, Integer taxi) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.km = km;
        this.cx = cx;
        this.intro = intro;
        this.taxi = taxi;
    }

    public String getCx() {
        return cx;
    }


    public Long getId() {
        return id;
    }


    public String getIntro() {
        return intro;
    }

    public String getKm() {
        return km;
    }

    public String getName() {
        return name;
    }

    public Integer getPid() {
        return pid;
    }


    public Integer getTaxi() {
        return taxi;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }

    public AppExamKnow() {
    }
}
